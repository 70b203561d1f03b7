package com.ellazo.km.kd;

/**
 * Password-based key derivation (PKCS#5): init with a password (may be null), salt and iteration
 * count, then derive a key, or a key and an IV, of the asked sizes in bytes.
 */
public abstract class KDParametersGenerator {
	protected byte[] password;
	protected byte[] salt;
	protected int iterationCount;

	public abstract void init(String password, byte[] salt, int iterationCount);

	public abstract CipherParameters generateDerivedParameters(int keySize);

	public abstract CipherParameters generateDerivedParameters(int keySize, int ivSize);

	public abstract CipherParameters generateDerivedMacParameters(int keySize);

	/** PKCS#5 password bytes: the low byte of each character. */
	public static byte[] PKCS5PasswordToBytes(char[] password) {
		byte[] bytes = new byte[password.length];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) password[i];
		}
		return bytes;
	}
}
