/*
 * Checked exception carrying a message, with an integer error code field that starts at 999.
 */
package com.ellazo.android.util.certcopy;

public class CertCopyException extends Exception {
	int errorCode = 999;
	
	public CertCopyException(String msg) {
		super(msg);
	}
}
