/*
 * Holds the symmetric cipher for one session. setEncryptAlgorithm must come before setSessionKey,
 * which builds the cipher from the current algorithm. encrypt and decrypt need setSessionKey to
 * have run, since cipher is null until then. The key is always built as a DES key, whatever
 * algorithm string is set.
 */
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
		// DESKeySpec needs at least 8 key bytes and uses the first 8.
		DESKeySpec desKeySpec = new DESKeySpec(key);
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DES", "ZenveTia_advance");
		secretKey = skf.generateSecret(desKeySpec);
		cipher = Cipher.getInstance(algorithm, "ZenveTia_advance");
	}
	
	public byte[] encrypt(byte[ ] decData) throws Exception {
		// The shared cipher is reinitialized on every call so one instance serves both directions;
		// calls from several threads would interfere.
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return cipher.doFinal(decData);
	}
	
	public byte[ ] decrypt(byte[ ] encData) throws Exception {
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return cipher.doFinal(encData);
	}
}
