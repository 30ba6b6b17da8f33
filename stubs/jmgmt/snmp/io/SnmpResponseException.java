// Stand-in for the jmgmt library's SnmpResponseException.
package jmgmt.snmp.io;

/**
 * The agent answered with an error status other than noError.
 */
public class SnmpResponseException extends Exception {
	/** The names of the error statuses of RFC 3416, indexed by status. */
	public static String[] errorName = {"noError", "tooBig", "noSuchName", "badValue", "readOnly",
			"genErr", "noAccess", "wrongType", "wrongLength", "wrongEncoding", "wrongValue",
			"noCreation", "inconsistentValue", "resourceUnavailable", "commitFailed", "undoFailed",
			"authorizationError", "notWritable", "inconsistentName"};

	public int errorStatus;
	public int errorIndex;

	public SnmpResponseException(int errorStatus, int errorIndex) {
		super("error status " + errorStatus + " at index " + errorIndex);
		this.errorStatus = errorStatus;
		this.errorIndex = errorIndex;
	}
}
