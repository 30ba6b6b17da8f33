// Stand-in for the jmgmt library's SnmpConnection; SNMP4J does the protocol work.
package jmgmt.snmp.io;

import java.io.IOException;
import java.net.SocketException;
import java.util.Vector;

import jmgmt.asn1.Asn1Value;
import jmgmt.asn1.OID;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Sends SNMPv1 requests to one peer over UDP.
 */
public class SnmpConnection {
	private SnmpPeer peer;
	private Snmp snmp;

	public SnmpConnection(SnmpPeer peer) throws SocketException {
		this.peer = peer;
		snmp = new Snmp(new DefaultUdpTransportMapping());
		try {
			snmp.listen();
		}
		catch (IOException ex) {
			close();
			SocketException socketException = new SocketException(ex.getMessage());
			socketException.initCause(ex);
			throw socketException;
		}
	}

	/** @param request the OIDs to get */
	public Varbind[] getRequest(Vector request) throws IOException, SnmpResponseException, SnmpDecodeException {
		return send(PDU.GET, request);
	}

	/** @param request the OIDs whose successors to get */
	public Varbind[] getNextRequest(Vector request) throws IOException, SnmpResponseException, SnmpDecodeException {
		return send(PDU.GETNEXT, request);
	}

	/** @param request the Varbinds to set */
	public Varbind[] setRequest(Vector request) throws IOException, SnmpResponseException, SnmpDecodeException {
		return send(PDU.SET, request);
	}

	/**
	 * Sends the request once for each entry of the peer's timeout, waiting that long for the
	 * reply. Returns the reply's varbinds in order, or null when no reply came.
	 */
	private Varbind[] send(int type, Vector request) throws IOException, SnmpResponseException, SnmpDecodeException {
		PDU pdu = new PDUv1();
		pdu.setType(type);
		for (int i = 0; i < request.size(); i++) {
			Object element = request.elementAt(i);
			if (element instanceof Varbind) {
				Varbind varbind = (Varbind) element;
				pdu.add(new VariableBinding(varbind.name.content, varbind.value.variable));
			}
			else {
				pdu.add(new VariableBinding(((OID) element).content));
			}
		}
		CommunityTarget target = new CommunityTarget(new UdpAddress(peer.address, SnmpConstants.DEFAULT_COMMAND_RESPONDER_PORT), new OctetString(peer.community));
		target.setVersion(SnmpConstants.version1);
		target.setRetries(0);
		for (int i = 0; i < peer.timeout.length; i++) {
			target.setTimeout(peer.timeout[i]);
			ResponseEvent event = snmp.send(pdu, target);
			PDU response = event.getResponse();
			if (response == null) {
				continue;
			}
			if (response.getErrorStatus() != PDU.noError) {
				throw new SnmpResponseException(response.getErrorStatus(), response.getErrorIndex());
			}
			Varbind[] result = new Varbind[response.size()];
			for (int j = 0; j < result.length; j++) {
				VariableBinding binding = response.get(j);
				result[j] = new Varbind(new OID(binding.getOid().toDottedString()), new Asn1Value(binding.getVariable()));
			}
			return result;
		}
		return null;
	}

	/** Frees the socket and SNMP4J's threads. */
	public void close() {
		try {
			snmp.close();
		}
		catch (IOException ex) {
			// nothing is left to free
		}
	}
}
