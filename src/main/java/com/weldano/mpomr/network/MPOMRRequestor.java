/*
 * Contract for an HTTP requestor. Set the URL, timeout and body bundle, then send with one of
 * several methods. Four of them return the reply as MPOMRData, and sendPostNDK returns a String.
 */
package com.weldano.mpomr.network;

import android.os.Bundle;

import com.weldano.mpomr.data.MPOMRData;

public abstract interface MPOMRRequestor {

	public abstract void addBundle(Bundle dataBundle);

	public abstract MPOMRData send();
	public abstract String sendPostNDK();
	public abstract MPOMRData sendGet();
	public abstract MPOMRData sendMultipartPost();
	public abstract MPOMRData sendPost();

	public abstract void setTargetURL(String url);

	public abstract void setTimeout(int milis);
}
