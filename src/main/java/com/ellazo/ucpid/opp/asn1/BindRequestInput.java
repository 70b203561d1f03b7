/*
 * Wraps a signing certificate as a one-element DER sequence for the bind request. Building from a
 * certificate parses its encoding back into an ASN.1 sequence and nests it. Decoding reverses
 * this: it re-encodes the single element, hands it to the certificate factory, and rebuilds the
 * sequence from the resulting certificate.
 */
package com.ellazo.ucpid.opp.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.ByteArrayInputStream;

/**
 * 등록 요청 입력 데이터 구조
 *
 * <pre>
 * OPPBindRequest ::= SEQUENCE
 * {
 * 		req_input			BindRequestInput,
 * 		sign_algorithm			알고리즘식별자(OID),
 * 		signature			BIT STRING
 * }
 *
 * BindRequestInput ::= SEQUENCE
 * {
 * 		certificate			SIGNCertificate
 * }
 * </pre>
 */
public final class BindRequestInput extends DERSequence {

	private SGCertificate	cert=null;
	private String	className = this.getClass().getName();

	public BindRequestInput(SGCertificate cert) throws Exception {

		this.cert = cert;
		construct();
	}

	public	BindRequestInput(byte[] encoded) throws ASN1Exception {

		doDecode(encoded);
	}

	public void	construct() throws Exception {

		// The certificate bytes are parsed into an ASN.1 sequence, so the certificate is nested as
		// a structured element rather than an opaque string.
		addObject(getASN1Certificate(cert.getEncoded()));
	}

	public SGCertificate getCertificate() {

		return cert;
	}

	public void doDecode(byte[] encoded) throws ASN1Exception {

		ASN1InputStream ais = null;
		ASN1Sequence seq;

		try {
			ais = new ASN1InputStream(new ByteArrayInputStream(encoded));
			seq = (ASN1Sequence) ais.readObject();

			if (seq == null) throw new ASN1Exception(20, new Object[] {className});
			else if (seq.size() != 1) throw new ASN1Exception(20, new Object[] {className,1});

			// The element must be a DERSequence; any other type fails the cast and reaches the
			// caller as code 22.
			byte[] certificate = ((DERSequence)seq.getObjectAt(0)).getEncoded();
			cert = SGCertificateFactory.getInstance().generateCertificate(certificate);

			// The sequence is rebuilt from the certificate's own encoding, not from the bytes just
			// read.
			construct();
		} catch (Exception e) {
			// every decoding failure is reported as a generic decode error
			throw new ASN1Exception(22, new Object[] {className}, e);
		} finally {
			if (ais != null) {
				try {
					ais.close();
				} catch(Exception ee) {}
			}
		}
	}

	private ASN1Sequence getASN1Certificate(SGCertificate cert) throws ASN1Exception {

		return getASN1Certificate(cert.getEncoded());
	}

	private ASN1Sequence getASN1Certificate(byte[] encoded) throws ASN1Exception {

		ASN1InputStream ais = null;
		ASN1Sequence	seq = null;

		try {
			// Any parsing failure, including a top-level object that is not a sequence, becomes a
			// plain decode error.
			try {
				ais = new ASN1InputStream(new ByteArrayInputStream(encoded));
				seq = (ASN1Sequence)ais.readObject();
			} catch (Exception e) {
				throw new ASN1Exception("decode error");
			}
			return	seq;
		} finally {
			if (ais != null) {
				try {
					ais.close();
				} catch (Exception e) {}
			}
		}
	}
}
