/*
 * Integration tests that start a real snmpd once for the class, wait until it answers, and run
 * each helper operation against it over UDP on 127.0.0.1. Writes use the community "private" and
 * reads use "public". Several tests read a value back after setting it, so they depend on the
 * agent keeping state between requests. The default-timeout test changes static state in
 * SNMPHelper and restores it in a finally block, so later tests keep the normal retry times.
 */
package com.quasavio.kanaha.util.snmp;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Runs each job of SNMPHelper against net-snmp's snmpd, started on 127.0.0.1 with
 * src/test/resources/snmpd.conf.
 */
public class SNMPHelperTest {
	private static final String HOST = "127.0.0.1";
	private static final String SYSTEM = ".1.3.6.1.2.1.1";
	private static final String SYS_DESCR = ".1.3.6.1.2.1.1.1.0";
	private static final String SYS_CONTACT = ".1.3.6.1.2.1.1.4.0";
	private static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";
	private static final String SYS_LOCATION = ".1.3.6.1.2.1.1.6.0";
	private static final String VERSION_CLEAR_CACHE = ".1.3.6.1.4.1.2021.100.12.0";

	private static Process agent;

	@BeforeClass
	public static void startAgent() throws Exception {
		new File("target").mkdirs();
		// The net-snmp options run snmpd in the foreground, log to stdout, ignore the default
		// config files, and read only the test config. All of its output goes to target/snmpd.log.
		agent = new ProcessBuilder("snmpd", "-f", "-Lo", "-C", "-c", "src/test/resources/snmpd.conf", "-p", "target/snmpd.pid")
				.redirectErrorStream(true).redirectOutput(new File("target/snmpd.log")).start();
		// Polls up to 50 times, each poll being one GETNEXT with a 200 ms timeout. It returns at
		// the first answer and fails early if the process has already exited.
		for (int i = 0; i < 50; i++) {
			assertTrue("snmpd exited, see target/snmpd.log", agent.isAlive());
			try {
				SNMPHelper.doStringGetNextRequest(HOST, "public", SYSTEM, 200);
				return;
			}
			catch (SNMPException ex) {
				// not answering yet
			}
		}
		fail("snmpd does not answer");
	}

	@AfterClass
	public static void stopAgent() throws Exception {
		agent.destroy();
		// Waiting for the exit ensures snmpd is gone before the test class finishes.
		agent.waitFor();
	}

	@Test
	public void setsOneValue() throws Exception {
		SNMPHelper.doSetRequest(HOST, "private", new SNMPValue(SYS_CONTACT, "ops@example.com"));
		assertEquals("ops@example.com", SNMPHelper.doStringGetRequest(HOST, "public", SYS_CONTACT));
	}

	@Test
	public void setsSeveralValuesInOneRequest() throws Exception {
		// Sets two values in one request, an octet string given as bytes and an integer; the reply
		// carries one varbind per value set.
		SNMPValue[] values = {new SNMPValue(SYS_LOCATION, "Rack 7".getBytes()), new SNMPValue(VERSION_CLEAR_CACHE, 1)};
		assertEquals(2, SNMPHelper.doSetRequest(HOST, "private", values).length);
		assertEquals("Rack 7", SNMPHelper.doStringGetRequest(HOST, "public", SYS_LOCATION));

		// The second varbind puts an IpAddress into the text object sysLocation, so the agent
		// rejects the whole request.
		SNMPValue[] wrongType = {new SNMPValue(SYS_CONTACT, "x"), new SNMPValue(SYS_LOCATION, InetAddress.getByName(HOST))};
		try {
			SNMPHelper.doSetRequest(HOST, "private", wrongType);
			fail();
		}
		catch (SNMPResponseException ex) {
			// Status 3 is badValue. The index 2 points at the second varbind, and it fills {0} of
			// the snmpErrorInResponse message.
			assertEquals(3, ex.getSNMPErrorCode());
			assertEquals("badValue", ex.getSNMPErrorName());
			assertSame(ErrorCode.snmpErrorInResponse, ex.getErrorCode());
			assertEquals("The SNMP agent answered with error badValue at variable 2.", ex.getMessage());
		}
		// sysLocation still holds "Rack 7", which shows that the first varbind of the failed
		// request was not applied either.
		assertEquals("Rack 7", SNMPHelper.doStringGetRequest(HOST, "public", SYS_LOCATION));
	}

	@Test
	public void getsTextAndBytes() throws Exception {
		assertTrue(SNMPHelper.doStringGetRequest(HOST, "public", SYS_DESCR).startsWith(System.getProperty("os.name")));
		String name = SNMPHelper.doStringGetRequest(HOST, "public", SYS_NAME);
		assertTrue(name.length() > 0);
		// The byte form of sysName must match the platform encoding of its string form.
		assertArrayEquals(name.getBytes(), SNMPHelper.doByteArrayGetRequest(HOST, "public", SYS_NAME));
	}

	@Test
	public void getsNext() throws Exception {
		String descr = SNMPHelper.doStringGetRequest(HOST, "public", SYS_DESCR);
		// A GETNEXT on the subtree root returns its first instance, sysDescr.0, together with its
		// OID.
		SNMPValue next = SNMPHelper.doGetNextRequest(HOST, "public", SYSTEM, 2000);
		assertEquals(SYS_DESCR, next.getOID());
		assertEquals(descr, next.getStringValue());
		assertEquals(descr, SNMPHelper.doStringGetNextRequest(HOST, "public", SYSTEM, 0));
		assertArrayEquals(descr.getBytes(), SNMPHelper.doByteArrayGetNextRequest(HOST, "public", SYSTEM, 0));
	}

	@Test
	public void walksSubtree() throws Exception {
		SNMPValue[] system = SNMPHelper.doWalkRequest(HOST, "public", SYSTEM);
		assertEquals(SYS_DESCR, system[0].getOID());
		// sysORDescr.1 lies deep inside the subtree, so this checks that the walk descends into
		// the table rows.
		assertTrue(Arrays.asList(oids(system)).contains(".1.3.6.1.2.1.1.9.1.2.1"));
		for (int i = 1; i < system.length; i++) {
			assertTrue(system[i].getOID().startsWith(SYSTEM + "."));
			// Compares OIDs arc by arc as numbers rather than as strings. A string compare would
			// put ".10" before ".9".
			assertTrue(oid(system[i - 1]).compareTo(oid(system[i])) < 0);
		}
		// snmpd has no sysServices
		assertNull(SNMPHelper.doWalkRequest(HOST, "public", "1.3.6.1.2.1.1.7"));
		// the agent's last subtree: the walk ends on the agent's end of its MIB
		SNMPValue[] last = SNMPHelper.doWalkRequest(HOST, "public", ".1.3.6.1.6.3.16");
		// The last subtree must still return its values even though the agent's MIB ends right
		// after it.
		assertTrue(last.length > 0);
		// snmpd.conf puts a value under arc 2 and one under its neighbour, arc 25
		assertArrayEquals(new String[] {".1.3.6.1.3.2.0"}, oids(SNMPHelper.doWalkRequest(HOST, "public", ".1.3.6.1.3.2")));
	}

	@Test
	public void walksForValue() throws Exception {
		String name = SNMPHelper.doStringGetRequest(HOST, "public", SYS_NAME);
		// A walk with a value returns only the bindings whose text equals it, here sysName.0
		// alone.
		SNMPValue[] found = SNMPHelper.doWalkRequest(HOST, "public", SYSTEM, name);
		assertEquals(1, found.length);
		assertEquals(SYS_NAME, found[0].getOID());
		SNMPValue[] notFound = SNMPHelper.doWalkRequest(HOST, "public", SYSTEM, "no such value");
		// When no binding matches, the walk returns the whole subtree, the same as the walk
		// without a value.
		assertArrayEquals(oids(SNMPHelper.doWalkRequest(HOST, "public", SYSTEM)), oids(notFound));
	}

	@Test
	public void usesDefaultTimeout() throws Exception {
		int[] defaults = SNMPHelper.getDefaultTimeout();
		int[] shortTimeout = {300, 300};
		// Two tries of 300 ms each. The wrong community gets no reply, so the GET must take at
		// least 600 ms.
		SNMPHelper.setDefaultTimeout(shortTimeout);
		try {
			// The helper keeps the array itself rather than a copy.
			assertSame(shortTimeout, SNMPHelper.getDefaultTimeout());
			long start = System.currentTimeMillis();
			try {
				SNMPHelper.doStringGetRequest(HOST, "wrong community", SYS_DESCR);
				fail();
			}
			catch (SNMPException ex) {
				assertSame(ErrorCode.snmpGetNoResult, ex.getErrorCode());
			}
			long elapsed = System.currentTimeMillis() - start;
			assertTrue("took " + elapsed + " ms", elapsed >= 600 && elapsed < 3000);
			// a GETNEXT's own timeout is one try
			start = System.currentTimeMillis();
			try {
				SNMPHelper.doGetNextRequest(HOST, "wrong community", SYSTEM, 200);
				fail();
			}
			catch (SNMPException ex) {
				assertSame(ErrorCode.snmpGetNoResult, ex.getErrorCode());
			}
			elapsed = System.currentTimeMillis() - start;
			// The explicit 200 ms timeout is a single try, so the call gives up well before the
			// two 300 ms default tries would.
			assertTrue("took " + elapsed + " ms", elapsed < 500);
		}
		finally {
			// Restores the original default timeout so that later tests use it.
			SNMPHelper.setDefaultTimeout(defaults);
		}
	}

	@Test
	public void getsInstanceFromOID() {
		// Returns the last arc of the OID: for sysName.0 it is "0". Text that is not an OID, a
		// trailing dot, or null gives null.
		assertEquals("0", SNMPHelper.getInstanceFromOID(SYS_NAME));
		assertNull(SNMPHelper.getInstanceFromOID("abc"));
		assertNull(SNMPHelper.getInstanceFromOID("1.2."));
		assertNull(SNMPHelper.getInstanceFromOID(null));
	}

	@Test
	public void reportsErrors() throws Exception {
		try {
			// The unparseable address becomes invalidIPAddress, and the address text fills {0} of
			// the message.
			SNMPHelper.doStringGetRequest("[127.0.0.1", "public", SYS_DESCR);
			fail();
		}
		catch (SNMPException ex) {
			assertSame(ErrorCode.invalidIPAddress, ex.getErrorCode());
			assertTrue(ex.getMessage(), ex.getMessage().contains("[127.0.0.1"));
		}
		try {
			// Arc 99 does not exist under system, so the agent answers noSuchName.
			SNMPHelper.doStringGetRequest(HOST, "public", ".1.3.6.1.2.1.1.99.0");
			fail();
		}
		catch (SNMPResponseException ex) {
			assertEquals("noSuchName", ex.getSNMPErrorName());
		}
		try {
			SNMPHelper.doSetRequest(HOST, "private", new SNMPValue(SYS_DESCR, "read-only"));
			fail();
		}
		catch (SNMPResponseException ex) {
			// An SNMPv1 agent reports a SET on the read-only sysDescr as noSuchName, not as
			// readOnly.
			assertEquals(SNMPResponseException.ERROR_NO_SUCH_NAME, ex.getSNMPErrorCode());
		}
	}

	private static org.snmp4j.smi.OID oid(SNMPValue value) {
		// Drops the leading dot before handing the OID to SNMP4J, so that its numeric compareTo
		// can be used.
		return new org.snmp4j.smi.OID(value.getOID().substring(1));
	}

	private static String[] oids(SNMPValue[] values) {
		String[] oids = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			oids[i] = values[i].getOID();
		}
		return oids;
	}
}
