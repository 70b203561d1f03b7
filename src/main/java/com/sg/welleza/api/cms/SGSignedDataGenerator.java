package com.sg.welleza.api.cms;

import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import com.ellazo.security.asn1.cms.CMSObjectIdentifiers;
import com.ellazo.security.asn1.cms.ContentInfo;
import com.ellazo.security.asn1.cms.SignedData;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGMessageDigest;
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

/**
 * PKCS#7 SignedData Generator Class<br>
 * It generates attached messages and, optionally, detached messages.<br>
 * 
 * Here is usage of this class:<br>
 * Brain of this class is on init([type]) method argument. default is [ attached ].<br>
 * 
 * [type] : [ attached | attached no attribute | detached | detached no attribute ] <br>
 * 
 * <b>1. Generate Detached Message:</b><br>
 * SGSignedDataGenerator sg = new SGSignedDataGenerator();<br>
 * sg.addSignerCertificate(Certificate, PrivateKey);<br>
 * sg.init(SGSignedDataGenerator.DETACHED);<br>
 * sg.update(PlainText);<br>
 * sg.getEncoded();<br>
 * 
 * <b>2. Generate Detached No Attribute Message (for XML Signature):</b><br>
 * SGSignedDataGenerator sg = new SGSignedDataGenerator();<br>
 * sg.init(SGSignedDataGenerator.DETACHED_NO_ATTRIBUTE);<br>
 * sg.addSignerCertificate(Certificate, PrivateKey);<br>
 * sg.update(PlainText);<br>
 * sg.getEncoded();<br>
 * 
 * <b>3. Generate Attached Message (Default):</b><br>
 * SGSignedDataGenerator sg = new SGSignedDataGenerator();<br>
 * sg.addSignerCertificate(Certificate, PrivateKey);<br>
 * sg.init(SGSignedDataGenerator.ATTACHED);<br>
 * sg.update(PlainText);<br>
 * sg.getEncoded();<br>
 * 
 * <b>4. Generate Attached No Attribute Message:</b><br>
 * SGSignedDataGenerator sg = new SGSignedDataGenerator();<br>
 * sg.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);<br>
 * sg.addSignerCertificate(Certificate, PrivateKey);<br>
 * sg.update(PlainText);<br>
 * sg.getEncoded();<br>
 * 
 * You can make a CoSigned message with SGSignedData class.
 * 
 * @see SGSignedData
 */
public class SGSignedDataGenerator extends SignedDataCommon {
	/**
	 * Process signature without signedAttributes
	 */
	public static final int ATTACHED_NO_ATTRIBUTE = 2;
	/**
	 * Process detached signature without signedAttributes
	 */
	public static final int DETACHED_NO_ATTRIBUTE = 3;
	/**
	 * Process attached signature (default)
	 */
	public static final int ATTACHED = 0;
	/**
	 * Process detached signature
	 */
	public static final int DETACHED = 1;
//	 [ ATTACHED | DETACHED | ATTACHED_NO_ATTRIBUTE | DETACHED_NO_ATTRIBUTE] 
	private int type = ATTACHED;
	
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();
	
	/* Signer List */
	private List signerCerts = new ArrayList();
	
	/* Message Digester */
	private SGMessageDigest digester = null;
	
	/* Signers of NO Attribute Mode  */
	private List signers = null;
	
	/* digestAlgorithm */
	private String digestAlgorithm;
	
	/**
	 * Reset type and buffered contents for reuse Generator.
	 */
	public void reset() {
		type = ATTACHED;
		contents.reset();
	}
	public SGSignedDataGenerator() {
		this("SHA256");
	}

	public SGSignedDataGenerator(String digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}
	
	/**
	 * Append the PrivateKey with corresponding SGCertificate into signerCerts.
	 * 
	 * @param cert Signer's Certificate
	 * @param privKey Signer's PrivateKey
	 */
	public void addSignerCertificate(SGCertificate cert, SGPrivateKey privKey) throws SGCryptoException {
		if (cert == null || privKey == null) {
			throw new SGCryptoException("Certificate is NULL");
		}
		SGCertificateSet certSet = new SGCertificateSet();
		certSet.setSignCertificate(cert);
		certSet.setSignPrivateKey(privKey);
		
		signerCerts.add(certSet);
		
		if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
			if (signers == null) {
				signers = new ArrayList();
			}
			
			SGSigner signer = new SGSigner(digestAlgorithm+"with"+cert.getKeyAlgorithm());
			signer.init(privKey, cert);
			
			signers.add(signer);
		}		
	}
	
	/**
	 * Initialize the part of contents to be signed with type
	 * 
	 * @param type	[ ATTACHED | DETACHED | ATTACHED_NO_ATTRIBUTE | DETACHED_NO_ATTRIBUTE]
	 * @throws SGPkcs7Exception 
	 */
	public void init(int type) throws SGPkcs7Exception {
		this.type = type;
		if (this.type == ATTACHED || this.type == DETACHED) {		
			try {
				digester = new SGMessageDigest(digestAlgorithm);
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
		}
		// Certificates added before a NO_ATTRIBUTE init get their signers now.
		if (this.type == ATTACHED_NO_ATTRIBUTE || this.type == DETACHED_NO_ATTRIBUTE) {
			if (signers == null) {
				signers = new ArrayList();
			}
			try {
				for (int i = signers.size(); i < signerCerts.size(); i++) {
					SGCertificateSet certSet = (SGCertificateSet) signerCerts.get(i);
					SGSigner signer = new SGSigner(digestAlgorithm+"with"+certSet.getSignCertificate().getKeyAlgorithm());
					signer.init(certSet.getSignPrivateKey(), certSet.getSignCertificate());
					signers.add(signer);
				}
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception(e);
			}
		}
	}
	
	/**
	 * Initialize the part of contents to be signed (default : ATTACHED)
	 * @throws SGPkcs7Exception 
	 */
	public void init() throws SGPkcs7Exception {
		this.init(ATTACHED);
	}
	
	/**
	 * Add contents to be signed
	 * 
	 * @param input	Contents to be signed.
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
		if (type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE) {
			contents.write(input, offset, length);
		}
		try {
			if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
				for (int i = 0; i < signers.size(); i++ ) {
					((SGSigner)signers.get(i)).update(input, offset, length);
				}
			} else {
				digester.update(copyBytes(input, offset, length));
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception(e);
		} catch (SGException e) {
			throw new SGPkcs7Exception(e);
		}
	}

	/**
	 * Generate signed contents
	 * 
	 * @return Signed Contents (P7-SignedData)
	 */
	public byte[] getEncoded() throws SGPkcs7Exception {

		byte[] msgDigest = null;
		
		if(digester == null) {
			msgDigest = null;
		}
		else {
			msgDigest = digester.digest();
		}
		
		byte[] contentBytes = contents.toByteArray();
		
		try {
			DERSet certs = new DERSet();
			DERSet signerInfos = new DERSet();
			
			// Collect each signer's certificate and SignerInfo
			for (int i = 0; i < signerCerts.size(); i++){
				SGCertificateSet certSet = (SGCertificateSet) signerCerts.get(i);
				
				certs.addObject(ASN1Object.fromByteArray(certSet.getSignCertificate().getEncoded()));
				
				byte[] sig = null;
				try {
					if (type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
						sig = ((SGSigner)signers.get(i)).sign();
					}
					signerInfos.addObject(getSignerInfo(null, certSet.getSignCertificate(), certSet.getSignPrivateKey(), 
							digestAlgorithm, msgDigest, sig));
				} catch (SGCryptoException e) {
					throw new SGPkcs7Exception(e);
				} catch (SGException e) {
					throw new SGPkcs7Exception(e);
				}
			}
			
			DERSet digestAlgorithms = new DERSet();
			
			AlgorithmIdentifier digAlgId = new AlgorithmIdentifier(
				new DERObjectIdentifier(OID.getAlgOid(digestAlgorithm)));
			digestAlgorithms.addObject(digAlgId);
			
			SignedData sd = new SignedData(
					digestAlgorithms,
					(type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE)?
							new ContentInfo(
									CMSObjectIdentifiers.data,
									new DEROctetString(contentBytes)) 
							:new ContentInfo(CMSObjectIdentifiers.data , null),
					certs,
					null,
					signerInfos);
			
			ContentInfo ci = new ContentInfo(CMSObjectIdentifiers.signedData, sd);
			return encoded = ci.getDEREncoded();
			
		} catch (IOException e) {
			throw new SGPkcs7Exception(e.getMessage());
		}
	}

	/** The PKCS#7 of the last getEncoded() call, as PEM text. */
	public String getEncodedString() throws SGPkcs7Exception {
		return new String(toPEMString(encoded));
	}

	private byte[] encoded;
}
