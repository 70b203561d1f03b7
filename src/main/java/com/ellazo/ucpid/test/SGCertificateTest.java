/*
 * Prints the bit length of the RSA modulus in a certificate's public key, using only the standard
 * platform CertificateFactory.
 */
package com.ellazo.ucpid.test;

import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class SGCertificateTest {
	public static void main(String[] args) {
		try(FileInputStream is = new FileInputStream("d:\\kica\\svr_cert\\web\\signCert.der")){
			CertificateFactory factory =CertificateFactory.getInstance("x509");
			X509Certificate cert = (X509Certificate) factory.generateCertificate(is);
			
			// A non-RSA key makes this cast throw ClassCastException, which the catch below
			// prints; for a 2048-bit key the output is 2048.
			RSAPublicKey key = (RSAPublicKey)cert.getPublicKey();
			
			System.out.println(key.getModulus().bitLength());
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
