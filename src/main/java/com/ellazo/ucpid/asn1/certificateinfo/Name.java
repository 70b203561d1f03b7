/*
 * Converts between a comma-separated DN text such as cn=A,o=B,c=kr and its DER Name form, a
 * sequence of SETs that each hold one SEQUENCE of an OID and a string. Decoding rebuilds the text
 * from the encoding and then calls construct(), so a decoded object holds SETs regenerated from dn
 * rather than the parsed ones. OID.getAlgOid and OID.getAlgName translate between attribute names
 * and OIDs.
 */
package com.ellazo.ucpid.asn1.certificateinfo;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERObjectIdentifier;
import com.ellazo.security.asn1.DERPrintableString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERSet;
import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.security.util.OID;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * Name structure
 *
 */
public class Name extends DERSequence {
	private String dn = null;
	private String className = getClass().getName();

	public Name(String dn) {
		this.dn = dn;
		construct();
	}

	public Name(byte[] encoded) throws ASN1Exception {
		doDeocde(encoded);
	}

	public void construct() {
		// Tokens are added from last to first, so cn=A,o=B,c=kr yields SETs for c=kr, o=B and cn=A
		// in that order.
		String[] token = dn.split("\\,");

		for (int i = token.length - 1; i >= 0; i--) {
			String[] typeAndValue = token[i].split("\\=");
			DERSequence tmpSequence = new DERSequence();

			tmpSequence.addObject(new DERObjectIdentifier(
					OID.getAlgOid(typeAndValue[0])));
			// Only the lowercase type c is encoded as PrintableString; every other value uses
			// UTF8String.
			if (typeAndValue[0].equals("c"))
				tmpSequence.addObject(new DERPrintableString(typeAndValue[1]));
			else
				tmpSequence.addObject(new DERUTF8String(typeAndValue[1]));
			addObject(new DERSet(tmpSequence));
		}
	}

	public void doDeocde(byte[] encoding) throws ASN1Exception {
		ASN1InputStream ais = null;

		try {
			try {
				ais = new ASN1InputStream(new ByteArrayInputStream(encoding));
				ASN1Sequence obj = (ASN1Sequence) ais.readObject();

				// This exception is caught by the handler below and rethrown with code 1005.
				if (obj == null)
					throw new ASN1Exception(1001, new Object[] { className });

				ArrayList<String> al = new ArrayList<String>();
				StringBuilder sb = new StringBuilder();
				int i = 0;
				for (i = 0; i < obj.size(); i++) {
					// Each element must be a SET whose first member is a SEQUENCE of an OID
					// followed by a string; any other shape fails the casts and ends as code 1005.
					DERSequence tmpSeq = (DERSequence)
							((DERSet) obj.getObjectAt(i)).getObjectAt(0);

					DERObjectIdentifier oid = (DERObjectIdentifier) tmpSeq.getObjectAt(0);
					if (OID.getAlgName(oid.getId()).equals("c")) {
						DERPrintableString pstring =
						(DERPrintableString) tmpSeq.getObjectAt(1);

						al.add(new StringBuilder().append(OID.getAlgName(oid.getId()))
								.append("=").append(pstring.getString()).toString());
					} else {
						DERUTF8String ustring =
						(DERUTF8String) tmpSeq.getObjectAt(1);

						al.add(new StringBuilder().append(OID.getAlgName(oid.getId()))
								.append("=").append(ustring.getString()).toString());
					}
				}

				// An encoding that starts with c=kr is reversed into text order, so c=kr,o=B,cn=A
				// becomes cn=A,o=B,c=kr, which construct() then reverses back to the encoded
				// order. An empty sequence fails here on get(0).
				if (al.get(0).toLowerCase().startsWith("c=kr"))
					Collections.reverse(al);

				for (i = 0; i < al.size(); i++) {
					if (i == al.size() - 1)
						sb.append(al.get(i));
					else
						sb.append(new StringBuilder().append(al.get(i))
								.append(",").toString());
				}

				dn = sb.toString();
				sb.setLength(0);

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

	public String getName() {
		return dn;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(Utils.getDecoration(getClass().getName(), ASN1Dump.dumpAsString(this)));
		sb.append(String.format(" Structure\n\t1.name: %s\n", dn));

		String tmp = sb.toString();
		sb.setLength(0);

		return tmp;
	}
}
