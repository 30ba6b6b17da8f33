// Stand-in for the jmgmt library's OID, on top of SNMP4J.
package jmgmt.asn1;

/**
 * An object identifier, given in dotted form with or without a leading dot.
 */
public class OID {
	/** Prints as the dotted form. */
	public org.snmp4j.smi.OID content;

	public OID(String dottedOID) {
		content = new org.snmp4j.smi.OID(dottedOID.startsWith(".") ? dottedOID.substring(1) : dottedOID);
	}
}
