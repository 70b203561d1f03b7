/*
 * Builds and parses a signed bind request, a DER sequence of the request input, an algorithm
 * identifier and a signature bit string. Both constructors set the three fields and end in
 * construct(), so a decoded request encodes from the same fields a built one would.
 */
package com.ellazo.ucpid.opp.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.ellazo.ucpid.exception.ASN1Exception;

import java.io.ByteArrayInputStream;

/**
 * 등록 요청 메시지 구조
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
public final class BindRequest extends DERSequence {

	private	BindRequestInput	bindRequestInput=null;
	private	String				algorithm=null;
	private byte[]				signature=null;
	private String				className = this.getClass().getName();

	public	BindRequest(BindRequestInput bindRequestInput, String algorithm, byte[] signature) {

		this.bindRequestInput = bindRequestInput;
		this.algorithm = algorithm;
		this.signature = signature;
		construct();
	}

	public	BindRequest(byte[] encoded) throws ASN1Exception {

		doDecode(encoded);
	}

	private void construct() {
		addObject(this.bindRequestInput);
		// The algorithm is kept as a name and turned into its OID only here; doDecode maps the OID
		// back to a name.
		addObject(new AlgorithmIdentifier(OID.getAlgOid(algorithm)));
		addObject(new DERBitString(signature));
	}

	public void doDecode(byte[] encoded) throws ASN1Exception {

		ASN1InputStream ais = null;
		ASN1Sequence seq;

		try {
			ais = new ASN1InputStream(new ByteArrayInputStream(encoded));
			seq = (ASN1Sequence) ais.readObject();

			// A wrong size throws inside the try, so the catch below rewraps it as code 22 with
			// this exception as the cause.
			if (seq == null) throw new ASN1Exception(20, new Object[] {className});
			else if (seq.size() != 3) throw new ASN1Exception(20, new Object[] {className,3});

			// The first element is re-encoded and parsed again by BindRequestInput, which rebuilds
			// the certificate from it.
			bindRequestInput = new BindRequestInput(seq.getObjectAt(0).getDERObject().getEncoded());
			algorithm = OID.getAlgName(AlgorithmIdentifier.getInstance(seq.getObjectAt(1)).getObjectId().getId());
			signature = ((DERBitString)seq.getObjectAt(2)).getBytes();
			// Refills this sequence from the decoded fields, so the parsed object encodes like one
			// built by the first constructor.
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

}
