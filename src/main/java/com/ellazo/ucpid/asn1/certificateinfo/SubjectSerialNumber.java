/*
 * Represents a DER SEQUENCE of a Name and an INTEGER serial, built either from DN text plus a
 * serial or by decoding bytes. Every path ends in construct(), which appends the Name built from
 * dn and then the serial, so dn and serial must be set first. The paired getters getSubject/getDn
 * and getSerialNumber/getSerial return the same fields.
 */
package com.ellazo.ucpid.asn1.certificateinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;

/**
 * 
 * SubjectSerialNumber structure
 *
 */
public class SubjectSerialNumber extends DERSequence {
	private String dn = null;
	private BigInteger serial = null;
	private String className = getClass().getName();

	public SubjectSerialNumber(String dn, int serial) {
		this.dn = dn;
		this.serial = BigInteger.valueOf(serial);

		construct();
	}

	public SubjectSerialNumber(String dn, String serial) {
		this.dn = dn;
		// The string is read as a base-10 integer; non-numeric text throws NumberFormatException
		// from BigInteger.
		this.serial = new BigInteger(serial);

		construct();
	}

	public SubjectSerialNumber(String dn, BigInteger serial) {
		this.dn = dn;
		this.serial = serial;

		construct();
	}

	public SubjectSerialNumber(byte[] encoded) throws ASN1Exception {
		doDecode(encoded);
	}

	private void construct() {
		addObject(new Name(dn));
		addObject(new DERInteger(serial));
	}

	public void doDecode(byte[] encoding) throws ASN1Exception {
		ASN1InputStream ais = null;

		try {
			try {
				ais = new ASN1InputStream(new ByteArrayInputStream(encoding));
				ASN1Sequence obj = (ASN1Sequence) ais.readObject();

				if (obj == null)
					throw new ASN1Exception(1001, new Object[] { className });
				// Exactly two elements are required; like the null check above, this error is
				// rewrapped as 1005 by the handler below.
				if (obj.size() != 2)
					throw new ASN1Exception(1007, new Object[] { className, 2 });

				// The first element is re-encoded and parsed by Name to recover its
				// comma-separated text.
				dn = new Name(obj.getObjectAt(0).getDERObject().getEncoded()).getName();
				serial = ((DERInteger) obj.getObjectAt(1)).getValue();

				// Calling construct() after both fields are read regenerates this object's content
				// from them.
				construct();
			} catch (Exception e) {
				throw new ASN1Exception(1005, new Object[] { className }, e);
			}
		} finally {
			if (ais != null)
				try {
					ais.close();
				} catch (Exception e) {
				}
		}
	}

	public String getSubject() {
		return dn;
	}

	public BigInteger getSerialNumber() {
		return serial;
	}

	public String getType() {
		return "SubjectSerialNumber";
	}

	public String getDn() {
		return dn;
	}

	public BigInteger getSerial() {
		return serial;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(" Structure\n\t1.dn: %s\n\t2.serial: %s\n", dn, serial.toString()));

		String tmp = sb.toString();
		sb.setLength(0);

		return tmp;
	}

}
