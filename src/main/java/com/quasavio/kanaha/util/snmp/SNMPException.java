/*
 * Base exception for SNMP failures, carrying an ErrorCode, optional message parameters and a
 * nested cause. SNMPHelper throws it directly for I/O, address, connection and empty-result
 * errors, and the decode and response exceptions extend it.
 */
package com.quasavio.kanaha.util.snmp;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

public class SNMPException extends KanahaApplicationException {
public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n"+
"5724-F75\n"+
"(C) Copyright Example Vendor  2003\nAll Rights Reserved\n"+
"US Government Users Restricted Rights -Use, duplication or \n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
    public SNMPException(ErrorCode errorCode) {
        super(errorCode);
    }
	
	public SNMPException(ErrorCode errorCode, Throwable nestedException) {
		super(errorCode, nestedException);
	}
	
	/**
	 * The superclass gets only the code and the parameter, so the cause is attached afterwards
	 * through setNestedException.
	 */
	public SNMPException(ErrorCode errorCode, String messageParameter, Throwable nestedException) {
		super(errorCode, messageParameter);
		setNestedException(nestedException);
	}
	
	public SNMPException(ErrorCode errorCode, String[] messageParameters, Throwable nestedException) {
		super(errorCode, messageParameters);
		setNestedException(nestedException);
	}
}
