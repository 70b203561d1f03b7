/*
 * Exercises an OppOperation session against a CA server: it logs in with an admin certificate and
 * key, requests the real name and registration number for one DN, and parses the response with
 * OppParser.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.opp.OppOperation;
import com.ellazo.ucpid.opp.OppParser;
import com.ellazo.ucpid.util.Utils;

public class OppTest {
	public static void main(String args[]) {
		String ip = "ca.example";
		int port = 4501;
		String certFile = "./cert/racert/RCAAdmin.der";
		String keyFile = "./cert/racert/RCAAdmin.key";
		String symmAlg = "DES/OFB/PKCS5Padding";
		String asymmAlg = "RSA";
		String signAlg = "SHA256withRSA";
		
		Utils.addProvider();
		
		OppOperation op = new OppOperation(ip, port, certFile, keyFile,
				symmAlg, asymmAlg, signAlg);

		boolean check = op.login();		
		if(check==false){
			//로그인 실패. 
			System.out.println(op.getErrorMsg());
			// The failure is only printed; no logout follows a failed login.
			System.out.println(op.getStackTrace());
		}else{
			
			String dn = "cn=홍길동1,ou=센터RA,ou=KICA고객센터,ou=등록기관,ou=licensedCA,o=KICA,c=KR";
			
			//실명, 주민번호 검색
			String response = op.reqRealNameAndSSN(dn);

			// Errors are detected through getErrorMsg rather than the return value, and logout
			// runs on both the error and the success branch.
			if (op.getErrorMsg() != null) {
				System.out.println("에러: " + op.getErrorMsg());
				op.logout();
			} else {

				System.out.println("Response: " + response);
				OppParser parser = new OppParser((byte) 39, response);
				System.out.println(parser.getRealName());
				System.out.println(parser.getRegidentNumber());
				System.out.println(parser.getDn());
				op.logout();
			}

		}
	}
}
