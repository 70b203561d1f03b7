package com.ellazo.km.kd;

import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;

/**
 * PKCS#5 scheme 2 (PBKDF2 with HMAC-SHA1), handed on to BouncyCastle's generator: the key and
 * the IV are taken one after the other from one derived block.
 */
public class PKCS5S2Generator extends KDParametersGenerator {

	@Override
	public void init(String passwd, byte[] salt, int iterationCount) {
		this.password = passwd == null ? new byte[0] : PKCS5PasswordToBytes(passwd.toCharArray());
		this.salt = salt;
		this.iterationCount = iterationCount;
	}

	private byte[] derive(int size) {
		PKCS5S2ParametersGenerator g = new PKCS5S2ParametersGenerator();
		g.init(password, salt, iterationCount);
		return ((org.bouncycastle.crypto.params.KeyParameter) g.generateDerivedParameters(size * 8)).getKey();
	}

	@Override
	public CipherParameters generateDerivedParameters(int keySize) {
		return new KeyParameter(derive(keySize));
	}

	@Override
	public CipherParameters generateDerivedParameters(int keySize, int ivSize) {
		byte[] dk = derive(keySize + ivSize);
		return new ParametersWithIV(new KeyParameter(dk, 0, keySize), dk, keySize, ivSize);
	}

	@Override
	public CipherParameters generateDerivedMacParameters(int keySize) {
		return generateDerivedParameters(keySize);
	}
}
