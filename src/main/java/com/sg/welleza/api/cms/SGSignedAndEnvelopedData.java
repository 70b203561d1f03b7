package com.sg.welleza.api.cms;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import com.ellazo.security.asn1.DERUTCTime;
import com.ellazo.security.asn1.cms.ContentInfo;
import com.ellazo.security.asn1.cms.EncryptedContentInfo;
import com.ellazo.security.asn1.cms.IssuerAndSerialNumber;
import com.ellazo.security.asn1.cms.KeyTransRecipientInfo;
import com.ellazo.security.asn1.cms.RecipientInfo;
import com.ellazo.security.asn1.cms.SignedAndEnvelopedData;
import com.ellazo.security.asn1.cms.SignerInfo;
import com.ellazo.security.asn1.crmf.AttributeTypeAndValue;
import com.ellazo.security.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * Signed되고 (동시에 동일 키에 대해) Enveloped된 Signed된 데이터 객체 (SignedAndEnvelopedData)를 추출하기 위한 클래스
 */
public class SGSignedAndEnvelopedData extends SignedDataCommon
{
	private static Logger log = LoggerFactory.getInstance().getLogger(SGSignedAndEnvelopedData.class);

	// 0: attached, 1: detached
	private int type = ATTACHED;
	ContentInfo contentInfo;
	SignedAndEnvelopedData saeData;
	EncryptedContentInfo encryptedContentInfo;
	private AlgorithmIdentifier encAlg;
	ASN1Set recipientInfos;

	private SGBlockCipher cipher = null ;
	private SGCertificate recipientCert = null;
	private SGPrivateKey recipientKey = null;
	private ByteArrayOutputStream contents = new ByteArrayOutputStream();

	private SGMessageDigest[] digesters = null;
	private HashMap digestMap = null;
	private HashMap verifierMap = null;
	private  SGSignVerifier[] signVerifiers = null;

	/**
	 * detached 형태의 EnvelopedData 처리를 위한 초기화 과정
	 * @param envelopedData 대상 EnvelopedData
	 * @param recipientCert 복호화 키 인증서(CA 및 SubCA 제외)
	 * @param recipientKey 복호화 개인키
	 * @exception SGPkcs7Exception pkcs7 종류의 에러 발생시
	 */
	public void initDetached(byte[] envelopedData, SGCertificate recipientCert, SGPrivateKey recipientKey) throws SGPkcs7Exception
	{
		this.type = DETACHED;
		this.recipientCert = recipientCert;
		this.recipientKey = recipientKey;

		// Decoding must come first, because initBlockCipher reads recipientInfos and encAlg, and
		// initDigesters reads saeData.
		this.doDecode(envelopedData);
		this.initBlockCipher();

		this.initDigesters();
	}

	/**
	 * attached 형태의 EnvelopedData 처리를 위한 초기화 과정
	 * @param recipientCert 복호화 키 인증서(CA 및 SubCA 제외)
	 * @param recipientKey 복호화 개인키
	 */
	public void initAttached(SGCertificate recipientCert, SGPrivateKey recipientKey)
	{
		// Nothing is decoded here; the attached path buffers input in update and does all decoding
		// in doFinal.
		this.type = ATTACHED;

		this.recipientCert = recipientCert;
		this.recipientKey = recipientKey;
	}

	/**
	 * SignedAndEnvelopedData의 각 SignerInfo에 대한 서명 정보(인증서, 서명시간)를 리턴하기 위한 함수
	 * @throws SGPkcs7Exception SignerIdentifier가 IssuerAndSerialNumber가 아닌 경우
	 * @return SGSignatureInfo 목록
	 */
	public List getSignatureInfos() throws SGPkcs7Exception
	{
		ASN1Set signers = saeData.getSignerInfos();
		Enumeration en = signers.getObjects();

		List results = new ArrayList();
		while (en.hasMoreElements()) {
			SignerInfo si = SignerInfo.getInstance(en.nextElement());
			
			// A tagged SignerIdentifier is not IssuerAndSerialNumber, and certificate lookup below
			// needs that form.
			if (si.getSID().isTagged()) {
				throw new SGPkcs7Exception("not supported signed message because SignerIdentifier is not IssuerAndSerialNumber!");
			}
			SGCertificate cert = getCertificate(saeData.getCertificates(), IssuerAndSerialNumber.getInstance(si.getSID().getId()));
			SGSignatureInfo info = null;

			if (si.getAuthenticatedAttributes() != null) {
				Enumeration attrs = si.getAuthenticatedAttributes().getObjects();

				// If several signing-time attributes are present, the last one wins.
				while(attrs.hasMoreElements()) {
					AttributeTypeAndValue atv = AttributeTypeAndValue.getInstance(attrs.nextElement());
					// signing time attribute
					if (atv.getType().equals(PKCSObjectIdentifiers.pkcs_9_at_signingTime)) {
						// 값이 SET으로 감싸진 경우 첫 원소를 사용
						DEREncodable encodable = 
							(atv.getValue() instanceof DERSet) ?
								DERSet.getInstance(atv.getValue()).getObjectAt(0) :
								atv.getValue();
						DERUTCTime utcTime = DERUTCTime.getInstance(encodable);
						info = new SGSignatureInfo(cert, utcTime.getTime());
					}
				}
			}

			// A signer without a signing-time attribute is still listed, with a null time.
			if (info == null) {
				info = new SGSignatureInfo(cert, null);
			}

			results.add(info);
		}

		return results;
	}

	/**
	 * enveloped data를 추출하기 위한 함수
	 * @param input 처리할 CMS enveloped 데이터
	 * @return input을 복호화한 컨텐츠 (attached 형태에서는 빈 배열)
	 * @exception SGPkcs7Exception pkcs7 처리에서 발생한 에러
	 */
	public byte[] update(byte[] input) throws SGPkcs7Exception
	{
		// A null input fails here on input.length.
		return this.update(input, 0, input.length);
	}

	/**
	 * enveloped data를 추출하기 위한 함수
	 * @param input 처리할 CMS enveloped 데이터
	 * @param offset 시작 위치
	 * @param length 길이
	 * @return 복호화한 컨텐츠 (attached 형태에서는 빈 배열)
	 * @throws SGPkcs7Exception pkcs7 처리에서 발생한 에러
	 */
	public byte[] update(byte[] input, int offset, int length) throws SGPkcs7Exception
	{
		byte[] decrypted = new byte[0];

		if (type == ATTACHED) {
			// Attached input is only buffered, and this path returns an empty array, because the
			// whole ContentInfo must be present before it can be decoded.
			contents.write(input, offset, length);
		} else {
			try {
				decrypted = cipher.update(input, offset, length);

				// 서명은 복호화된 평문에 대해 검증한다
				if (digesters != null && decrypted != null) {
					for (int i = 0; i < digesters.length; i++) {
						digesters[i].update(decrypted);
					}
				}

				if (signVerifiers != null && decrypted != null) {
					try {
						for (int i = 0; i < signVerifiers.length; i++) {
							signVerifiers[i].update(decrypted);
						}
					} catch (SGCryptoException e) {
						throw new SGPkcs7Exception(e);
					} catch (SGException e) {
						throw new SGPkcs7Exception(e);
					}
				}
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			} catch (SGException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
		}

		return decrypted;
	}

	/**
	 * EnvelopedData 추출을 위한 마지막 함수
	 * @return 복호화한 컨텐츠
	 * @throws SGPkcs7Exception pkcs7 처리에서 발생한 에러
	 */
	public byte[] doFinal() throws SGPkcs7Exception
	{
		byte[] decrypted = null;

		if ( type == ATTACHED ) {
			// The buffered bytes are decoded only now, then the buffer is cleared so a later call
			// starts empty.
			this.doDecode(contents.toByteArray());
			contents.reset();

			initBlockCipher();
			initDigesters();

			byte[] encryptedContents = (encryptedContentInfo.getEncryptedContent() == null) ? null : encryptedContentInfo.getEncryptedContent().getOctets();
			// An absent encrypted content cannot be decrypted in attached mode.
			if ( encryptedContents == null ) {
				throw new IllegalArgumentException("Invalid EnvelopedData: Content is null!!");
			}
			
			try {
				decrypted = cipher.doFinal(encryptedContents);

				if (digesters != null) {
					for (int i = 0; i < digesters.length; i++) {
						digesters[i].update(decrypted);
					}
				}

				if (signVerifiers != null) {
					try {
						for (int i = 0; i < signVerifiers.length; i++) {
							signVerifiers[i].update(decrypted);
						}
					} catch (SGCryptoException e) {
						throw new SGPkcs7Exception(e);
					} catch (SGException e) {
						throw new SGPkcs7Exception(e);
					}
				}
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			} catch (SGException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
		} else {
			try {
				decrypted = cipher.doFinal();

				if (digesters != null) {
					for (int i = 0; i < digesters.length; i++) {
						digesters[i].update(decrypted);
					}
				}

				if (signVerifiers != null) {
					try {
						for (int i = 0; i < signVerifiers.length; i++) {
							signVerifiers[i].update(decrypted);
						}
					} catch (SGCryptoException e) {
						throw new SGPkcs7Exception(e);
					} catch (SGException e) {
						throw new SGPkcs7Exception(e);
					}
				}
			} catch (SGCryptoException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			} catch (SGException e) {
				throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
			}
		}

		// Verification runs only after every plaintext byte has gone to the digesters and
		// verifiers, so it must stay the last step. Calling it before the final block would check
		// a partial digest.
		verifySign(cipher, digestMap, verifierMap, saeData.getCertificates(), saeData.getSignerInfos());

		return decrypted;
	}

	/**
	 * 한번에 처리를 용한 함수
	 * @param buffer 처리할 데이터
	 * @return 복호화한 컨텐츠
	 * @throws SGPkcs7Exception pkcs7 처리에서 발생한 에러
	 */
	public byte[] doFinal(byte[] buffer) throws SGPkcs7Exception
	{
		return this.doFinal(buffer, 0, buffer.length);
	}

	/**
	 * 한번에 처리를 용한 함수
	 * @param buffer 처리할 데이터
	 * @param offset 시작 위치
	 * @param length 길이
	 * @return 복호화한 컨텐츠
	 * @throws SGPkcs7Exception pkcs7 처리에서 발생한 에러
	 */
	public byte[] doFinal(byte[] buffer, int offset, int length) throws SGPkcs7Exception
	{
		// In attached mode update returns an empty array, so the result is just doFinal's output.
		// In detached mode, 32 bytes from update plus 16 from doFinal give a 48-byte result.
		byte[] intermediate = this.update(buffer, offset, length);
		byte[] last = this.doFinal();

		byte[] result = new byte[intermediate.length + last.length];

		System.arraycopy(intermediate , 0, result, 0, intermediate.length);
		System.arraycopy(last, 0, result, intermediate.length, last.length);

		return result;
	}

	/**
	 * 암호화에 대한 알고리즘 OID - 내용쪽에 대함(키쪽이 아님)
	 * @return 알고리즘 OID
	 */
	public String getEncryptionAlgOID()
	{
		return encAlg.getObjectId().getId();
	}

	/**
	 * ContentInfo에서 추출된 EncryptedContentInfo
	 * @return EncryptedContentInfo
	 */
	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return encryptedContentInfo;
	}

	/**
	 * 암호화 알고리즘의 파라미터
	 * @return 알고리즘 파라미터
	 */
	public AlgorithmParameters getEncryptionAlgParams()
	{
		try {
			String alg = OID.getAlgName(getEncryptionAlgOID());

			// This needs the named JCA provider to be registered; every failure here surfaces as a
			// RuntimeException.
			AlgorithmParameters params = AlgorithmParameters.getInstance(alg,"ZenveTia_advance");

			params.init(encAlg.getParameters().getDERObject().getDEREncoded());

			return params;
		} catch (Exception e) {
			throw new RuntimeException("exception getting encryption parameters " + e);
		}
	}

	public ASN1Set getCertifiateSet()
	{
		return saeData.getCertificates();
	}

	/**
	 * 봉인자 정보.
	 * @return RecipientInfo 집합
	 */
	public ASN1Set getRecipientInfos()
	{
		return recipientInfos;
	}

	/**
	 * ContentInfo를 엔코딩한 것.
	 */
	public byte[] getEncoded() throws IOException
	{
		return contentInfo.getDEREncoded();
	}

	/**
	 * 암호화된 세션키를 가져온다.
	 * @param cert 수신자 인증서
	 * @return 암호화된 세션키
	 * @throws SGPkcs7Exception 해당 수신자 정보가 없는 경우
	 */
	private byte[] getEncryptedSessionKey(SGCertificate cert) throws SGPkcs7Exception
	{
		Enumeration en = recipientInfos.getObjects();

		IssuerAndSerialNumber isn = CMSUtillities.getIssuerAndSerialNumber(cert);

		while (en.hasMoreElements()) {
			RecipientInfo recipientInfo = RecipientInfo.getInstance(en.nextElement());
			// Every RecipientInfo is expected to be key transport; any other kind fails on this
			// cast.
			KeyTransRecipientInfo keyTransRid = (KeyTransRecipientInfo) recipientInfo.getInfo();
			IssuerAndSerialNumber tempIsn = IssuerAndSerialNumber.getInstance(keyTransRid.getRecipientIdentifier().getId());

			// The first recipient whose issuer and serial equal the certificate's wins.
			if(tempIsn.equals(isn)) {
				return KeyTransRecipientInfo.getInstance(recipientInfo.getInfo()).getEncryptedKey().getOctets();
			}
		}
		// Reached when no recipient entry matches the given certificate.
		throw new SGPkcs7Exception("sg.pkcs7.decryptedSysmetricKeyIsNull");
	}

	/**
	 * ContentInfo를 추출하고, SignedAndEnvelopedData를 추출
	 * @param buffer 인코딩된 ContentInfo
	 * @throws SGPkcs7Exception pkcs7 처리에서 발생한 에러
	 */
	private void doDecode(byte[] buffer) throws SGPkcs7Exception
	{
		contentInfo = getContentInfo(buffer);
		saeData = SignedAndEnvelopedData.getInstance(contentInfo.getContent());

		encryptedContentInfo = saeData.getEncryptedContentInfo();
		encAlg = encryptedContentInfo.getContentEncryptionAlgorithm();
		recipientInfos = saeData.getRecipientInfos();
	}

	private void initBlockCipher() throws SGPkcs7Exception
	{
		SGRsaCipher sgCipher = new SGRsaCipher ("RSA");
		byte[] decryptKey = null;
		try {
			// The session key is RSA-decrypted with the recipient's private key. Any failure,
			// including a missing recipient entry, becomes a key-decryption exception.
			sgCipher.init(recipientKey);
			byte[] encryptedKey = this.getEncryptedSessionKey(recipientCert);
			decryptKey = sgCipher.doFinal(encryptedKey);
		} catch (Exception ex) {
			throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyDecryptionFail", ex);
		}

		if ( decryptKey == null ) {
			throw new SGPkcs7Exception("sg.pkcs7.decryptedSysmetricKeyIsNull");
		}

		String algName = null;
		String oid = encAlg.getObjectId().getId();
		//SEED/CBC
		if ( oid.equals("1.2.410.200004.1.4") ) {
			algName = "SEED/CBC/PKCS5";

		//ARIA/CBC
		} else if ( oid.equals("1.2.410.200004.5.2.100.2") ) {
			algName = "ARIA/CBC/PKCS5";
		} else {
			algName = "SEED/CBC/PKCS5";
		}

		cipher = new SGBlockCipher(algName);
		// The IV is read from the algorithm parameters, which must be an OCTET STRING.
		byte[] ivparams = DEROctetString.getInstance(encryptedContentInfo.getContentEncryptionAlgorithm().getParameters()).getOctets();

		try {
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new SGSecretKey(decryptKey, ivparams));
		} catch (SGException e) {
			Object[] exArgs = {"SGEnvelopedData"};
			throw new SGPkcs7Exception("sg.pkcs7.contentDecryptionFail", exArgs, e);
		}
	}

	/**
	 * SignerInfo를 가져와서 디제스터 객체를 생성 및 초기화 - update value에 따라
	 * @throws SGPkcs7Exception 인증서를 찾을 수 없거나 초기화에 실패한 경우
	 */
	private void initDigesters() throws SGPkcs7Exception
	{
		// The maps are rebuilt on every init, so a second decode does not carry over digesters
		// from the previous message.
		this.verifierMap = new HashMap();
		this.digestMap = new HashMap();

		ASN1Set signers = this.saeData.getSignerInfos();
		Enumeration en = signers.getObjects();

		try {
			while (en.hasMoreElements()) {
				SignerInfo si = SignerInfo.getInstance(en.nextElement());

				// A signer without authenticated attributes gets a verifier fed the plaintext
				// directly. A signer with attributes gets only a digester, kept in the map under
				// its digest algorithm name.
				if (si.getAuthenticatedAttributes() == null) {
					SGCertificate cert = this.findCertificate(si);

					if (cert == null) {
						throw new SGPkcs7Exception("cannot find certificate with (issuer = " + IssuerAndSerialNumber.getInstance(si.getSID().getId()).getName().toString() + ", sn = " + IssuerAndSerialNumber.getInstance(si.getSID().getId()).getSerialNumber().getValue().intValue());
					}

					SGSignVerifier verifier = new SGSignVerifier(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId()) + "with" + cert.getKeyAlgorithm());

					try {
						verifier.init(cert);
					} catch (SGException ex) {
						throw new SGPkcs7Exception(ex);
					}

					// Keyed by the signer's IssuerAndSerialNumber, so a repeated signer identifier
					// keeps only the last verifier.
					this.verifierMap.put(IssuerAndSerialNumber.getInstance(si.getSID().getId()),verifier);
				} else {
					SGMessageDigest digester = new SGMessageDigest(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId()));
					// Keyed by algorithm name, so signers sharing a digest algorithm share one
					// digester, and a later entry replaces the earlier one.
					this.digestMap.put(OID.getAlgName(si.getDigestAlgorithm().getObjectId().getId()), digester);
				}
			}
		} catch (SGCryptoException e) {
			throw new SGPkcs7Exception("sg.pkcs7.verifyFail", e);
		}

		// The arrays follow HashMap iteration order, and the update loops do not depend on that
		// order.
		this.digesters = new SGMessageDigest[this.digestMap.size()];
		this.digestMap.values().toArray(this.digesters);
		this.signVerifiers = new SGSignVerifier[this.verifierMap.size()];
		this.verifierMap.values().toArray(this.signVerifiers);
	}

	private SGCertificate findCertificate(SignerInfo si) throws SGCryptoException	
	{
		ASN1Set certs = this.saeData.getCertificates();

		IssuerAndSerialNumber isn = IssuerAndSerialNumber.getInstance(si.getSID().getId());
		// The issuer DN is matched case-insensitively by upper-casing both sides, and the serial
		// is compared numerically.
		String issuerDN = isn.getName().toString().toUpperCase();
		BigInteger serial = isn.getSerialNumber().getValue();

		Enumeration en = certs.getObjects();
		SGCertificate cert;
		while (en.hasMoreElements()) {
			Object obj = en.nextElement();

			cert = SGCertificateFactory.getInstance().generateCertificate(((ASN1Object)obj).getDEREncoded());

			if(cert.getIssuerDN().toUpperCase().equals(issuerDN) && serial.compareTo((new BigInteger(cert.getSerialNumber()))) == 0 ) {
				return cert;
			}
		}

		// Null when no certificate matches; initDigesters turns that into an exception.
		return null;
	}
}
