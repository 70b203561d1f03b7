/*
 * Performs one complete exchange: it logs in, requests opcode 0x27 for a DN, wraps the reply in an
 * OppParser and logs out.
 */
package com.ellazo.ucpid.opp;

/**
 * @FileName	: OppUtil.java
 */
public class OppUtil {

	public static OppParser doUserView(String dn, String ip, int port, String certFile, String keyFile,
			String symmAlg, String asymmAlg, String signAlg) {
		
		OppOperation opp = new OppOperation(ip, port, certFile, keyFile, symmAlg, asymmAlg, signAlg);
		boolean login = opp.login();
		OppParser result = null;
		
		// On login failure the message and trace are printed to standard output, and null is
		// returned.
		if (!login) {
			System.out.println(opp.getErrorMsg());
			System.out.println(opp.getStackTrace());
			return null;
		}
		
		String rep = opp.doOperaton((byte) 0x27, OppReqData.getRealNameAndSSN(dn));
		// The parser splits the reply in its constructor, and logout runs only after that.
		result = new OppParser((byte) 0x27, rep);
		opp.logout();
		return result;
	}
}
