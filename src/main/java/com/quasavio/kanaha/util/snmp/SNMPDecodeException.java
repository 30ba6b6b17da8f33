/*
 * Wraps a decoding failure from the jmgmt SNMP library in the application's exception hierarchy.
 * It is tagged with the snmpDecodeError code and keeps the library exception as its nested cause.
 */
package com.quasavio.kanaha.util.snmp;

import com.quasavio.kanaha.util.exception.ErrorCode;

import jmgmt.snmp.io.SnmpDecodeException;

public class SNMPDecodeException extends SNMPException {
public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n"+
"5724-F75\n"+
"(C) Copyright Example Vendor  2003\nAll Rights Reserved\n"+
"US Government Users Restricted Rights -Use, duplication or \n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
    public SNMPDecodeException(SnmpDecodeException nestedException) {
        super(ErrorCode.snmpDecodeError, nestedException);
    }
}
