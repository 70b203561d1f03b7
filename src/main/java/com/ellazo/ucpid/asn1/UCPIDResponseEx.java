/*
 * Wraps a response in a DER SEQUENCE of version, outer status, nonce, CA key hash, request-number
 * string and an optional nested UCPIDResponse. construct appends the first five elements
 * unconditionally and the sixth only when a response is present. doDecode reads the same indices
 * and re-parses the status and the inner response from their own DER bytes. A five-element message
 * therefore round-trips with getProtocol returning null.
 */
package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERPrintableString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.util.Hex;

import java.io.ByteArrayInputStream;

public class UCPIDResponseEx extends DERSequence implements ProtocolEx {
	private int version							= 0;
	private UCPIDStatus status					= null;
	private byte[] nonce						= null;
	private byte[] caKeyHash					= null;
	private String caRequestNumber				= null;
	private UCPIDResponse response				= null;
	
	private String className					= getClass().getName();
	
	/**
	 * The response may be null, which encodes a message with no sixth element.
	 */
	public UCPIDResponseEx(int version, UCPIDStatus status, byte[] nonce, byte[] caKeyHash, String cpRequestNumber, UCPIDResponse response) {
		this.version					= version;
		this.status						= status;
		this.nonce						= nonce;
		this.caKeyHash					= caKeyHash;
		this.caRequestNumber			= cpRequestNumber;
		this.response					= response;
		
		construct();
	}
	
	public UCPIDResponseEx(byte[] encoded) throws ASN1Exception {
		doDecode(encoded);
	}
	
	
	/**
	 * The order must match the decode indices: 0 version, 1 status, 2 nonce, 3 key hash, 4 request
	 * number, 5 optional response.
	 */
	private void construct() {
		this.addObject(new DERInteger(version));
		this.addObject(status);
		this.addObject(new DEROctetString(nonce));
		this.addObject(new DEROctetString(caKeyHash));
		this.addObject(new DERPrintableString(caRequestNumber));
		if(response != null) this.addObject(response);
	}


	public void doDecode(byte[] encoded) throws ASN1Exception {
		ASN1InputStream asis = null;
		
		try {
			asis = new ASN1InputStream(new ByteArrayInputStream(encoded));
			ASN1Sequence seq = (ASN1Sequence)asis.readObject();
			
			if(seq == null) throw new ASN1Exception(1001, new Object[] {className});
			// Five elements are the minimum. The nested response is read only when there are
			// exactly six, so a seven-element sequence decodes with a null response.
			if(seq.size() < 5) throw new ASN1Exception(1004, new Object[] {className, 5});
			
			// intValue keeps only the low 32 bits of a larger encoded version.
			version 		= ((DERInteger)seq.getObjectAt(0)).getValue().intValue();
			status			= new UCPIDStatus(seq.getObjectAt(1).getDERObject().getEncoded());
			nonce			= ((DEROctetString)seq.getObjectAt(2)).getOctets();
			caKeyHash 		= ((DEROctetString)seq.getObjectAt(3)).getOctets();
			caRequestNumber	= ((DERPrintableString)seq.getObjectAt(4)).getString();
			// The inner response is re-encoded and parsed, so it must itself have at least two
			// elements.
			if(seq.size() == 6) response = new UCPIDResponse(seq.getObjectAt(5).getDERObject().getEncoded());
			
			construct();
			
		} catch(Exception ex) {
			throw new ASN1Exception(1002, new Object[] {className}, ex);
		} finally {
			if(asis != null) try { asis.close(); } catch(Exception ex1) {}
		}
	}
	
	
	@Override
	public int getVersion() {
		return version;
	}
	
	/**
	 * This outer status is separate from the status inside the nested response, and both can
	 * differ.
	 */
	public UCPIDStatus getStatus() {
		return status;
	}
	
	@Override
	public byte[] getNonce() {
		return nonce;
	}
	
	@Override
	public byte[] getCaKeyHash() {
		return caKeyHash;
	}
	
	@Override
	public String getCaRequestNumber() {
		return caRequestNumber;
	}
	
	/**
	 * The covariant return type lets callers reach UCPIDResponse methods without casting, and it
	 * is null when no sixth element was present.
	 */
	@Override
	public UCPIDResponse getProtocol() {
		return response;
	}
	
	
	public static UCPIDResponseEx getUCPIDResponseEx(byte[] encoded) throws ASN1Exception {
		return new UCPIDResponseEx(encoded);
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		// String.valueOf prints "null" for a missing response, but a null nonce or key hash would
		// still throw in Hex.encode.
		sb.append(
				String.format(
						" Structure\n" +
						"\t1.nonce: %s\n" +
						"\t1.caKeyHash: %s\n" +
						"\t1.caRequestNumber: %s\n" +
						"\t2.response: %s\n"
						, Hex.encode(nonce)
						, Hex.encode(caKeyHash)
						, caRequestNumber
						, String.valueOf(response)
						)
				);
		
		String tmp = sb.toString();
		sb.setLength(0);
		
		return tmp;
	}


	@Override
	public String getType() {
		return "RESPONSEEX";
	}


	@Override
	public byte[] getEncodedData() {
		byte[] ret = null;
		
		try {
			ret = this.getEncoded();
		} catch(Exception ex) {}
		
		return ret;
	}
	
	
	/**
	 * Returns null on any decode failure instead of throwing.
	 */
	public static ProtocolEx isUCPIDResponseEx(byte[] encoded) {
		UCPIDResponseEx ret = null;
		
		try {
			ret = new UCPIDResponseEx(encoded);
		} catch(Exception ex) {}
		
		return ret;
	}
}
