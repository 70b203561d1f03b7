package com.ellazo.ucpid.opp;

import zenvetia.core.javax.crypto.Cipher;
import zenvetia.core.javax.crypto.SecretKey;
import zenvetia.core.javax.crypto.SecretKeyFactory;
import zenvetia.core.javax.crypto.spec.DESKeySpec;

/**
 * @FileName	: OppSession.java
 */
public class OppSession {

	private String algorithm = "DES/OFB/PKCS5Padding";
	private SecretKey secretKey = null;
	private Cipher cipher = null;
	
	public void setEncryptAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	
	public void setSessionKey(byte[] key) throws Exception {
		DESKeySpec desKeySpec = new DESKeySpec(key);
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES", "ZenveTia_advance");
		secretKey = skf.generateSecret(desKeySpec);
		cipher = Cipher.getInstance(algorithm, "ZenveTia_advance");
	}
	
	public byte[] encrypt(byte[ ] decData) throws Exception {
		// 1: encrypt mode
		cipher.init(1, secretKey);
		byte[ ] enc = cipher.doFinal(decData);
		return enc;
	}
	
	public byte[ ] decrypt(byte[ ] encData) throws Exception {
		// 2: decrypt mode
		cipher.init(2, secretKey);
		byte[ ] dec = cipher.doFinal(encData);
		return dec;
	}
}
