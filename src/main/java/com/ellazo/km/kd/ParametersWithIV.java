package com.ellazo.km.kd;

/** Derived cipher parameters with an IV: len bytes of iv from off, copied. */
public class ParametersWithIV implements CipherParameters {
	private final CipherParameters parameters;
	private final byte[] iv;

	public ParametersWithIV(CipherParameters parameters, byte[] iv) {
		this(parameters, iv, 0, iv.length);
	}

	public ParametersWithIV(CipherParameters parameters, byte[] iv, int off, int len) {
		this.parameters = parameters;
		this.iv = new byte[len];
		System.arraycopy(iv, off, this.iv, 0, len);
	}

	public byte[] getIV() {
		return iv;
	}

	public CipherParameters getParameters() {
		return parameters;
	}
}
