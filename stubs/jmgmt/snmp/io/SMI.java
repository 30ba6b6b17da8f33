// Stand-in for the jmgmt library's SMI constants.
package jmgmt.snmp.io;

import org.snmp4j.smi.SMIConstants;

public class SMI {
	/** The tag of an SMI IpAddress, 0x40. */
	public static final int IP_ADDRESS_ID = SMIConstants.SYNTAX_IPADDRESS;
}
