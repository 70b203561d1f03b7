/*
 * Builds a PKCS#7 SignedAndEnvelopedData ContentInfo. The content is encrypted with a block cipher
 * under one session key, that key is RSA-encrypted for each recipient certificate, and each signer
 * certificate adds one SignerInfo. Callers set algorithms, add signers and recipients, call init
 * to key the cipher, stream data through update and doFinal, and then call getEncoded. The mode
 * given to init decides two things: ATTACHED modes keep the ciphertext and embed it, while
 * DETACHED modes hand it back to the caller. Plain modes hash the plaintext with one digester,
 * while NO_ATTRIBUTE modes feed it to one SGSigner per signer certificate, paired with signerCerts
 * by index.
 */
package com.sg.welleza.api.cms;

import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import com.ellazo.security.asn1.cms.CMSObjectIdentifiers;
import com.ellazo.security.asn1.cms.ContentInfo;
import com.ellazo.security.asn1.cms.EncryptedContentInfo;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.KeyTransRecipientInfo;
import com.ellazo.security.asn1.cms.RecipientIdentifier;
import com.ellazo.security.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.cms.SignedAndEnvelopedData;
import com.ellazo.security.asn1.kisa.KISAObjectIdentifiers;
import com.ellazo.security.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 *  SGSignedAndEnvelopedData 생성기 이다.
 */
public class SGSignedAndEnvelopedDataGenerator extends SignedDataCommon {
	/**
	 * Modes passed to init; the ATTACHED pair embed the ciphertext in the output, and the DETACHED
	 * pair return it from update and doFinal instead.
	 */
	public static final int ATTACHED = 0;
	public static final int DETACHED = 1;
	/**
	 * The NO_ATTRIBUTE pair sign the plaintext with a separate SGSigner per certificate instead of
	 * passing a shared digest.
	 */
	public static final int ATTACHED_NO_ATTRIBUTE = 2;
	public static final int DETACHED_NO_ATTRIBUTE = 3;
	/**
	 * Current mode, read by update, doFinal and getEncoded to choose between digester and signers
	 * and between buffering and returning ciphertext.
	 */
	private int type = ATTACHED;
	private List recipients;
	/**
	 * Ciphertext collected in ATTACHED modes; getEncoded turns it into the encrypted content octet
	 * string.
	 */
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();
	private SGBlockCipher cipher = null;
	/**
	 * SGCertificateSet entries with each signer's certificate and private key; entry i pairs with
	 * signers entry i in NO_ATTRIBUTE modes.
	 */
	private List signerCerts = new ArrayList();
	/**
	 * Hashes the plaintext in ATTACHED and DETACHED modes; created by init, and its digest is
	 * taken in getEncoded.
	 */
	private SGMessageDigest digester = null;
	/**
	 * Stays null until a signer is added while type is a NO_ATTRIBUTE mode, or init sets such a mode.
	 */
	private List signers = null;

	// SignedAndEnvelopedData 구성요소
	private SGSecretKey secretKey;
	private EncryptedContentInfo encryptedContentInfo;
	private ASN1Set recipientInfos;
	private SignedAndEnvelopedData saeData;
	private String encAlgorithm;
	private String digestAlgorithm;

	/**
	 * Set only after init succeeds; while true, setEncAlgorithm and setDigestAlgorithm throw, and
	 * reset clears it.
	 */
	private boolean initialized = false;

	/**
	 * Reset and clear old data;
	 */
	public void reset() {
		// Returns to the default mode with no recipients and an empty ciphertext buffer;
		// signerCerts, signers and digester are left as they are.
		type = ATTACHED;
		recipients = new ArrayList();
		contents.reset();
		cipher.reset();

		secretKey = null;
		encryptedContentInfo = null;
		recipientInfos = null;
		initialized = false;

	}

	/**
	 * Builds an Generator using the default algorithm of SGBlockCipher.
	 */
	public SGSignedAndEnvelopedDataGenerator() {
		// Uses the cipher's default algorithm name, and the next constructor in the chain adds
		// SHA1 as the digest.
		this(new SGBlockCipher().getAlgorithm());
	}

	/**
	 * Builds an Generator using specified algorithm specs.
	 * @param encAlgorithm 'algorithm' or 'algorithm mode padding' string
	 */
	public SGSignedAndEnvelopedDataGenerator(String encAlgorithm) {
		this(encAlgorithm, "SHA1");
	}

	/**
	 * Stores both algorithm names and builds the content cipher at once; the digester and signers
	 * wait for init or addSignerCertificate.
	 */
	public SGSignedAndEnvelopedDataGenerator(String encAlgorithm, String digestAlgorithm) {
		this.encAlgorithm = encAlgorithm;
		this.digestAlgorithm = digestAlgorithm;
		cipher = new SGBlockCipher(encAlgorithm);

		recipients = new ArrayList();
	}

	public void setEncAlgorithm(String encAlgorithm) {
		if (initialized) {
			throw new IllegalStateException("Already Initialized!");
		}

		this.encAlgorithm = encAlgorithm;
		// Rebuilds the cipher so the new algorithm takes effect; the guard above allows this only
		// before init.
		cipher = new SGBlockCipher(encAlgorithm);
	}

	public void setDigestAlgorithm(String digestAlgorithm) {
		if (initialized) {
			throw new IllegalStateException("Already Initialized!");
		}
		this.digestAlgorithm = digestAlgorithm;
	}

	/**
	 * 디지털 서명용 인증서와 개인키를 지정한다.
	 * @param cert   인증서
	 * @param privKey 개인키
	 * @throws SGCryptoException
	 */
	public void addSignerCertificate(SGCertificate cert, SGPrivateKey privKey)
		throws SGCryptoException {

		SGCertificateSet certSet = new SGCertificateSet();
		certSet.setSignCertificate(cert);
		certSet.setSignPrivateKey(privKey);
		signerCerts.add(certSet);

		// The signer is created here only if the mode is already a NO_ATTRIBUTE one; otherwise
		// init(type) creates it when it sets such a mode, keeping the index pairing with signerCerts.
		if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
			if (signers == null)
				signers = new ArrayList();

			// The signature algorithm name is the digest, then "with", then the key algorithm; for
			// example, SHA1 with an RSA key gives SHA1withRSA.
			SGSigner signer = new SGSigner(
				digestAlgorithm + "with" + cert.getKeyAlgorithm());
			signer.init(privKey, cert);
			signers.add(signer);
		}
	}

	/**
	 * 암호화용 인증서를 추가한다.
	 * @param cert 암호화용 인증서
	 * @throws IllegalArgumentException
	 */
	public void addRecipient(SGCertificate cert) throws IllegalArgumentException {
		// Recipients are read only in getEncoded, so they can be added before or after init.
		recipients.add(cert);
	}

	/**
	 * 암호화용 인증서 List
	 */
	public List getRecipientList() {
		return recipients;
	}

	public SGCertificate getRecipient(int index) {
		return (SGCertificate)recipients.get(index);
	}

	/**
	 * Keys the content cipher. In ATTACHED or DETACHED mode it also creates the digester; the
	 * NO_ATTRIBUTE modes leave digester untouched and create the signers still missing.
	 */
	public void init(int type, SGSecretKey key) throws SGPkcs7Exception {
		// Mode and key are stored before the cipher is keyed; if keying throws, initialized stays
		// false.
		this.type = type;
		secretKey = key;
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key);

			if (type == ATTACHED || type == DETACHED) {
				digester = new SGMessageDigest(digestAlgorithm);
			}
			// In the NO_ATTRIBUTE modes, certificates added before this call get their signers now.
			if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
				if (signers == null)
					signers = new ArrayList();
				// Starts at signers.size() so signers made earlier are kept; for example, two
				// certificates added while ATTACHED, then init(ATTACHED_NO_ATTRIBUTE) with signers
				// empty, runs i = 0 and i = 1.
				for (int i = signers.size(); i < signerCerts.size(); i++) {
					SGCertificateSet certSet = (SGCertificateSet) signerCerts.get(i);
					SGSigner signer = new SGSigner(
						digestAlgorithm + "with" + certSet.getSignCertificate().getKeyAlgorithm());
					signer.init(certSet.getSignPrivateKey(), certSet.getSignCertificate());
					signers.add(signer);
				}
			}

		} catch (SGCryptoException e) {
			// Both exception kinds map to the same message key and keep the cause.
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
		initialized = true;
	}

	/**
	 * Generate Random Secret Key for content encoding.
	 * it generates 128 bit key value.
	 */
	public void init(int type) throws SGPkcs7Exception {
		init(type, SGSecretKeyFactory.getInstance().generate(16, 16));
	}

	/**
	 * Attached mode with a fresh random session key.
	 */
	public void init() throws SGPkcs7Exception {
		init(ATTACHED);
	}

	public byte[] update(byte[] input) throws SGPkcs7Exception {
		return update(input, 0, input.length);
	}

	public byte[] update(byte[] input, int offset, int len)
		throws SGPkcs7Exception {
		try {
			// The signers or the digester get the plaintext, before it is encrypted below.
			if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
				try {
					for (int i = 0; i < signers.size(); i++) {
						((SGSigner) signers.get(i)).update(input, offset, len);
					}
				} catch (SGCryptoException e) {
					throw new SGPkcs7Exception(e);
				} catch (SGException e) {
					throw new SGPkcs7Exception(e);
				}
			} else {
				digester.update(input, offset, len);
			}
			byte[] buf = cipher.update(input, offset, len);
			// In attached modes the cipher output is buffered and null is returned, so callers get
			// ciphertext only in detached modes.
			if (type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE) {
				contents.write(buf);
				buf = null;
			}
			return buf;

		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (java.io.IOException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
	}

	public byte[] doFinal() throws SGPkcs7Exception {
		try {
			// Flushes the cipher's last block, with the same attached and detached handling as
			// update.
			byte[] buf = cipher.doFinal();
			if (type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE) {
				contents.write(buf);
				buf = null;
			}
			return buf;

		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (java.io.IOException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
	}

	public byte[] doFinal(byte[] in) throws SGPkcs7Exception {
		return doFinal(in, 0, in.length);
	}

	public byte[] doFinal(byte[] in, int offset, int len)
		throws SGPkcs7Exception {
		try {
			if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
				try {
					for (int i = 0; i < signers.size(); i++) {
						((SGSigner) signers.get(i)).update(in, offset, len);
					}
				} catch (SGCryptoException e) {
					throw new SGPkcs7Exception(e);
				} catch (SGException e) {
					throw new SGPkcs7Exception(e);
				}
			} else {
				digester.update(in, offset, len);
			}

			// The final chunk is hashed or signed before the cipher finishes, so both cover the
			// whole input.
			byte[] buf = cipher.doFinal(in, offset, len);
			if (type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE) {
				contents.write(buf);
				buf = null;
			}
			return buf;

		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (SGException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		} catch (java.io.IOException e) {
			throw new SGPkcs7Exception(
				"sg.pkcs7.sysmetricKeyEncryptionFail", e);
		}
	}

	/**
	 * Get the ASN.1 DER Encoded SG Enveloped Data Contents.
	 * @return Encoded Enveloped Data Content ( Total Encoded SGEnvelopedData. )
	 */
	public byte[] getEncoded() throws SGPkcs7Exception {
		ContentInfo cInfo;

		AlgorithmIdentifier encryptionAlgorithm = null;
		try {
			// Only these three encAlgorithm strings can be encoded, each with the session key's IV
			// as its parameter; any other name throws here.
			if (encAlgorithm.equals("SEED/CBC/PKCS5")) {
				encryptionAlgorithm = new AlgorithmIdentifier(
					KISAObjectIdentifiers.id_seedCBC,
					new DEROctetString(secretKey.getIv()));
			} else if (encAlgorithm.equals("ARIA/CBC/PKCS5")) {
				encryptionAlgorithm = new AlgorithmIdentifier(
					new DERObjectIdentifier("1.2.410.200004.5.2.100.2"),
					new DEROctetString(secretKey.getIv()));
			} else if (encAlgorithm.equals("ARIA")) {
				encryptionAlgorithm = new AlgorithmIdentifier(
					new DERObjectIdentifier("1.2.410.200004.5.2.100.2"),
					new DEROctetString(secretKey.getIv()));
			} else {
				throw new SGPkcs7Exception("sg.common.noSuchAlgorithm");
			}
		} catch (Exception e) {
			Object[] objs = new Object[1];
			objs[0] = "SGEnvelopedData";
			throw new SGPkcs7Exception("sg.pkcs7.encodeingFail", objs, e);
		}

		// 1. Encrypted Content Info 만들기
		encryptedContentInfo =
			new EncryptedContentInfo(
				CMSObjectIdentifiers.data,
				encryptionAlgorithm,
				(type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE
					? new DEROctetString(contents.toByteArray())
					: null));

		// 2. Recipient Info 만들기
		recipientInfos = getRecipientInfos(secretKey.getKey());

		// 3. digital signature all content
		byte digest[] = null;
		// digester stays null unless init ran in ATTACHED or DETACHED mode, and then digest is
		// null and the signatures come from signers.
		if (digester == null) {
			digest = null;
		} else {
			// The digest is taken here, so update and doFinal must have fed all the data before
			// getEncoded.
			digest = digester.digest();
		}

		DERSet certs = new DERSet();

		DERSet signerInfos = new DERSet();

		// Each signer adds one certificate and one SignerInfo, in the order the signers were
		// added.
		for (int i = 0; i < signerCerts.size(); i++) {
			SGCertificateSet certSet = (SGCertificateSet) signerCerts.get(i);
			try {
				certs.addObject(
					ASN1Object.fromByteArray(
						certSet.getSignCertificate().getEncoded()));
			} catch (java.io.IOException ex) {
				throw new SGPkcs7Exception(ex);
			}

			try {
				byte[] signature = null;
				if (type == ATTACHED_NO_ATTRIBUTE
					|| type == DETACHED_NO_ATTRIBUTE) {
					// In NO_ATTRIBUTE modes the signer at the same index produces the finished
					// signature; in other modes signature stays null and digest is used instead.
					signature = ((SGSigner) signers.get(i)).sign();
				}

				// Each signer gets a fresh cipher keyed with the session key, so the content
				// cipher's state is not touched.
				SGBlockCipher tmpCipher = new SGBlockCipher(encAlgorithm);
				tmpCipher.init(Cipher.ENCRYPT_MODE, secretKey);

				signerInfos.addObject(
					getSignerInfo(
						tmpCipher,
						certSet.getSignCertificate(),
						certSet.getSignPrivateKey(),
						digestAlgorithm,
						digest,
						signature));
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception(e);
			} catch (SGException e) {
				throw new SGPkcs7Exception(e);
			}
		}

		DERSet digestAlgos = new DERSet();
		// Only one digest algorithm is listed, because every signer uses digestAlgorithm.
		AlgorithmIdentifier digestAlgo = new AlgorithmIdentifier(new DERObjectIdentifier(OID.getAlgOid(digestAlgorithm)));
		digestAlgos.addObject(digestAlgo);

		// SignedAndEnvelopedData
		saeData =
			new SignedAndEnvelopedData(
				recipientInfos,
				digestAlgos,
				encryptedContentInfo,
				certs,
				null,
				signerInfos);

		// ContentInfo
		cInfo = new ContentInfo(CMSObjectIdentifiers.signedAndEnvelopedData, saeData);

		// Kept so getEncodedString returns the same bytes as PEM.
		return encoded = cInfo.getDEREncoded();

	}

	/**
	 * Encrypted Content Info Data Types
	 */
	public EncryptedContentInfo getEncryptedContentInfo() {
		// Null until getEncoded builds it, and reset sets it back to null.
		return encryptedContentInfo;
	}

	/**
	 * Recipient Info Data Types
	 */
	public ASN1Set getRecipientInfos() {
		// Null until getEncoded builds it, and reset sets it back to null.
		return recipientInfos;
	}

	private ASN1Set getRecipientInfos(byte[] secretKeyBytes)
		throws SGPkcs7Exception {

		DERSet allRecipientInfo = new DERSet();

		// 여러명의 수신자를 위해서 수신자의 개수만큼 만든다.
		try {
			SGCertificate cert = null;
			// One RSA cipher is re-initialised with each recipient's certificate in turn.
			SGRsaCipher cipher = new SGRsaCipher("RSA");
			for (int i = 0; i < recipients.size(); i++) {
				cert = (SGCertificate) recipients.get(i);

				// recipient identifer-issuer and serial number
				IssuerAndSerialNumber recipientId = CMSUtillities.getIssuerAndSerialNumber(cert);

				// encryption algorithm
				AlgorithmIdentifier encAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);

				// encrypted content-encryption key
				cipher.init(cert);
				// The raw session-key bytes are encrypted with the recipient's public key, and a
				// null result counts as failure.
				byte[] encCEK = cipher.doFinal(secretKeyBytes);
				if (encCEK == null)
					throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail");

				DEROctetString encContentEncryptedKey = new DEROctetString(encCEK);

				// A RecipientInfo for each recipient
				RecipientInfo recepientInfo = new RecipientInfo(new KeyTransRecipientInfo(new RecipientIdentifier(recipientId), encAlg, encContentEncryptedKey));

				// RecipientInfos are added in the order the recipients were added.
				allRecipientInfo.addObject(recepientInfo);
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail");
		}

		return allRecipientInfo;
	}

	/** The PKCS#7 of the last getEncoded() call, as PEM text. */
	public String getEncodedString() throws SGPkcs7Exception {
		return new String(toPEMString(encoded));
	}

	private byte[] encoded;
}
