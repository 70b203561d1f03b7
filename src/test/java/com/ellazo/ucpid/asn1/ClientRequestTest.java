package com.ellazo.ucpid.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ellazo.tls.TlsTest;
import com.ellazo.ucpid.asn1.contentinfo.CmsSignedData;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.exception.UcpidException;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.key.SGCertificateSet;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTF8String;
import org.junit.Test;

public class ClientRequestTest {

	@Test
	public void consentRequestEncodesVersionNonceConsentAndIspUrl() throws Exception {
		PersonInfoReq consent = new PersonInfoReq("동의하십니까?", "11111");
		byte[] der = new ClientRequest(consent, "www.carrier-portal.example").getEncoded();

		ASN1Sequence seq = ASN1Sequence.getInstance(ASN1Object.fromByteArray(der));
		assertEquals(5, seq.size());
		assertEquals(2, ((DERInteger) seq.getObjectAt(0)).getValue().intValue());
		assertEquals(20, ((DEROctetString) seq.getObjectAt(1)).getOctets().length);
		ASN1Sequence person = (ASN1Sequence) seq.getObjectAt(2);
		assertEquals("동의하십니까?", ((DERUTF8String) person.getObjectAt(0)).getString());
		assertArrayEquals(new byte[] { (byte) 0xF8 }, ((DERBitString) person.getObjectAt(1)).getBytes());
		assertEquals("www.carrier-portal.example", ((DERUTF8String) seq.getObjectAt(4)).getString());

		PersonInfoReq read = new PersonInfoReq(person.getEncoded());
		assertEquals("11111000", read.getUserAgreeInfo());
		assertEquals("동의하십니까?", read.getUserAgreement());
	}

	@Test
	public void signedDataGivesItsContentOnlyWhileItsSignatureHolds() throws Exception {
		SGAPI.init();
		SGCertificateSet signer = TlsTest.pair("cms signer");
		byte[] info = new SignedData("consent 11111".getBytes("UTF-8"), signer.getSignCertificate(),
				signer.getSignPrivateKey(), "SHA-256").getEncoded();
		byte[] signed = org.bouncycastle.asn1.cms.ContentInfo.getInstance(ASN1Object.fromByteArray(info)).getContent()
				.getDERObject().getEncoded();
		assertEquals("consent 11111", new String(CmsSignedData.verify(signed), "UTF-8"));

		signed[new String(signed, "ISO-8859-1").indexOf("consent 11111") + 12] = '2';
		assertNull(CmsSignedData.verify(signed));
	}

	@Test
	public void consentOfAnotherShapeIsRejected() {
		try {
			new PersonInfoReq(new org.bouncycastle.asn1.DERSequence(new DERUTF8String("only one")).getEncoded());
			fail();
		} catch (UcpidException e) {
			assertEquals("com.ellazo.ucpid.asn1.PersonInfoReq: the data cannot be decoded", e.getMessage());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
