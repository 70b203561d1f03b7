package com.sg.welleza.api.cmp;

import com.sg.welleza.api.exception.SGException;

/** A failure of a CMP exchange: transport, protection, or a refusal by the CA. */
public class CMPException extends SGException {
	public CMPException(String message) {
		super(message);
	}

	public CMPException(Exception e) {
		super(e);
	}
}
