/*
 * Builds and parses the bind request as a SEQUENCE of a to-be-signed input, an algorithm
 * identifier and a signature BIT STRING. The input is a SEQUENCE wrapping the caller's DER
 * certificate. OppConnection signs the DER encoding of that input, stores the result through
 * setSignature, and only then encodes the request, so the encoded request carries whatever
 * signature was set last.
 */
package com.ellazo.smart.common.opp;

import com.sg.welleza.common.asn1.ASN1Encodable;
import com.sg.welleza.common.asn1.ASN1EncodableVector;
import com.sg.welleza.common.asn1.ASN1Object;
import com.sg.welleza.common.asn1.ASN1Sequence;
import com.sg.welleza.common.asn1.ASN1TaggedObject;
import com.sg.welleza.common.asn1.DERBitString;
import com.sg.welleza.common.asn1.DEREncodableVector;
import com.sg.welleza.common.asn1.DERObject;
import com.sg.welleza.common.asn1.DERSequence;
import com.sg.welleza.common.asn1.oid.PKCSObjectIdentifiers;
import com.sg.welleza.common.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;

public class BindReq extends ASN1Encodable
{
	public static BindReq getInstance(Object obj)
	{
		if (obj instanceof BindReq)
		{
			return (BindReq)obj;
		}
		else if (obj instanceof ASN1Sequence)
		{
			return new BindReq((ASN1Sequence)obj);
		}

		throw new IllegalArgumentException("Invalid object: " + obj.getClass().getName());
	}

	public static BindReq getInstance(ASN1TaggedObject obj, boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}
	
	private ASN1Sequence bindReqInput;
	private AlgorithmIdentifier algId;
	private DERBitString signature;

	private BindReq(ASN1Sequence seq)
	{
		// Only the first three elements are read; any further elements are ignored.
		bindReqInput = ASN1Sequence.getInstance(seq.getObjectAt(0));
		algId = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
		signature = DERBitString.getInstance(seq.getObjectAt(2));
	}

	public BindReq(AlgorithmIdentifier oid, byte[] signature, byte[] certificate)
	{
		this.algId = oid;
		this.signature = new DERBitString(signature);

		DEREncodableVector v = new DEREncodableVector();

		try
		{
			// The certificate bytes are parsed rather than embedded raw, so they must form one DER
			// SEQUENCE. An IOException from parsing resurfaces as IllegalArgumentException
			// carrying only the original message.
			v.add(ASN1Sequence.getInstance(ASN1Object.fromByteArray(certificate)));
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}

		bindReqInput = new DERSequence(v);
	}

	public BindReq(String oid, byte[] signature, byte[] certificate)
	{
		this(new AlgorithmIdentifier(oid), signature, certificate);
	}

	public BindReq(byte[] signature, byte[] certificate)
	{
		// Defaults the algorithm to SHA-1 with RSA, which matches the SHA1withRSA signer used in
		// OppConnection.
		this(new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption), signature, certificate);
	}

	public AlgorithmIdentifier getAlgorithmIdentifier()
	{
		return algId;
	}

	public DERBitString getSignature()
	{
		return signature;
	}

	/**
	 * Lets the caller sign getBindReqInput after construction and attach the signature afterwards.
	 */
	public void setSignature(DERBitString alg)
	{
		signature = alg;
	}

	public ASN1Sequence getBindReqInput()
	{
		return bindReqInput;
	}

	public DERObject toASN1Object()
	{
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(bindReqInput);
		v.add(algId);
		v.add(signature);

		return new DERSequence(v);
	}
}
