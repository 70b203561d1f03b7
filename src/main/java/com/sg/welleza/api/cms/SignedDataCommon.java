/*
 * Builds and checks the SignerInfo entries of a PKCS#7/CMS signed message. getSignerInfo makes one
 * signer entry. It either signs a fresh set of signed attributes or wraps a signature the caller
 * already has, and it can pass the signature through a block cipher before storing it. verifySign
 * walks every SignerInfo. When a signer has attributes, it compares the messageDigest attribute
 * with digests the caller accumulated and checks the signature against a certificate found in the
 * message; otherwise it uses a verifier the caller prepared. Both sides must use the same optional
 * cipher, because the stored signature octets are the cipher output.
 */
package com.sg.welleza.api.cms;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import com.ellazo.security.asn1.DERUTCTime;
import com.ellazo.security.asn1.cms.CMSObjectIdentifiers;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.SignerIdentifier;
import com.ellazo.security.asn1.cms.SignerInfo;
import com.ellazo.security.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.asn1.x509.X509Name;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SignedDataCommon extends SGPKCS7Data {
	private static Logger log = LoggerFactory.getInstance().getLogger(SignedDataCommon.class);

	/** The signed content, once decoded (subclasses that verify keep it here). */
	protected byte[] contentData;

	/**
	 * Returns a new array of exactly len bytes starting at off. If off + len runs past the source,
	 * it throws IndexOutOfBoundsException, and a negative len throws NegativeArraySizeException.
	 */
	public byte[] copyBytes(byte[] bytes, int off, int len) {
		byte[] dest = new byte[len];
		System.arraycopy(bytes, off, dest, 0, len);
		return dest;
	}
	
	/**
	 * Turns a map of algorithm name to running SGMessageDigest into a map of algorithm name to
	 * finished digest bytes, calling digest() once per entry. Keys must be String and values
	 * SGMessageDigest, or the casts throw ClassCastException.
	 */
	protected Map getDigestValues(Map digests) {
		HashMap map = new HashMap();
		Iterator i = digests.keySet().iterator();
		while (i.hasNext()) {
			String alg = (String) i.next();
			SGMessageDigest digester = (SGMessageDigest) digests.get(alg);
			map.put(alg, digester.digest());
		}
		return map;
	}
	
	/**
	 * Decodes each certificate in the set in turn and returns the first one whose issuer DN and
	 * serial number form an IssuerAndSerialNumber equal to ian. Returns null when none matches. A
	 * certificate that fails to decode ends the search with SGPkcs7Exception.
	 */
	public SGCertificate getCertificate(ASN1Set certs, IssuerAndSerialNumber ian) throws SGPkcs7Exception {
		Enumeration en = certs.getObjects();
		SGCertificate cert;
		try {
			while (en.hasMoreElements()) {
				cert = SGCertificateFactory.getInstance().generateCertificate(((ASN1Object) en.nextElement()).getDEREncoded());
				if (ian.equals(new IssuerAndSerialNumber((X509Name) cert.getX509Certificate().getIssuerDN(), cert.getX509Certificate().getSerialNumber()))) {
					return cert;
				}
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception(e);
		}
		return null;
	}
	
	protected SignerInfo getSignerInfo(SGBlockCipher cipher, SGCertificate signCert, SGPrivateKey privKey, 
			String digestAlgorithm, byte[] digest, byte[] signature) throws SGPkcs7Exception {
		IssuerAndSerialNumber issuer = CMSUtillities.getIssuerAndSerialNumber(signCert);
		String signAlgorithm = signCert.getKeyAlgorithm();
		SignerInfo info;
		
		AlgorithmIdentifier algoID = new AlgorithmIdentifier(new DERObjectIdentifier(OID.getAlgOid(digestAlgorithm)));
		// With no signature supplied, signs a new attribute set holding the content type, the
		// given digest as messageDigest, and the current time. The algorithm name is
		// digestAlgorithm + "with" + the key algorithm, e.g. SHA256 and RSA give SHA256withRSA.
		if (signature == null) {
			DERSet signedAttr = new DERSet();
			signedAttr.addObject(new AttributeTypeAndValue(PKCSObjectIdentifiers.pkcs_9_at_contentType, CMSObjectIdentifiers.data));
			signedAttr.addObject(new AttributeTypeAndValue(PKCSObjectIdentifiers.pkcs_9_at_messageDigest, new DEROctetString(digest)));
			signedAttr.addObject(new AttributeTypeAndValue(PKCSObjectIdentifiers.pkcs_9_at_signingTime, new DERUTCTime(new Date())));
			try {
				SGSigner signer = new SGSigner(digestAlgorithm + "with" + signAlgorithm);
				signer.init(privKey, signCert);
				// The signature covers the DER encoding of the attribute set, which is the same
				// input verifySign feeds its verifier.
				signer.update(signedAttr.getDEREncoded());
				signature = signer.sign();
			} catch (Exception e) {
				Object[] exArgs = {"SGSignedData"};
				throw new SGPkcs7Exception("sg.pkcs7.signatureFail", exArgs, e);
			}
			try {
				// When a cipher is given, the stored octets are cipher.doFinal(signature) rather
				// than the raw signature.
				info = new SignerInfo(new SignerIdentifier(issuer), algoID, signedAttr, 
						new AlgorithmIdentifier(new DERObjectIdentifier(OID.getAlgOid(signAlgorithm))), 
						new DEROctetString(cipher == null ? signature : cipher.doFinal(signature)), null);
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception(e);
			}
		} else {
			// A caller-supplied signature is stored without signed attributes, so verifySign later
			// handles this signer through its verifierMap branch.
			try {
				info = new SignerInfo(new SignerIdentifier(issuer), algoID, null, 
						new AlgorithmIdentifier(new DERObjectIdentifier(OID.getAlgOid(signAlgorithm))), 
						new DEROctetString(cipher == null ? signature : cipher.doFinal(signature)), null);
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception(e);
			}
		}
		return info;
	}
	protected void verifySign(SGBlockCipher cipher, Map digestMap, Map verifierMap, ASN1Set certificates, ASN1Set signers) throws SGPkcs7Exception {
		SignerInfo si;
		Enumeration en;
		// Finishes all running digests once, up front. Each SignerInfo is then checked against
		// these values by the name of its digest algorithm.
		Map digests = getDigestValues(digestMap);
		
		boolean verified;
		
		en = signers.getObjects();
		// Every signer must pass; the first failure throws and stops the loop.
		while (en.hasMoreElements()) {
			si = SignerInfo.getInstance(en.nextElement());
			try {
				if (si.getAuthenticatedAttributes() != null) {
					byte[] digestData = null;
					
					Enumeration attrs = si.getAuthenticatedAttributes().getObjects();
					while (attrs.hasMoreElements()) {
						AttributeTypeAndValue atv = AttributeTypeAndValue.getInstance(attrs.nextElement());
						if (atv.getType().equals(PKCSObjectIdentifiers.pkcs_9_at_messageDigest)) {
							// The attribute value may arrive wrapped in a set, in which case its
							// first element is taken. If several messageDigest attributes are
							// present, the last one wins.
							digestData = DEROctetString.getInstance(atv.getValue() instanceof DERSet ? DERSet.getInstance(atv.getValue()).getObjectAt(0) : atv.getValue()).getOctets();
						}
					}
					
					// Fails here if the attribute is missing, or if the digest algorithm's name
					// has no entry in digests (get returns null, which never equals the attribute
					// bytes).
					if (digestData == null || !Arrays.equals((byte[]) digests.get(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId())), digestData)) {
						throw new SGPkcs7Exception("sg.pkcs7.verifyFail");
					}
					
					String signAlgorithm = OID.getAlgName(si.getDigestEncryptionAlgorithm().getObjectId().getId());
					
					// An encryption algorithm name without WITH, in any case, is prefixed with the
					// digest algorithm name and "with" to form a combined signature algorithm
					// name.
					if (signAlgorithm.toUpperCase().indexOf("WITH") < 0) {
						signAlgorithm = OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId()) + "with" + signAlgorithm;
					}
					
					SGSignVerifier verifier = new SGSignVerifier(signAlgorithm);
					verifier.init(getCertificate(certificates, IssuerAndSerialNumber.getInstance(si.getSID().getId())));
					verifier.update(si.getAuthenticatedAttributes().getDEREncoded());
					
					verified = false;
					boolean doOldVerify = false;

					try {
						// With a cipher, the stored octets are decrypted first. If that path
						// throws, the raw octets are verified instead, and doOldVerify records
						// that this retry already happened.
						verified = verifier.verify(cipher == null ? si.getEncryptedDigest().getOctets() : cipher.doFinal(si.getEncryptedDigest().getOctets()));
					} catch (Exception e) {
						if (cipher != null) {
							verified = verifier.verify(si.getEncryptedDigest().getOctets());
							doOldVerify = true;
						}
					}
					
					
					// A decrypted signature that simply fails to verify also gets one retry on the
					// raw octets, so octets stored without the cipher can still verify.
					if (cipher != null && !verified && !doOldVerify) {
						verified = verifier.verify(si.getEncryptedDigest().getOctets());						
					}
					
					if (!verified) {
						throw new SGPkcs7Exception("sg.pkcs7.verifyFail");
					}
				} else {
					// With no signed attributes there is nothing to recompute here. A verifier
					// prepared by the caller is looked up by the signer's IssuerAndSerialNumber,
					// and a missing entry counts as failure.
					SGSignVerifier verifier = (SGSignVerifier) verifierMap.get(IssuerAndSerialNumber.getInstance(si.getSID().getId()));
					if (verifier == null || !verifier.verify(cipher == null ? si.getEncryptedDigest().getOctets() : cipher.doFinal(si.getEncryptedDigest().getOctets()))) {
						throw new SGPkcs7Exception("sg.pkcs7.verifyFail");
					}
				}
			} catch (SGPkcs7Exception e) {
				throw e;
			} catch (Exception e) {
				throw new SGPkcs7Exception("sg.pkcs7.verifyFail", e);
			}
		}
		// Reached only after every signer in the set has verified.
		if (log.isDebugEnabled()) log.debug("signature verification successful!");
	}
}
