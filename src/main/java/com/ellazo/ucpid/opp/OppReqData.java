/*
 * Builds the request text for a DN: the DN followed by '$'.
 */
package com.ellazo.ucpid.opp;

/**
 * @FileName	: OppReqData.java
 */
public class OppReqData {

	public static String getRealNameAndSSN(String dn) {
		return new StringBuilder().append(dn).append("$").toString();
	}
}
