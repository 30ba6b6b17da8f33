// Stand-in for the jmgmt library's SnmpDecodeException.
package jmgmt.snmp.io;

/**
 * A value in a reply could not be turned into an Asn1Value.
 */
public class SnmpDecodeException extends Exception {
	public SnmpDecodeException(String message) {
		super(message);
	}
}
