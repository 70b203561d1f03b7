/*
 * Builds and parses the bind response, a DER sequence of status, operator name and encrypted
 * symmetric key. Optional context-tagged algorithm OIDs follow, tag 0 for the symmetric and tag 1
 * for the asymmetric algorithm. Constructors set the fields and end in construct(), which emits a
 * tagged part only when its name is non-null. doDecode fills the fields from bytes, mapping OIDs
 * back to names, then calls construct().
 */
package com.ellazo.ucpid.opp.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERTaggedObject;
import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.security.util.OID;
import com.ellazo.ucpid.exception.ASN1Exception;

import java.io.ByteArrayInputStream;

/**
 * 등록 응답 메시지 구조
 *
 * <pre>
 * OPPBindResponse ::= SEQUENCE
 * {
 * 		status				INTEGER,
 * 		operator			UTF8String,
 * 		encSymmKey			BIT STRING,
 * 		symAlgorithm [0]		SEQUENCE { OID } OPTIONAL,
 * 		asymmAlgorithm [1]	SEQUENCE { OID } OPTIONAL
 * }
 * </pre>
 */
public final class BindResponse extends DERSequence {

	private int	status;
	private	String	operator=null;
	private byte[]	encSymmKey=null;
	private	String	symmAlg=null;
	private	String	asymmAlg=null;
	private String	className = this.getClass().getName();

	public	BindResponse(int status, String operator,
	                     byte[] encSymmKey, String symmAlg, String asymmAlg)
	throws ASN1Exception {

		this.status		= status;
		this.operator	= operator;
		this.encSymmKey	= encSymmKey;
		this.symmAlg	= symmAlg;
		this.asymmAlg	= asymmAlg;
		construct();
	}

	public	BindResponse(byte[] encoded) throws ASN1Exception {

		doDecode(encoded);
	}

	public void	construct() {

		addObject(new DERInteger(status));
		addObject(new DERUTF8String(operator));
		addObject(new DERBitString(encSymmKey));
		// Each tagged part wraps a one-OID sequence; a null name leaves that part out entirely.
		if (symmAlg != null) {
			addObject(new DERTaggedObject(0, new DERSequence(new DERObjectIdentifier(OID.getAlgOid(symmAlg)))));
		}
		if (asymmAlg != null) {
			addObject(new DERTaggedObject(1, new DERSequence(new DERObjectIdentifier(OID.getAlgOid(asymmAlg)))));
		}
	}

	public void doDecode(byte[] encoded) throws ASN1Exception {

		ASN1InputStream ais = null;
		ASN1Sequence seq;

		try {
			ais = new ASN1InputStream(new ByteArrayInputStream(encoded));
			seq = (ASN1Sequence) ais.readObject();

			if (seq == null) throw new ASN1Exception(20, new Object[] {className});
			else if (seq.size() < 2) throw new ASN1Exception(20, new Object[] {className,2});

			status		= ((DERInteger)seq.getObjectAt(0).getDERObject()).getValue().intValue();
			operator	= ((DERUTF8String)seq.getObjectAt(1).getDERObject()).getString();
			encSymmKey	= ((DERBitString)seq.getObjectAt(2).getDERObject()).getBytes();

			// Elements from index 3 on are the optional tagged parts. Each tag sets its own field,
			// a repeated tag overwrites the earlier value, and an untagged element fails the cast.
			// Example: five elements with [1] then [0] set both names, and construct() below
			// writes them back as [0] then [1].
			for (int i=3; i<seq.size(); i++) {
				if (seq.getObjectAt(i) == null) return;

				DERTaggedObject tagObj = (DERTaggedObject)seq.getObjectAt(i);
				if (tagObj.getTagNo() == 0) {		// symAlgorithm
					symmAlg = OID.getAlgName(((DERObjectIdentifier)((DERSequence)tagObj.getObject().getDERObject()).getObjectAt(0)).getId());
				} else if (tagObj.getTagNo() == 1) {	// asymmAlgorithm
					asymmAlg = OID.getAlgName(((DERObjectIdentifier)((DERSequence)tagObj.getObject().getDERObject()).getObjectAt(0)).getId());
				} else {
					// An unknown tag number is rejected; like every error here, it reaches the
					// caller wrapped as code 22.
					throw new ASN1Exception(1006, new Object[] {className,new Integer(tagObj.getTagNo())});
				}
			}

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

	public int getStatus() {

		return this.status;
	}

	public String getOperator() {

		return this.operator;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show in this object's field.
	 */
	public byte[] getEncSymmKey() {

		return this.encSymmKey;
	}

	public String getSymmAlgorithm() {

		return this.symmAlg;
	}

	public String getAsymmAlgorithm() {

		return this.asymmAlg;
	}

}
