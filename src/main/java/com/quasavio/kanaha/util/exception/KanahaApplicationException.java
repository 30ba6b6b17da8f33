package com.quasavio.kanaha.util.exception;

/**
 * A failure of the application, told apart by its error code. Its message is the code's text
 * with the message parameters filled in, and the nested exception is its cause.
 */
public class KanahaApplicationException extends Exception {
public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Example Vendor\n"+
"5724-F75\n"+
"(C) Copyright Example Vendor  2003\nAll Rights Reserved\n"+
"US Government Users Restricted Rights -Use, duplication or \n"+
"disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	private ErrorCode errorCode;

	public KanahaApplicationException(ErrorCode errorCode) {
		this(errorCode, new String[0]);
	}

	public KanahaApplicationException(ErrorCode errorCode, Throwable nestedException) {
		this(errorCode);
		setNestedException(nestedException);
	}

	public KanahaApplicationException(ErrorCode errorCode, String messageParameter) {
		this(errorCode, new String[] {messageParameter});
	}

	public KanahaApplicationException(ErrorCode errorCode, String[] messageParameters) {
		super(errorCode.getMessage(messageParameters));
		this.errorCode = errorCode;
	}

	public void setNestedException(Throwable nestedException) {
		initCause(nestedException);
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
