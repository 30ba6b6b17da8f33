/*
 * Turns an error-status reply from the jmgmt library into an SNMPException with code
 * snmpErrorInResponse, passing the error index and the status name as message parameters. It also
 * keeps the numeric status and its name for callers. SNMPHelper's walk reads the numeric status to
 * treat a no-such-name reply as the end of a subtree.
 */
package com.quasavio.kanaha.util.snmp;

import com.quasavio.kanaha.util.exception.ErrorCode;

import jmgmt.snmp.io.SnmpResponseException;

public class SNMPResponseException extends SNMPException {
public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n"+
"5724-F75\n"+
"(C) Copyright Example Vendor  2003\nAll Rights Reserved\n"+
"US Government Users Restricted Rights -Use, duplication or \n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	/**
	 * SNMPHelper's walk compares getSNMPErrorCode against this value to decide whether to swallow
	 * the error.
	 */
	public static final int ERROR_NO_SUCH_NAME = 2;

    private int snmpErrorCode = 0;
    private String snmpErrorName = "";
    
    public SNMPResponseException(SnmpResponseException nestedException) {
        super(ErrorCode.snmpErrorInResponse, getMessageParameters(nestedException), nestedException);
        // The stored code and the name are both the nested errorStatus.
        this.snmpErrorCode = nestedException.errorStatus;
        // The name is looked up in the library's errorName table, using errorStatus as the index.
        this.snmpErrorName = SnmpResponseException.errorName[nestedException.errorStatus];
    }

	public int getSNMPErrorCode() { return snmpErrorCode; }
	public String getSNMPErrorName() { return snmpErrorName; }
	
	private static String [] getMessageParameters(SnmpResponseException nestedException) {
		String[] messageParameters = new String[2];
		// Parameter 0 is the error index as decimal text and parameter 1 is the status name from
		// the same table.
		messageParameters[0] = nestedException.errorIndex + "";
		messageParameters[1] = SnmpResponseException.errorName[nestedException.errorStatus];
		return messageParameters;		
	}
}
