import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;

/**
 * Sets sysContact.0 on an agent, reads sysDescr.0 and sysContact.0 back and walks the system
 * subtree.
 *
 * Usage: SNMPExample address readCommunity writeCommunity contact
 */
public class SNMPExample {
	public static void main(String[] args) throws Exception {
		String address = args[0];
		String readCommunity = args[1];
		SNMPHelper.doSetRequest(address, args[2], new SNMPValue(".1.3.6.1.2.1.1.4.0", args[3]));
		System.out.println("sysDescr.0   = " + SNMPHelper.doStringGetRequest(address, readCommunity, ".1.3.6.1.2.1.1.1.0"));
		System.out.println("sysContact.0 = " + SNMPHelper.doStringGetRequest(address, readCommunity, ".1.3.6.1.2.1.1.4.0"));
		SNMPValue[] system = SNMPHelper.doWalkRequest(address, readCommunity, ".1.3.6.1.2.1.1");
		for (int i = 0; i < system.length; i++) {
			System.out.println(system[i].getOID() + " = " + system[i].getStringValue());
		}
	}
}
