// Stand-in for the jmgmt library's Varbind.
package jmgmt.snmp.io;

import jmgmt.asn1.Asn1Value;
import jmgmt.asn1.OID;

/**
 * A variable binding: an OID and its value.
 */
public class Varbind {
	public OID name;
	public Asn1Value value;

	public Varbind(OID name, Asn1Value value) {
		this.name = name;
		this.value = value;
	}
}
