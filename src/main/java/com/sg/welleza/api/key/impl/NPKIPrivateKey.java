package com.sg.welleza.api.key.impl;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * An NPKI private key file (signPri.key / kmPri.key): PKCS#8 EncryptedPrivateKeyInfo with seedCBCWithSHA1
 * (1.2.410.200004.1.15: PBKDF1-SHA1 key and IV, SEED-CBC), the random value kept as the PrivateKeyInfo
 * attribute randomNum (1.2.410.200004.10.1.1.3).
 */
public class NPKIPrivateKey extends SGPrivateKey {
	static final String SEED_CBC_WITH_SHA1 = "1.2.410.200004.1.15";
	static final String RANDOM_NUM = "1.2.410.200004.10.1.1.3";
	private static final int ITERATIONS = 2048;

	private final byte[] encoded;
	private final PrivateKey key;
	private final byte[] random;

	public NPKIPrivateKey(byte[] encoded, int type, String password) throws SGCryptoException {
		this.encoded = encoded;
		try {
			EncryptedPrivateKeyInfo epki = EncryptedPrivateKeyInfo.getInstance(ASN1Object.fromByteArray(encoded));
			AlgorithmIdentifier alg = epki.getEncryptionAlgorithm();
			if (!SEED_CBC_WITH_SHA1.equals(alg.getObjectId().getId())) {
				throw new SGCryptoException("unsupported key encryption algorithm: " + alg.getObjectId().getId());
			}
			ASN1Sequence params = ASN1Sequence.getInstance(alg.getParameters());
			byte[] salt = DEROctetString.getInstance(params.getObjectAt(0)).getOctets();
			int count = DERInteger.getInstance(params.getObjectAt(1)).getValue().intValue();
			byte[] plain = seed(false, password, salt, count, epki.getEncryptedData());
			PrivateKeyInfo pki = new PrivateKeyInfo(ASN1Sequence.getInstance(ASN1Object.fromByteArray(plain)));
			byte[] r = null;
			if (pki.getAttributes() != null) {
				for (Enumeration e = pki.getAttributes().getObjects(); e.hasMoreElements();) {
					Attribute a = Attribute.getInstance(e.nextElement());
					if (RANDOM_NUM.equals(a.getAttrType().getId())) {
						r = DERBitString.getInstance(a.getAttrValues().getObjectAt(0)).getBytes();
					}
				}
			}
			this.random = r;
			PrivateKeyInfo bare = new PrivateKeyInfo(pki.getAlgorithmId(), pki.getPrivateKey());
			this.key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bare.getDEREncoded()));
		} catch (SGCryptoException e) {
			throw e;
		} catch (Exception e) {
			throw new SGCryptoException("sg.key.decryptFail", e);
		}
	}

	public NPKIPrivateKey(String path, int type, String password) throws SGCryptoException, java.io.IOException {
		this(SGFile.readBytes(path), type, password);
	}

	/** Encrypts a key as an NPKI key file with the password, keeping the random value (may be null). */
	public static byte[] encrypt(PrivateKey key, byte[] random, String password) throws SGCryptoException {
		try {
			PrivateKeyInfo pki = new PrivateKeyInfo(ASN1Sequence.getInstance(ASN1Object.fromByteArray(key.getEncoded())));
			ASN1Set attrs = null;
			if (random != null) {
				attrs = new DERSet(new Attribute(new DERObjectIdentifier(RANDOM_NUM), new DERSet(new DERBitString(random))));
			}
			byte[] plain = new PrivateKeyInfo(pki.getAlgorithmId(), pki.getPrivateKey(), attrs).getDEREncoded();
			byte[] salt = SGRandom.generateRandom(8);
			ASN1EncodableVector params = new ASN1EncodableVector();
			params.add(new DEROctetString(salt));
			params.add(new DERInteger(ITERATIONS));
			AlgorithmIdentifier alg = new AlgorithmIdentifier(new DERObjectIdentifier(SEED_CBC_WITH_SHA1), new DERSequence(params));
			return new EncryptedPrivateKeyInfo(alg, seed(true, password, salt, ITERATIONS, plain)).getDEREncoded();
		} catch (Exception e) {
			throw new SGCryptoException("sg.key.encryptFail", e);
		}
	}

	/** PBKDF1-SHA1: key = DK[0..16], IV = SHA1(DK[16..20])[0..16]; then SEED-CBC with PKCS#5 padding. */
	private static byte[] seed(boolean encrypt, String password, byte[] salt, int count, byte[] data) throws Exception {
		SHA1Digest sha1 = new SHA1Digest();
		byte[] dk = new byte[20];
		byte[] pwd = password.getBytes(StandardCharsets.UTF_8);
		sha1.update(pwd, 0, pwd.length);
		sha1.update(salt, 0, salt.length);
		sha1.doFinal(dk, 0);
		for (int i = 1; i < count; i++) {
			sha1.update(dk, 0, dk.length);
			sha1.doFinal(dk, 0);
		}
		byte[] ivHash = new byte[20];
		sha1.update(dk, 16, 4);
		sha1.doFinal(ivHash, 0);
		BufferedBlockCipher c = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
		c.init(encrypt, new ParametersWithIV(new KeyParameter(Arrays.copyOf(dk, 16)), Arrays.copyOf(ivHash, 16)));
		byte[] out = new byte[c.getOutputSize(data.length)];
		int n = c.processBytes(data, 0, data.length, out, 0);
		n += c.doFinal(out, n);
		return Arrays.copyOf(out, n);
	}

	public PrivateKey getPrivateKey() {
		return key;
	}

	public byte[] getEncoded() {
		return encoded;
	}

	public byte[] getRandom() {
		return random;
	}

	public String getKeyType() {
		return "NPKI";
	}
}
