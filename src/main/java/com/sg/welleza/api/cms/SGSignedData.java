package com.sg.welleza.api.cms;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERUTCTime;
import com.ellazo.security.asn1.cms.Attribute;
import com.ellazo.security.asn1.cms.CMSObjectIdentifiers;
import com.ellazo.security.asn1.cms.ContentInfo;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.SignedData;
import com.ellazo.security.asn1.cms.SignerInfo;
import com.ellazo.security.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import zenvetia.core.provider.ZenveTia;

/**
 * PKCS#7 SignedData Class
 * It parses and verifies attached messages, and detached messages
 * when initialized with initDetached(byte[] p7Encoded).
 * <pre>
 * And this class can support multi signer.
 * Here is usage of this class:
 *  <u>CoSigned Message</u>
 *      1. new SGSignedData();
 *      2. initAttached();
 *      3. update(oldP7Encoded)
 *      4. verify
 *      5. call addSigner(x509Cert, privKey, digestAlgorithm) method
 *      6. call getEncoded
 * Receiver:
 * 	    1. new SGSignedData()
 * 		2. call initAttached() method
 *      3. call update(p7Encoded) method, may be called many times
 *      4. call verify method, which returns the content
 * 		* for Detached Message, you must call initDetached(byte[] p7Encoded),
 * 		  then call update(detachedMessage) and verify
 * </pre>
 * 
 * 
 * @see SGSignedDataGenerator
 */
public class SGSignedData extends SignedDataCommon {
	/* Logger */
	private static Logger log = LoggerFactory.getInstance().getLogger(SGSignedData.class);

	/* [ ATTACHED | DETACHED ] */
	protected int type = SGSignedDataGenerator.ATTACHED;

	/**
	 *  SignedData ASN.1 Object. 
	 */
	private SignedData signedData = null;

	/* Contents Data */
	private byte[] contentData = null;
	
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();
	/* Digester List */
	private SGMessageDigest[] digesters = null;

	/* Co-Signer Digester Map  */
	private HashMap digestMap = null;

	/* Co-Signer Verifiers Map */
	private HashMap verifierMap = null;

	/* Verifiers */
	private SGSignVerifier[] signVerifiers = null;
	
	/**
	 * Initialize SGSignedData for detached message.
	 * The detached content must then be passed to update before calling verify.
	 * @param p7Encoded PKCS#7 SignedData encoded bytes
	 * @throws SGCryptoException if the digesters cannot be created
	 * @throws SGException if decoding or verifier initialization fails
	 */
	public void initDetached(byte[] p7Encoded) throws SGCryptoException, SGException {
		type = SGSignedDataGenerator.DETACHED;
		doDecode(p7Encoded);			
		initDigesters();
	}

	/**
	 * Decode SignedData Content
	 * 
	 * @param data PKCS#7 SignedData ASN.1 Encoded byte array (BER/DER)
	 */
	private void doDecode(byte[] data) throws SGPkcs7Exception {
		ContentInfo ci = getContentInfo(data);

		signedData = SignedData.getInstance(ci.getContent());
	}
	
	/**
	 * initialize signed data parser for Attached message
	 */
	public void initAttached() {
		this.type = SGSignedDataGenerator.ATTACHED;
	}

	
	/**
	 * Add contents to be signed
	 * 
	 * @param input	Contents to be signed
	 * @throws SGPkcs7Exception 
	 */
	public void update(byte[] input) throws SGPkcs7Exception {
		update(input, 0, input.length);
	}
	/**
	 * Add contents to be signed
	 * 
	 * @param input	Contents to be signed.
	 * @param offset contents offset
	 * @param length contents length
	 * @throws SGPkcs7Exception 
	 */
	public void update(byte[] input, int offset, int length) throws SGPkcs7Exception {
		if (type == SGSignedDataGenerator.ATTACHED) {
			contents.write(input, offset, length);
		} else {
			int i;
			if (digesters != null) {
				for (i = 0; i < digesters.length; i++) {
					digesters[i].update(input, offset, length);
				}
			}
			
			if (signVerifiers != null) {
				for (i = 0; i < signVerifiers.length; i++) {
					try {
						signVerifiers[i].update(input, offset, length);
					} catch (SGCryptoException e) {
						throw new SGPkcs7Exception(e);
					} catch (SGException e) {
						throw new SGPkcs7Exception(e);
					}
				}
			}
		}
	}
	

	/**
	 * Signature verification.
	 * 
	 * See the following order:
	 * <p><b>Attached Message</b>
	 * <pre>
	 * 1. new SGSignedData();
	 * 2. initAttached();
	 * 3. update(p7Encoded);
	 * 4. verify
	 * </pre>
	 * 
	 * <p><b>Detached Message</b>
	 * <pre>
	 * 1. new SGSignedData();
	 * 2. initDetached(p7Encoded);
	 * 3. update(detachedMessage);
	 * 4. verify
	 * </pre>
	 * 
	 * @return Verified Message
	 * @throws SGPkcs7Exception	Verification Failed
	 */	
	public byte[] verify() throws SGPkcs7Exception {
		if (type == SGSignedDataGenerator.ATTACHED) {// Attached Message
			doDecode(contents.toByteArray());
			contents.reset();
			initDigesters();
			if(signedData.getEncapContentInfo().getContentType().equals(CMSObjectIdentifiers.data)) {
				contentData = DEROctetString.getInstance(signedData.getEncapContentInfo().getContent()).getOctets();
			}
			
			if (contentData == null) {
				throw new IllegalArgumentException("Illegal SignedData: Content is null!!");
			}
			// ## Digest contentData
			int i;
			if (digesters != null) {
				for (i = 0; i < digesters.length; i++) {
					digesters[i].update(contentData);
				}
			}
			
			if (signVerifiers != null) {
				for (i = 0; i < signVerifiers.length; i++) {
					try {
						signVerifiers[i].update(contentData);
					} catch (SGCryptoException e) {
						throw new SGPkcs7Exception(e);
					} catch (SGException e) {
						throw new SGPkcs7Exception(e);
					}
				}
			}
		}
		
		verifySign(null, digestMap, verifierMap, signedData.getCertificates(), signedData.getSignerInfos());
		return contentData;
	}
	
	/**
	 * Add SignedData with SGCertificate, SGPrivateKey, 
	 * digest algorithm(default for SGCertificate algorithm default). 
	 * <pre>
	 * Do not change the order of arguments.
	 * Thread safe : No
	 * @param cert Signer's certificate
	 * @param privKey Signer's private key
	 * @param digestAlgorithm digest algorithm
	 * </pre>
	 * 
	 * @exception SGPkcs7Exception CoSigning Failed 
	 */
	public void addSigner(SGCertificate cert, SGPrivateKey privKey, String digestAlgorithm) throws SGPkcs7Exception {
		try {
			ASN1Set digestAlgos = null;
			ASN1Set crls = null;
			ASN1Set certs = null;
			ASN1Set signers = null;
			
			digestAlgos = signedData.getDigestAlgorithms();
			certs = signedData.getCertificates();
			crls = signedData.getCRLs();
			signers = signedData.getSignerInfos();
			
			Enumeration en = signedData.getSignerInfos().getObjects();
			
			SignerInfo si = null;
			
			byte[] attributeDigest = null;
			
			while(en.hasMoreElements()) {
				si = SignerInfo.getInstance(en.nextElement());
				ASN1Set set = si.getAuthenticatedAttributes();
				if (set != null) {
					Enumeration en2 = si.getAuthenticatedAttributes().getObjects();
					
					while(en2.hasMoreElements()) {
						Attribute attribute = Attribute.getInstance(en2.nextElement());
						
						if (attribute.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_messageDigest)) {
							
							ASN1Set set2 = attribute.getAttrValues();
							attributeDigest = DEROctetString.getInstance(set2.getObjectAt(0)).getOctets();
						}
					}
					break;
				}
			}
			
			if( attributeDigest == null) {
				if ( contentData != null) {
					SGSigner signer = null;
					
					if (digestAlgos.size() > 0) {
						String oid = AlgorithmIdentifier.getInstance(digestAlgos.getObjectAt(0)).getObjectId().getId();
						digestAlgorithm = OID.getAlgName(oid);
					}
					
					signer = new SGSigner(digestAlgorithm+"with"+cert.getKeyAlgorithm());
					signer.init(privKey, cert);
					signer.update(contentData);
					
					signers.addObject(getSignerInfo(null, cert, privKey, digestAlgorithm, null, signer.sign()));
				} else {
					throw new IllegalStateException("Detached Message is not support!");
				}
			} else {
				if (digestAlgorithm != null) {
					if (!digestAlgorithm.equalsIgnoreCase(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId()))) {
						// recalculate attributeDigest
						if( signedData.getEncapContentInfo() != null) {
							
							SGMessageDigest digest = new SGMessageDigest(digestAlgorithm);
							digest.update(contentData);

							attributeDigest = digest.digest();
							
						} else {
							throw new IllegalStateException("Detached Message is not support!");
						}
					}
				} else {
					digestAlgorithm = OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId());
				}
				
				signers.addObject(getSignerInfo(null, cert, privKey, digestAlgorithm, attributeDigest, null));
			}
			
			certs.addObject(ASN1Object.fromByteArray(cert.getEncoded()));
			signedData = new SignedData(digestAlgos, signedData.getEncapContentInfo(), certs, crls, signers);
		} catch (Exception e) {
			throw new SGPkcs7Exception("sg.pkcs7.verificationFail", new Object[]{"SGSignedData"}, e);
		}
	}

	/**
	 * Add SignedData with SGCertificate and SGPrivateKey. 
	 * <pre>
	 * Do not change the order of arguments.
	 * Thread safe : No
	 * @param cert Signer's certificate
	 * @param privKey Signer's private key
	 * </pre>
	 * 
	 * @exception SGPkcs7Exception CoSigning Failed 
	 */
	public void addSigner(SGCertificate cert, SGPrivateKey privKey) throws SGPkcs7Exception {
		addSigner(cert, privKey, null);
	}
	
	/**
	 * Output is PKCS#7-SignedData DER Encoded bytes.
	 * @return PKCS#7-SignedData DER Encoded bytes
	 */
	public byte[] getEncoded() throws SGPkcs7Exception {
		if (signedData == null) {
			throw new IllegalStateException("is not verified SignedData.");
		}
		ContentInfo contentInfo = new ContentInfo(CMSObjectIdentifiers.signedData , signedData);
		return contentInfo.getDEREncoded();
	}

	/**
	 * You should call this method when you want to reuse this SGSignedData instance.
	 */
	public void reset() {
		contents.reset();
		signedData = null;
		contentData = null;
		digesters = null;
		digestMap = null;
	}

	/**
	 * initialized digesters for message digest.
	 */
	private void initDigesters() throws SGPkcs7Exception {
		verifierMap = new HashMap();
		digestMap = new HashMap();
		ASN1Set signers = signedData.getSignerInfos();
		Enumeration en = signers.getObjects();
		try {
			while (en.hasMoreElements()) {
				SignerInfo si = SignerInfo.getInstance(en.nextElement());
				
				// A signer without authenticated attributes signed the content directly,
				// so its signature is checked with a verifier fed with the content.
				// A signer with authenticated attributes needs a digest of the content.
				if (si.getAuthenticatedAttributes() == null) {
					// signed attributes is not exist
					SGCertificate cert = findCertificate(si);
					if (cert == null) {
						throw new SGPkcs7Exception("cannot find certificate with (issuer = " 
								+ IssuerAndSerialNumber.getInstance(si.getSID().getId()).getName().toString()
								+ ", sn = "
								+ IssuerAndSerialNumber.getInstance(si.getSID().getId()).getSerialNumber().getValue().intValue());
					}
					SGSignVerifier verifier = new SGSignVerifier(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId())+"with"+cert.getKeyAlgorithm());
					
					try {
						verifier.init(cert);
					} catch (SGException e) {
						throw new SGPkcs7Exception(e);
					}
					
					verifierMap.put(IssuerAndSerialNumber.getInstance(si.getSID().getId()), verifier);

				} else {
					SGMessageDigest 
					digester = new SGMessageDigest(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId()));
					digestMap.put(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId()), digester);
				}				
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.verifyFail", e);
		}
		
		digesters = new SGMessageDigest[digestMap.size()];
		digestMap.values().toArray(digesters);
		
		signVerifiers = new SGSignVerifier[verifierMap.size()];
		verifierMap.values().toArray(signVerifiers);
	}

	/**
	 * find correct SGCertificate with SignerIdentifier
	 * @return correct SGCertificate ,if it is null , cannot find in SignedData's Certificates
	 */
	private SGCertificate findCertificate(SignerInfo si) throws SGCryptoException {
		ASN1Set certs = signedData.getCertificates();
		IssuerAndSerialNumber isn = IssuerAndSerialNumber.getInstance(si.getSID().getId());
		String issuerDN = isn.getName().toString().toUpperCase();
		BigInteger serial = isn.getSerialNumber().getValue();

		// find cert with issuer and serialnumber
		Enumeration en = certs.getObjects();
		
		SGCertificate cert = null;
		
		while (en.hasMoreElements()) {
			cert = SGCertificateFactory.getInstance().generateCertificate(((ASN1Object) en.nextElement()).getDEREncoded());
			
			if (cert.getIssuerDN().toUpperCase().equals(issuerDN)
					&& (serial.compareTo(new BigInteger(cert.getSerialNumber())) == 0)) {
				break;
			} else {
				cert = null;
			}
		}
		
		return cert;
	}

	/**
	 * Returns ASN.1 Signed Data object
	 * 
	 * @return ASN.1 SignedData object
	 */
	public SignedData getSignedData() {
		return signedData;
	}
	
	public List getSignatureInfos() throws SGPkcs7Exception {
		ASN1Set signerInfos = signedData.getSignerInfos();
		Enumeration en = signerInfos.getObjects();
		List results = new ArrayList();
		

		while (en.hasMoreElements()) {
			SignerInfo si = SignerInfo.getInstance(en.nextElement());
			
			if(si.getSID().isTagged()) {
				throw new SGPkcs7Exception("not supported signed message because SignerIdentifier is not IssuerAndSerialNumber!");
			}
			
			SGCertificate signCert = getCertificate(signedData.getCertificates(), IssuerAndSerialNumber.getInstance(si.getSID().getId()));
			SGSignatureInfo info = null;
			
			if (si.getAuthenticatedAttributes() != null) {
				Enumeration attrs = si.getAuthenticatedAttributes().getObjects();
				
				while (attrs.hasMoreElements()) {
					AttributeTypeAndValue atv = AttributeTypeAndValue.getInstance(attrs.nextElement());
					if (atv.getType().equals(PKCSObjectIdentifiers.pkcs_9_at_signingTime)) {
						info = new SGSignatureInfo(signCert, DERUTCTime.getInstance(atv.getValue() instanceof ASN1Set ? ((ASN1Set) atv.getValue()).getObjectAt(0) : atv.getValue()).getTime());
					}
				}
			}
			
			if (info == null) {
				info = new SGSignatureInfo(signCert, null);
			}
			results.add(info);
		}
		return results;
	}

	
	public static List getSignatureInfos(byte[] p7Bytes) throws SGCryptoException, SGException {
		ZenveTia.addProvider();
		SGSignedData sd = new SGSignedData();
		sd.initAttached();
		sd.update(p7Bytes);
		sd.verify();
		return sd.getSignatureInfos();
	}
}
