package com.sg.welleza.api.cmp;

/** Told the result of a CMP command that succeeded (a Map of what the CA sent back). */
public abstract class CMPEventListener {
	public abstract void onSuccess(Object result) throws CMPException;
}
