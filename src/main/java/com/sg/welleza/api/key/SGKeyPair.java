package com.sg.welleza.api.key;

import com.sg.welleza.api.key.impl.RAWPrivateKey;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

/** An RSA key pair of the SG API: the private key as an SGPrivateKey, the public key as the provider's RSA key. */
public class SGKeyPair {
	private final SGPrivateKey privateKey;
	private final PublicKey publicKey;

	public SGKeyPair(SGPrivateKey privateKey, PublicKey publicKey) {
		this.privateKey = privateKey;
		this.publicKey = publicKey instanceof zenvetia.core.provider.rsa.RSAPublicKey ? publicKey
				: new zenvetia.core.provider.rsa.RSAPublicKey((RSAPublicKey) publicKey);
	}

	/** A new RSA key pair of the given size. */
	public static SGKeyPair generate(int bits) throws NoSuchAlgorithmException {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(bits);
		KeyPair kp = g.generateKeyPair();
		return new SGKeyPair(new RAWPrivateKey(kp.getPrivate(), null), kp.getPublic());
	}

	public SGPrivateKey getPrivate() {
		return privateKey;
	}

	public PublicKey getPublic() {
		return publicKey;
	}
}
