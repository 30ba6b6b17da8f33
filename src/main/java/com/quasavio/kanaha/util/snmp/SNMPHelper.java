/*
 * Sends synchronous SNMP set, get, get-next and subtree-walk requests, creating a new peer and
 * connection for every call and closing it in a finally block. Each request resolves the address
 * and applies a timeout array: the shared static default, or for get-next a positive per-call
 * value. It then sends its varbinds and turns library exceptions into SNMPResponseException,
 * SNMPDecodeException or SNMPException with an I/O code. A null reply becomes an SNMPException
 * with a no-result code, except in the walk, which simply ends on it. The typed get helpers read
 * only the first varbind of the reply, as text, bytes or an SNMPValue.
 */
package com.quasavio.kanaha.util.snmp;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Vector;

import jmgmt.asn1.OID;
import jmgmt.snmp.io.SnmpConnection;
import jmgmt.snmp.io.SnmpDecodeException;
import jmgmt.snmp.io.SnmpPeer;
import jmgmt.snmp.io.SnmpResponseException;
import jmgmt.snmp.io.Varbind;

public class SNMPHelper {
public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n"+
"5724-F75\n"+
"(C) Copyright Example Vendor  2003\nAll Rights Reserved\n"+
"US Government Users Restricted Rights -Use, duplication or \n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
		
	/**
	 * The three defaults are 5000, 10000 and 30000, given to the library as one array on each
	 * peer's timeout field.
	 */
	private static final int _5_SECONDS = 5 * 1000;
	private static final int _10_SECONDS = 10 * 1000;
	private static final int _30_SECONDS = 30 * 1000;
	/**
	 * Static and mutable, so it is shared by every request in the JVM; the setter stores the
	 * caller's array and the getter returns that same array rather than a copy.
	 */
	private static int[] defaultTimeout = {_5_SECONDS, _10_SECONDS, _30_SECONDS};
	
	/**
	 * Later changes to the elements of the passed array alter the timeout of every request made
	 * afterwards; the value is not checked here.
	 */
	public static void setDefaultTimeout(int[] newTimeout) {
		defaultTimeout = newTimeout;
	}

	public static int[] getDefaultTimeout() {
		return defaultTimeout;
	}

	/**
	 * Wraps the value in a one-element array and delegates, so the result and exceptions are those
	 * of the array overload.
	 */
	public static Varbind[] doSetRequest(String destinationIPAddress, String snmpCommunity, SNMPValue valueToSet) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		SNMPValue[] values = new SNMPValue[1];
		values[0] = valueToSet;
		return doSetRequest(destinationIPAddress, snmpCommunity, values);

	}
	
	/**
	 * Builds one varbind per value, in input order, and sends them all in a single set request;
	 * the library's returned varbind array is passed back as is.
	 */
	public static Varbind[] doSetRequest(String destinationIPAddress, String snmpCommunity, SNMPValue[] valuesToSet) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = null;
		// Address resolution and connection creation happen before the try, so if either fails
		// there is no connection yet to close.
		InetAddress destinationInetAddress = createInetAddress(destinationIPAddress);
		SnmpPeer snmpPeer = new SnmpPeer(destinationIPAddress, destinationInetAddress, snmpCommunity);
		snmpPeer.timeout = defaultTimeout;
		SnmpConnection snmpConnection = createSNMPConnection(snmpPeer);
				
		try {
			Vector request = new Vector();
			int iValue;
			for (iValue = 0; iValue < valuesToSet.length; iValue++) {
				OID oid = new OID(valuesToSet[iValue].getOID());		
				request.addElement(new Varbind(oid, valuesToSet[iValue].getValue()));
			}
			try {
				result = snmpConnection.setRequest(request);
			}
			catch(SnmpResponseException ex) {
				throw new SNMPResponseException(ex);
			}
			catch(SnmpDecodeException ex) {
				throw new SNMPDecodeException(ex);
			}
			catch (IOException ex) {
				throw new SNMPException(ErrorCode.snmpIOError, ex);
			}
			// A null reply is turned into an exception, so callers of a set never receive null.
			if (result == null) {
				throw new SNMPException(ErrorCode.snmpSetNoResult);
			}
		}
		finally {
			// Runs on every path, including when one of the translated exceptions above is thrown.
			snmpConnection.close();
		}

		return result;
	}
		

	/**
	 * Single-OID get shared by the string and byte-array helpers; it never returns null, throwing
	 * snmpGetNoResult instead.
	 */
	private static Varbind[] doGetRequest(String destinationIPAddress, String snmpCommunity, String stringOID)
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = null;
		InetAddress destinationInetAddress = createInetAddress(destinationIPAddress);
		SnmpPeer snmpPeer = new SnmpPeer(destinationIPAddress, destinationInetAddress, snmpCommunity);
		snmpPeer.timeout = defaultTimeout;
		SnmpConnection snmpConnection = createSNMPConnection(snmpPeer);
		
		try {		
			OID oid = new OID(stringOID);		
			Vector request = new Vector();
			request.addElement(oid);
			
			try {
				result = snmpConnection.getRequest(request);
			}
			catch(SnmpResponseException ex) {
				throw new SNMPResponseException(ex);
			}
			catch(SnmpDecodeException ex) {
				throw new SNMPDecodeException(ex);
			}
			catch (IOException ex) {
				throw new SNMPException(ErrorCode.snmpIOError, ex);
			}

			if (result == null) {
				throw new SNMPException(ErrorCode.snmpGetNoResult);
			}
		}
		finally {
			snmpConnection.close();
		}
		return result;
	}
	
	public static String doStringGetRequest(String destinationIPAddress, String snmpCommunity, String stringOID) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = doGetRequest(destinationIPAddress, snmpCommunity, stringOID);
		// Reads only the first varbind of the reply and takes the text from its content object's
		// toString.
		return result[0].value.content.toString();		
	}
	
	public static byte[] doByteArrayGetRequest(String destinationIPAddress, String snmpCommunity, String stringOID) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = doGetRequest(destinationIPAddress, snmpCommunity, stringOID);
		return result[0].value.getByteArray();		
	}

	/**
	 * A timeout of zero or less selects the shared default array; a positive value is used alone
	 * for this request only.
	 */
	public static String doStringGetNextRequest(String destinationIPAddress, String snmpCommunity, String stringOID, int timeout) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = _doGetNextRequest(destinationIPAddress, snmpCommunity, stringOID, timeout);
		return result[0].value.content.toString();		
	}
		
	public static byte[] doByteArrayGetNextRequest(String destinationIPAddress, String snmpCommunity, String stringOID, int timeout) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = _doGetNextRequest(destinationIPAddress, snmpCommunity, stringOID, timeout);
		return result[0].value.getByteArray();		
	}
		
	public static SNMPValue doGetNextRequest(String destinationIPAddress, String snmpCommunity, String stringOID, int timeout) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = _doGetNextRequest(destinationIPAddress, snmpCommunity, stringOID, timeout);
		return new SNMPValue(result[0]);
	}
		
	/**
	 * Follows the same flow as doGetRequest, but sends get-next, which returns the variable after
	 * the given OID rather than at it.
	 */
	private static Varbind[] _doGetNextRequest(String destinationIPAddress, String snmpCommunity, String stringOID, int timeout) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		Varbind[] result = null;
		InetAddress destinationInetAddress = createInetAddress(destinationIPAddress);
		SnmpPeer snmpPeer = new SnmpPeer(destinationIPAddress, destinationInetAddress, snmpCommunity);
		// For example, timeout 2000 gives the array {2000}, while 0 or -1 gives the default {5000,
		// 10000, 30000}.
		if(timeout <= 0)
			snmpPeer.timeout = defaultTimeout;				
		else
			snmpPeer.timeout = new int[] {timeout};				
		SnmpConnection snmpConnection = createSNMPConnection(snmpPeer);
		
		try {		
			OID oid = new OID(stringOID);		
			Vector request = new Vector();
			request.addElement(oid);
			
			try {
				result = snmpConnection.getNextRequest(request);
			}
			catch(SnmpResponseException ex) {
				throw new SNMPResponseException(ex);
			}
			catch(SnmpDecodeException ex) {
				throw new SNMPDecodeException(ex);
			}
			catch (IOException ex) {
				throw new SNMPException(ErrorCode.snmpIOError, ex);
			}

			if (result == null) {
				throw new SNMPException(ErrorCode.snmpGetNoResult);
			}
		}
		finally {
			snmpConnection.close();
		}
		return result;
	}

	/**
	 * Passes null as the search value, so the walk collects every variable under the OID.
	 */
	public static SNMPValue[] doWalkRequest(String destinationIPAddress, String snmpCommunity, String stringOID) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
				return doWalkRequest(destinationIPAddress, snmpCommunity, stringOID, null);
	}
	
	/**
	 * Walks the subtree under stringOID with repeated get-next requests on one connection, each
	 * starting from the OID the previous reply returned. It stops when a reply is empty, leaves
	 * the subtree or matches searchForValue. The collected values are returned in reply order, or
	 * null when none were collected.
	 */
	public static SNMPValue[] doWalkRequest(String destinationIPAddress, String snmpCommunity,
			String stringOID, String searchForValue) 
			throws SNMPException, SNMPResponseException, SNMPDecodeException {
		ArrayList snmpResultList = new ArrayList();
		InetAddress destinationInetAddress = createInetAddress(destinationIPAddress);
		SnmpPeer snmpPeer = new SnmpPeer(destinationIPAddress, destinationInetAddress, snmpCommunity);
		snmpPeer.timeout = defaultTimeout;
		SnmpConnection snmpConnection = createSNMPConnection(snmpPeer);
		
		try {
			// SNMPValue.getOID always yields a leading dot and the subtree test below compares
			// strings, so the root gets the same form; an empty stringOID throws
			// StringIndexOutOfBoundsException here.
			if (stringOID.charAt(0) != '.') {
				stringOID = '.' + stringOID;
			}
			String currentOID = stringOID;
			
			boolean isDone = false;
			do {
				OID oid = new OID(currentOID);		
				Vector request = new Vector();
				request.addElement(oid);
	
				Varbind[] result = null;
					
				try {
					result = snmpConnection.getNextRequest(request);
				}
				catch(SnmpResponseException ex) {
					SNMPResponseException snmpEx = new SNMPResponseException(ex);
					// Status 2 is swallowed and leaves result null, so the loop ends with whatever
					// was already collected; every other error status is rethrown.
					if(snmpEx.getSNMPErrorCode() == SNMPResponseException.ERROR_NO_SUCH_NAME) {
						// naked NO_SUCH_NAME type errors are considered OK if received at the top of a SMI tree
						// meaning there is no node available for the requested OID.
					}
					else {
						throw snmpEx;
					}
				}
				catch(SnmpDecodeException ex) {
					throw new SNMPDecodeException(ex);
				}
				catch (IOException ex) {
					throw new SNMPException(ErrorCode.snmpIOError, ex);
				}
		
				if (result == null || result.length == 0) {
					isDone = true;
				}
				else {
					SNMPValue snmpResult = new SNMPValue(result[0]);
					String newOID = snmpResult.getOID();
									
					// Stop once the returned OID is no longer below the requested one
					if(newOID.length() <= stringOID.length()) {
						isDone = true;
					}
					else {
						// The returned OID is cut to the requested OID's length plus one and compared as a
						// string prefix ending in a dot, so that arc 25 is not taken for arc 2.
						newOID = newOID.substring(0,stringOID.length() + 1);
						// With root ".1.3.6.1.2", the reply ".1.3.6.1.2.1.1" is cut to
						// ".1.3.6.1.2." and matches. The reply ".1.3.6.1.25.1" is cut to
						// ".1.3.6.1.25" and does not match, which ends the walk.
						if (newOID.equals(stringOID + '.')) {
							// Check to see if we found the value we were looking for
							if(searchForValue != null) {
								// getStringValue is null when the value has no content, so such
								// entries never match a search value.
								if(searchForValue.equals(snmpResult.getStringValue())) {
									isDone = true;
									// We found what we were looking for.
									// Empty out any previous results.
									snmpResultList = new ArrayList();
								}
							}
							// On a match the list was just replaced, so the walk returns a
							// one-element array holding only the matching value.
							snmpResultList.add(snmpResult);
							// The next request starts from the OID just returned, so each pass
							// advances by exactly one variable.
							currentOID = snmpResult.getOID();
						}
						else {
							isDone = true;
						}
					}
				}
			} while (isDone == false);
			// An empty walk yields null rather than an empty array, so callers must check for
			// null.
			if(snmpResultList.size() == 0) {
				return null;
			}
			else {
				SNMPValue[] response = new SNMPValue[snmpResultList.size()];
				for(int i = 0; i < snmpResultList.size(); i++) {
					response[i] = (SNMPValue)snmpResultList.get(i);
				}
				return response;
			}
		}
		finally {
			snmpConnection.close();
		}
	}
		
	/**
	 * Creates an InetAddress for the given IP address.
	 * 
	 * @param ipAddress a string representation of an IP address.
	 * @return an InetAddress object for the given IP address.
	 * @throws SNMPException   A SNMPException is thrown if the given IP address is not valid  
	 */
	private static InetAddress createInetAddress(String ipAddress) throws SNMPException {
		InetAddress inetAddress = null;
		
		try {
			// getByName accepts literal addresses and also host names, which it resolves by
			// lookup; a failure is reported as invalidIPAddress with the input string as the
			// message parameter.
			inetAddress = InetAddress.getByName(ipAddress);
		}
		catch (UnknownHostException ex) {
			throw new SNMPException(ErrorCode.invalidIPAddress, ipAddress, ex);
		}
		return inetAddress;
	}
	
	/** 
	 * Creates an SNMPConnection for the given SnmpPeer 
	 *
	 * @param snmpPeer  object that defines the SNMP protocol to use in the connection.
	 * @return an SnmpConnection object 
	 * @throws SNMPException  an SNMPException is thrown in case of SnmpPeer communication errors.
	 */
	private static SnmpConnection createSNMPConnection(SnmpPeer snmpPeer) throws SNMPException {
		SnmpConnection snmpConnection = null;
		
		try {
			snmpConnection = new SnmpConnection(snmpPeer);
		}
		catch (SocketException ex) {
			// Only a SocketException raised while opening the connection is translated here.
			throw new SNMPException(ErrorCode.cannotCreateSNMPConnection, ex);
		}
			
		return snmpConnection;
	}

	/**
	 * Given a OID it returns the string representation of OID instance (last segment).
	 * 
	 * @return the OID instance. null if the oid has no instance value.
	 */	
	public static String getInstanceFromOID(String OID)
	{
		if(OID == null)
			return null;
		// For example, ".1.3.6.1.2.1.2.2.1.1.5" yields "5", while "1.3." (ending in a dot) or
		// "system" (no dot) yields null.
		int dotAt = OID.lastIndexOf('.');
		if(dotAt != -1 && dotAt != OID.length()-1)
		{
			return OID.substring(dotAt+1);
		}
		else
		{
			return null;
		}
	}



}
