/*
 * Holds the bind reply as an ASN.1 SEQUENCE made of a status INTEGER, an operator UTF8String and
 * an encrypted symmetric key BIT STRING, followed by up to two tagged algorithm identifiers: tag 0
 * for the symmetric one and tag 1 for the asymmetric one. A reply is either parsed from a received
 * sequence through getInstance or built from plain values, and toASN1Object turns either form back
 * into the same element layout. An algorithm that is absent stays null and is left out of the
 * encoding.
 */
package com.ellazo.smart.common.opp;

import com.sg.welleza.common.asn1.ASN1Encodable;
import com.sg.welleza.common.asn1.ASN1EncodableVector;
import com.sg.welleza.common.asn1.ASN1Sequence;
import com.sg.welleza.common.asn1.ASN1TaggedObject;
import com.sg.welleza.common.asn1.DERBitString;
import com.sg.welleza.common.asn1.DERInteger;
import com.sg.welleza.common.asn1.DERObject;
import com.sg.welleza.common.asn1.DERSequence;
import com.sg.welleza.common.asn1.DERTaggedObject;
import com.sg.welleza.common.asn1.DERUTF8String;
import com.sg.welleza.common.asn1.x509.AlgorithmIdentifier;

public class BindRep extends ASN1Encodable
{
	/**
	 * These are the intended values for the status INTEGER; nothing in this class compares status
	 * against them.
	 */
	public static final int granted = 0;
	public static final int badSignature = 1;
	public static final int badCertificate = 2;
	public static final int deactivatedOperator = 3;

	public static BindRep getInstance(Object obj)
	{
		if (obj instanceof BindRep)
		{
			return (BindRep)obj;
		}
		else if (obj instanceof ASN1Sequence)
		{
			return new BindRep((ASN1Sequence)obj);
		}

		// Any other type is rejected here, including a tagged object passed to this overload. A
		// null obj throws NullPointerException while the error message is being built.
		throw new IllegalArgumentException("Invalid object: " + obj.getClass().getName());
	}

	public static BindRep getInstance(ASN1TaggedObject obj, boolean explicit)
	{
		return getInstance(ASN1Sequence.getInstance(obj, explicit));
	}

	private DERInteger status;
	private DERUTF8String operator;
	private DERBitString encSymmKey;
	private AlgorithmIdentifier symmAlg;
	private AlgorithmIdentifier asymmAlg;

	private BindRep(ASN1Sequence seq)
	{
		status = DERInteger.getInstance(seq.getObjectAt(0));
		operator = DERUTF8String.getInstance(seq.getObjectAt(1));
		encSymmKey = DERBitString.getInstance(seq.getObjectAt(2));
		ASN1TaggedObject obj;

		// Elements 3 and 4 are optional and are matched by tag number rather than by position, so
		// tags 0 and 1 may arrive in either order. A tag other than 0 or 1 is skipped silently.
		if (seq.size()>3)
		{
			obj = DERTaggedObject.getInstance(seq.getObjectAt(3));

			if (obj.getTagNo() == 0)
			{
				symmAlg = AlgorithmIdentifier.getInstance(obj.getObject());
			}
			else if (obj.getTagNo() == 1)
			{
				asymmAlg = AlgorithmIdentifier.getInstance(obj.getObject());
			}
		}

		if (seq.size()>4)
		{
			obj = DERTaggedObject.getInstance(seq.getObjectAt(4));

			if (obj.getTagNo() == 0)
			{
				symmAlg = AlgorithmIdentifier.getInstance(obj.getObject());
			}
			else if (obj.getTagNo() == 1)
			{
				asymmAlg = AlgorithmIdentifier.getInstance(obj.getObject());
			}
		}
	}

	public BindRep(int status, String operator, byte[] encSymmKey, String symmAlg, String asymmAlg)
	{
		this.status = new DERInteger(status);
		this.operator = new DERUTF8String(operator);

		this.encSymmKey = new DERBitString(encSymmKey);

		// A null name leaves the field null, which toASN1Object treats as absent.
		if (symmAlg != null)
		{
			this.symmAlg = new AlgorithmIdentifier(symmAlg);
		}

		if (asymmAlg != null)
		{
			this.asymmAlg = new AlgorithmIdentifier(asymmAlg);
		}
	}

	public DERInteger getStatus()
	{
		return status;
	}

	public DERUTF8String getOperator()
	{
		return operator;
	}

	public DERBitString getEncSymmKey()
	{
		return encSymmKey;
	}

	public AlgorithmIdentifier getSymmAlg()
	{
		return symmAlg;
	}

	public AlgorithmIdentifier getAsymmAlg()
	{
		return asymmAlg;
	}
	
	public DERObject toASN1Object()
	{
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(status);
		v.add(operator);
		v.add(encSymmKey);

		// The tags let the parsing constructor tell the two identifiers apart when only one of
		// them is present.
		if (symmAlg != null)
		{
			v.add(new DERTaggedObject(0, symmAlg));
		}

		if (asymmAlg != null)
		{
			v.add(new DERTaggedObject(1, asymmAlg));
		}

		return new DERSequence(v);
	}
}
