// Stand-in for the jmgmt library's Asn1Value, on top of SNMP4J.
package jmgmt.asn1;

import jmgmt.snmp.io.SMI;
import jmgmt.snmp.io.SnmpDecodeException;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * An SNMP value. Its content prints as the value's text: an octet string's characters, the
 * number, the dotted IP address or the dotted OID; it is null for NULL.
 */
public class Asn1Value {
	public Object content;
	/** The value as SNMP4J sends it. */
	public Variable variable;

	public Asn1Value(int value) {
		variable = new Integer32(value);
		content = Integer.valueOf(value);
	}

	public Asn1Value(String value) {
		this(value.getBytes());
	}

	public Asn1Value(byte[] value) {
		variable = new OctetString(value);
		content = new String(value);
	}

	/** Only SMI.IP_ADDRESS_ID is a tag that the library sends. */
	public Asn1Value(int tag, byte[] value) {
		if (tag != SMI.IP_ADDRESS_ID) {
			throw new IllegalArgumentException("unsupported tag " + tag);
		}
		variable = new IpAddress(value);
		content = ((IpAddress) variable).getInetAddress().getHostAddress();
	}

	/** Converts a value that came in a reply. */
	public Asn1Value(Variable replyValue) throws SnmpDecodeException {
		variable = replyValue;
		switch (replyValue.getSyntax()) {
		case SMIConstants.SYNTAX_OCTET_STRING:
		case SMIConstants.SYNTAX_OPAQUE:
			content = new String(((OctetString) replyValue).getValue());
			break;
		case SMIConstants.SYNTAX_INTEGER:
		case SMIConstants.SYNTAX_COUNTER32:
		case SMIConstants.SYNTAX_GAUGE32:
		case SMIConstants.SYNTAX_TIMETICKS:
			content = Long.valueOf(replyValue.toLong());
			break;
		case SMIConstants.SYNTAX_IPADDRESS:
			content = ((IpAddress) replyValue).getInetAddress().getHostAddress();
			break;
		case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
			content = replyValue.toString();
			break;
		case SMIConstants.SYNTAX_NULL:
			content = null;
			break;
		default:
			throw new SnmpDecodeException("cannot decode a value of type " + replyValue.getSyntaxString());
		}
	}

	/** The raw bytes of an octet string or an address, else null. */
	public byte[] getByteArray() {
		if (variable instanceof OctetString) {
			return ((OctetString) variable).getValue();
		}
		if (variable instanceof IpAddress) {
			return ((IpAddress) variable).getInetAddress().getAddress();
		}
		return null;
	}
}
