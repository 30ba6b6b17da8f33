/*
 * Defines the fixed set of failures the library reports, each pairing a name with a MessageFormat
 * message pattern. The constants are the only instances, so callers compare them by identity (the
 * tests use assertSame). KanahaApplicationException builds its message by calling getMessage with
 * its parameters.
 */
package com.quasavio.kanaha.util.exception;

import java.text.MessageFormat;

/**
 * The failures that the library reports, each with its name and a message text whose {0}, {1}
 * are filled with the message parameters.
 */
public class ErrorCode {
public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n"+
"5724-F75\n"+
"(C) Copyright Example Vendor  2003\nAll Rights Reserved\n"+
"US Government Users Restricted Rights -Use, duplication or \n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	public static final ErrorCode snmpDecodeError = new ErrorCode("snmpDecodeError", "The SNMP reply could not be decoded.");
	public static final ErrorCode snmpIOError = new ErrorCode("snmpIOError", "The SNMP request failed with an I/O error.");
	public static final ErrorCode snmpSetNoResult = new ErrorCode("snmpSetNoResult", "The SNMP agent did not answer the SET request.");
	public static final ErrorCode snmpGetNoResult = new ErrorCode("snmpGetNoResult", "The SNMP agent did not answer the GET request.");
	public static final ErrorCode invalidIPAddress = new ErrorCode("invalidIPAddress", "The IP address {0} is not valid.");
	public static final ErrorCode cannotCreateSNMPConnection = new ErrorCode("cannotCreateSNMPConnection", "The SNMP connection could not be created.");
	/**
	 * The pattern takes the variable index as {0} and the error name as {1}, so callers must pass
	 * the parameters in that order.
	 */
	public static final ErrorCode snmpErrorInResponse = new ErrorCode("snmpErrorInResponse", "The SNMP agent answered with error {1} at variable {0}.");

	private String name;
	private String messageText;

	private ErrorCode(String name, String messageText) {
		this.name = name;
		this.messageText = messageText;
	}

	/**
	 * The cast passes the array as the argument list rather than as one argument; a placeholder
	 * with no matching parameter stays in the text as written, for example "{0}" when no
	 * parameters are given.
	 */
	String getMessage(String[] messageParameters) {
		return MessageFormat.format(messageText, (Object[]) messageParameters);
	}

	/**
	 * Returns the name rather than the message text, so logs show the code's identifier.
	 */
	public String toString() {
		return name;
	}
}
