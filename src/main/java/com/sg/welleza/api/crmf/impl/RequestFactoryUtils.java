/*
 * Builds the signature-based proof of possession for an RSA key pair in a certificate request.
 * generateProofOfPossession puts a sender name and the public key into a POPOSigningKeyInput and
 * has doSign sign its DER encoding. It then wraps that input, an algorithm identifier and the
 * signature bits into a POPOSigningKey. Both methods apply the same modulus-size test, so the
 * identifier names the digest that doSign uses.
 */
package com.sg.welleza.api.crmf.impl;

import com.ellazo.security.asn1.ASN1EncodableVector;
import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERTaggedObject;
import com.ellazo.security.asn1.crmf.POPOSigningKey;
import com.ellazo.security.asn1.crmf.POPOSigningKeyInput;
import com.ellazo.security.asn1.crmf.ProofOfPossession;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.asn1.x509.GeneralName;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGKeyPair;

import java.io.IOException;

import zenvetia.core.provider.rsa.RSAPublicKey;

/**
 * 인증서 요청 메시지 생성용 유틸리티 클래스
 */
public class RequestFactoryUtils
{
	/**
	 * POPO(Proof-of-Possession) 생성
	 *
	 * @param keyPair 키 쌍
	 * @return POPO를 저장한 {@link ProofOfPossession}
	 *
	 * @throws IOException
	 * @throws SGException
	 */
	public static ProofOfPossession generateProofOfPossession(SGKeyPair keyPair) throws IOException, SGException
	{
		ASN1EncodableVector popoKeySeq = new ASN1EncodableVector();

		// POPOSigningKeyInput 생성
		popoKeySeq.add(new DERTaggedObject(false, 0, new GeneralName(1, " ")));
		// The public key's encoding is parsed back into an ASN.1 object so that it sits in the
		// sequence as structure, not as raw bytes.
		popoKeySeq.add(ASN1Object.fromByteArray(keyPair.getPublic().getEncoded()));

		POPOSigningKeyInput signKeyInput = POPOSigningKeyInput.getInstance(new DERSequence(popoKeySeq));

		// POPOSigningKey 생성
		ASN1EncodableVector popoSeq = new ASN1EncodableVector();

		popoSeq.add(new DERTaggedObject(false, 0, signKeyInput));
		// 1024비트 초과 키는 sha256WithRSAEncryption, 그 외는 sha1WithRSAEncryption
		popoSeq.add(new AlgorithmIdentifier(((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() > 1024
				? "1.2.840.113549.1.1.11" : "1.2.840.113549.1.1.5"));
		// The signature covers the DER encoding of signKeyInput, so any change to the entries
		// above changes what is signed.
		popoSeq.add(new DERBitString(doSign(keyPair, signKeyInput.getDEREncoded())));

		POPOSigningKey popo = POPOSigningKey.getInstance(new DERSequence(popoSeq));

		// Tag 1 selects the signature choice of ProofOfPossession, tagged implicitly like the
		// input above.
		return ProofOfPossession.getInstance(new DERTaggedObject(false, 1, popo));
	}

	/**
	 * 서명 생성
	 *
	 * @param  keyPair 서명키
	 * @param  toBeSigned 서명할 원문
	 * @return 서명값
	 *
	 * @throws SGException
	 */
	public static byte[] doSign(SGKeyPair keyPair, byte[] toBeSigned) throws SGException
	{
		// For example, a 2048-bit modulus gives SHA256withRSA and a 1024-bit one gives
		// SHA1withRSA; a non-RSA public key makes the cast throw ClassCastException.
		String signingAlgorithm = ((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() > 1024
				? "SHA256withRSA" : "SHA1withRSA";

		SGSigner signer = new SGSigner(signingAlgorithm);

		signer.init(keyPair.getPrivate());
		signer.update(toBeSigned);

		return signer.sign();
	}
}
