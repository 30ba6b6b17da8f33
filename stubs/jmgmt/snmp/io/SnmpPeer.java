// Stand-in for the jmgmt library's SnmpPeer.
package jmgmt.snmp.io;

import java.net.InetAddress;

/**
 * The agent that requests go to: UDP port 161 of its address, as SNMPv1 with the community.
 */
public class SnmpPeer {
	/** Milliseconds to wait for a reply, one entry per try. */
	public int[] timeout = {5000, 10000, 30000};

	InetAddress address;
	String community;

	public SnmpPeer(String host, InetAddress address, String community) {
		this.address = address;
		this.community = community;
	}
}
