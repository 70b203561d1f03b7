/*
 * Builds or parses a three-element DER SEQUENCE holding key-id octets, a printable code string and
 * an arbitrary encodable content element. Whether it is built from fields or decoded from bytes,
 * the fields are filled first and then construct appends the elements in the same order, so
 * getEncoded reproduces the decoded layout. Decode errors surface as ASN1Exception, while
 * isUCPIDRequest turns them into null.
 */
package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERPrintableString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.util.Hex;

import java.io.ByteArrayInputStream;

public class UCPIDRequest extends DERSequence implements Protocol {
	private byte[] authKeyId					= null;
	private String cpCode						= null;
	private DEREncodable contentISPReqInfo		= null;
	
	private String className					= getClass().getName();
	
	public UCPIDRequest(byte[] encoded) throws ASN1Exception {
		doDecode(encoded);
	}
	
	public UCPIDRequest(byte[] authKeyId, String cpCode, DEREncodable contentISPReqInfo) {
		this.authKeyId 			  	= authKeyId;
		this.cpCode					= cpCode;
		this.contentISPReqInfo	   	= contentISPReqInfo;
		construct();
	}
	
	
	/**
	 * Reads a single top-level object, which must be a sequence of exactly three elements in the
	 * order octet string, printable string, content. Every exception raised inside the try,
	 * including the 1001 and 1004 ones thrown here, is caught below and rethrown as code 1002 with
	 * the original exception as its cause.
	 */
	public void doDecode(byte[] encoded) throws ASN1Exception {
		ASN1InputStream asis = null;
		
		try {
			asis = new ASN1InputStream(new ByteArrayInputStream(encoded));
			ASN1Sequence seq = (ASN1Sequence)asis.readObject();
			
			if(seq == null) throw new ASN1Exception(1001, new Object[] {className});
			if(seq.size() != 3) throw new ASN1Exception(1004, new Object[] {className, 3});
			
			authKeyId		= ((DEROctetString)seq.getObjectAt(0)).getOctets();
			cpCode			= ((DERPrintableString)seq.getObjectAt(1)).getString();
			contentISPReqInfo = seq.getObjectAt(2);
			
			// construct appends to this sequence, so the object holds exactly three elements only
			// if this runs once per instance.
			construct();
			
		} catch(Exception ex) {
			throw new ASN1Exception(1002, new Object[] {className}, ex);
		} finally {
			if(asis != null) try { asis.close(); } catch(Exception ex1) {}
		}
	}

	
	/**
	 * Element order here must match the indices read in doDecode (0 key id, 1 code, 2 content), or
	 * a round trip through getEncoded and the byte constructor would fail.
	 */
	public void construct() {
		addObject(new DEROctetString(authKeyId));
		addObject(new DERPrintableString(cpCode));
		addObject(contentISPReqInfo);
	}

	@Override
	public byte[] getIssuerKeyHash() {
		return authKeyId;
	}

	@Override
	public UCPIDStatus getStatus() {
		// A request carries no status element, so callers of the Protocol interface get null here.
		return null;
	}


	@Override
	public DEREncodable getContentInfo() {
		return contentISPReqInfo;
	}

	
	public static UCPIDRequest getUCPIDRequest(byte[] encoded) throws ASN1Exception {
		return new UCPIDRequest(encoded);
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Combines a full ASN.1 dump of the encoded sequence with a hex rendering of the key id
		// and the content's own text.
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		sb.append(
				String.format(
						" Structure\n" +
						"\t1.authKeyId: %s\n" +
						"\t2.contentISPReqInfo: %s\n"
						, Hex.encode(authKeyId)
						, contentISPReqInfo.toString()
						)
				);
		
		String tmp = sb.toString();
		sb.setLength(0);
		
		return tmp;
	}


	@Override
	public String getType() {
		return "REQUEST";
	}

	
	@Override
	public byte[] getEncodedData() {
		byte[] ret = null;
		
		try {
			// Returns null rather than throwing when encoding fails.
			ret = this.getEncoded();
		} catch(Exception ex) {}
		
		return ret;
	}
	
	
	/**
	 * Works as a type probe: any decode failure, whether malformed bytes or a different structure,
	 * yields null instead of an exception.
	 */
	public static Protocol isUCPIDRequest(byte[] encoded) {
		UCPIDRequest ret = null;
		
		try {
			ret = new UCPIDRequest(encoded);
		} catch(Exception ex) {}
		
		return ret;
	}


	@Override
	public String getCpCode() {
		return cpCode;
	}
}
