/*
 * Holds one OID and its ASN.1 value, taken either from a received varbind or built from an int,
 * string, address or byte array for a set request. Every constructor stores the OID through
 * setOID, which adds a leading dot, so SNMPHelper's walk compares OIDs in one form. The value
 * getters return null when there is no value or content.
 */
package com.quasavio.kanaha.util.snmp;

import java.net.InetAddress;

import jmgmt.asn1.Asn1Value;
import jmgmt.snmp.io.SMI;
import jmgmt.snmp.io.Varbind;

public class SNMPValue {
public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n"+
"5724-F75\n"+
"(C) Copyright Example Vendor  2003\nAll Rights Reserved\n"+
"US Government Users Restricted Rights -Use, duplication or \n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
    private String OID;
    private Asn1Value value;
    
    public SNMPValue(Varbind varbind) {
    	setOID(varbind.name.content.toString());
    	setValue(varbind.value);
    }
    
    public SNMPValue(String OID, int value) {
    	setOID(OID);
    	setValue(value);
    }
    
    public SNMPValue(String OID, String value) {
    	setOID(OID);
    	setValue(value);
    }
    
    public SNMPValue(String OID, InetAddress value) {
    	setOID(OID);
    	setValue(value);
    }
    
    public SNMPValue(String OID, byte[] value) {
    	setOID(OID);
    	setValue(value);
    }
    
    public String getOID() { 
    	return OID; 
    }
    
    public void setOID(String newOID) { 
    	this.OID = newOID; 
    	if(OID.length() > 0) {
    		if(OID.charAt(0) != '.') {
    			OID = '.' + OID;
    		}
    	}
    }
    
    public String getStringValue() {
    	if(value != null && value.content != null) {
    		return value.content.toString();
    	}
    	else{
    		return null;
    	}
    }

    public byte[] getByteArrayValue() {
    	if(value != null && value.content != null) {
    		return value.getByteArray();
    	}
    	else{
    		return null;
    	}
    }

    public void setValue(int newValue) {
    	value = new Asn1Value(newValue); 
    }
    
    public void setValue(String newValue) {
    	value = new Asn1Value(newValue);
    }
    
    public void setValue(InetAddress newValue) {
    	// Tagged with the SMI IP address type and holding the raw bytes from getAddress, which are
    	// four for IPv4 and sixteen for IPv6.
    	value = new Asn1Value(SMI.IP_ADDRESS_ID, newValue.getAddress());
    }
    
    public void setValue(byte[] newValue) {
    	value = new Asn1Value(newValue);
    }

    /**
     * Used only by the varbind constructor, which keeps the library's value object as it was
     * received.
     */
    private void setValue(Asn1Value newValue) { value = newValue; }
    
    /**
     * Package-private so that SNMPHelper can place the raw value into a set-request varbind.
     */
    Asn1Value getValue() {
    	return value;
    }   
}
