/*
 * Acts as factory and base for CMP request builders. getInstance maps a message type code to a
 * concrete builder bound to the given UserInfo, and each builder produces a PKIMessage through
 * getRequest. Subclasses implement getRequest(Map). The no-argument form passes null extensions,
 * so implementations must accept null.
 */
package com.sg.welleza.api.crmf;

import com.ellazo.security.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.impl.GEMM;
import com.sg.welleza.api.crmf.impl.IR;
import com.sg.welleza.api.crmf.impl.KRR;
import com.sg.welleza.api.crmf.impl.KUR;
import com.sg.welleza.api.crmf.impl.PKICONF;
import com.sg.welleza.api.crmf.impl.RR;

import java.util.Map;

/**
 * This class builds the message request
 */
public abstract class RequestBuilder {
	/**
	 * Message type codes run from 0 to 26, with IP = 1 declared last. getInstance accepts only IR,
	 * KUR, KRR, RR, GENM and PKICONF.
	 */
	public static final int IR = 0;
	public static final int CR = 2;
	public static final int CP = 3;
	public static final int P10CR = 4;
	public static final int POPDECC = 5;
	public static final int POPDECR = 6;
	public static final int KUR = 7;
	public static final int KUP = 8;
	public static final int KRR = 9;
	public static final int KRP = 10;
	public static final int RR = 11;
	public static final int RP = 12;
	public static final int CCR = 13;
	public static final int CCP = 14;
	public static final int CKUANN = 15;
	public static final int CANN = 16;
	public static final int RANN = 17;
	public static final int CRLANN = 18;
	public static final int PKICONF = 19;
	public static final int NESTED = 20;
	public static final int GENM = 21;
	public static final int GENP = 22;
	public static final int ERROR = 23;
	public static final int CERTCONF = 24;
	public static final int POLLREQ = 25;
	public static final int POLLREP = 26;
	public static final int IP = 1;

	private static RequestBuilder instance = null;
	protected UserInfo userInfo;

	/**
	 * Returns a new builder on every call. Any type not handled below, including response codes
	 * such as IP or CP, throws IllegalArgumentException naming the code.
	 */
	public static synchronized RequestBuilder getInstance(int type, UserInfo userInfo) {

		RequestBuilder builder;
		switch (type) {
		case IR:
			builder = new IR(userInfo);
			break;
		case KUR:
			builder = new KUR(userInfo);
			break;
		case KRR:
			builder = new KRR(userInfo);
			break;
		case RR:
			builder = new RR(userInfo);
			break;
		case GENM: 
			builder = new GEMM(userInfo);
			break;
		case PKICONF:
			builder = new PKICONF(userInfo);
			break;
		default:
			throw new IllegalArgumentException("Illegal Message Type ,TYPE="
					+ type);
		}
		return builder;
	}

	public RequestBuilder(UserInfo userInfo) {
		// Kept in a protected field for subclasses to read when they build the message.
		this.userInfo = userInfo;
	}


	public PKIMessage getRequest() throws CMPException {
		return getRequest(null);
	}
	public abstract PKIMessage getRequest(Map extensions) throws CMPException;


}
