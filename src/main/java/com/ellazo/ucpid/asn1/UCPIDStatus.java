/*
 * Encodes a status as a DER SEQUENCE whose first element is a BIT STRING carrying the numeric code
 * in its bit length, optionally followed by a PKIFreeText holding one UTF-8 string. Decoding
 * recovers the code from the byte count and pad bits, and construct rebuilds the bit string from
 * the code.
 */
package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERBitString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.security.asn1.cmp.PKIFreeText;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Hex;

import java.io.ByteArrayInputStream;

public class UCPIDStatus extends DERSequence {
	/**
	 * Stays -1 only on an instance whose decode failed before the code was computed.
	 */
	private int statusCode				= -1;
	private String statusString			= null;

	private String className			= getClass().getName();

	public UCPIDStatus(int statusCode, String statusString) {
		this.statusCode 	 = statusCode;
		this.statusString	 = statusString;
		construct();
	}

	public UCPIDStatus(byte[] encoded) throws ASN1Exception {
		doDecode(encoded);
	}


	public void doDecode(byte[] encoded) throws ASN1Exception {
		ASN1InputStream asis = null;

		try {
			asis = new ASN1InputStream(new ByteArrayInputStream(encoded));
			ASN1Sequence seq = (ASN1Sequence)asis.readObject();

			if(seq == null) throw new ASN1Exception(1001, new Object[] {className});

			// Both values come from the first element, which must be a BIT STRING or the cast
			// fails and the decode is wrapped as 1002.
			int byteLength	= ((DERBitString)seq.getObjectAt(0)).getBytes().length;
			int padBit		= ((DERBitString)seq.getObjectAt(0)).getPadBits();
			// The code is the bit length minus one. For example, 2 bytes with 3 pad bits give 16 -
			// 3 - 1 = 12.
			statusCode		= (byteLength * 8) - padBit - 1;
			// Only the first string of the free text is kept. With a single element, or more than
			// two, the status string stays null.
			if(seq.size() == 2) statusString = new PKIFreeText((ASN1Sequence)(seq.getObjectAt(1).getDERObject())).getStringAt(0).getString();

			construct();
		} catch(Exception ex) {
			throw new ASN1Exception(1002, new Object[] {className}, ex);
		} finally {
			if(asis != null) try { asis.close(); } catch(Exception ex1) {}
		}
	}


	private void construct() {
		// The pad count is the byte count times 8 minus the code minus 1, mirroring the decode
		// formula: for code 12 with 2 bytes it is 16 - 12 - 1 = 3.
		addObject(new DERBitString(Hex.toByteArrayFromBitString(Hex.getBitString(statusCode)), (Hex.getNeedByte(statusCode) * 8) - statusCode - 1));
		if(statusString != null) addObject(new PKIFreeText(new DERUTF8String(statusString)));
	}


	public int getStatusCode() {
		return this.statusCode;
	}


	public String getStatusString() {
		return this.statusString;
	}
}
