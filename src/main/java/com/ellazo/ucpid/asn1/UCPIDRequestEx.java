/*
 * Wraps a nested request in a five-element DER SEQUENCE whose elements are version integer, nonce
 * octets, CA key hash octets, request-number string and the inner request. Encoding goes through
 * construct, which appends the elements in that order, and decoding reads the same indices. The
 * inner element is re-encoded and parsed by the UCPIDRequest byte constructor, so a malformed
 * inner request makes the whole decode fail with ASN1Exception. isUCPIDRequestEx offers a
 * null-returning probe.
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

public class UCPIDRequestEx extends DERSequence implements ProtocolEx{
	private int version				 	= 0;
	private byte[] nonce		  		= null;
	private byte[] caKeyHash			= null;
	private String caRequestNumber		= null;
	private UCPIDRequest request 		= null;
	
	private String className 			= getClass().getName();
		
	/**
	 * The cast means a Protocol that is not a UCPIDRequest throws ClassCastException here. An
	 * argument whose static type is UCPIDRequest selects the more specific constructor below
	 * instead.
	 */
	public UCPIDRequestEx(int version, byte[] nonce, byte[] caKeyHash, String caRequestNumber, Protocol request) {
		this.version			= version;
		this.nonce				= nonce;
		this.caKeyHash	 		= caKeyHash;
		this.caRequestNumber	= caRequestNumber;
		this.request			= (UCPIDRequest)request;
		construct();
	}
	
	public UCPIDRequestEx(int version, byte[] nonce, byte[] caKeyHash, String cpRequestNumber, UCPIDRequest request) {
		this.version 		  	= version;
		this.nonce		 	 	= nonce;
		this.caKeyHash			= caKeyHash;
		this.caRequestNumber	= cpRequestNumber;
		this.request		 	= request;
		construct();
	}
	
	public UCPIDRequestEx(byte[] encoded) throws ASN1Exception {
		doDecode(encoded);
	}
	
	
	/**
	 * The element order must match the indices 0 to 4 read back in doDecode.
	 */
	private void construct() {
		this.addObject(new DERInteger(version));
		this.addObject(new DEROctetString(nonce));
		this.addObject(new DEROctetString(caKeyHash));
		this.addObject(new DERPrintableString(caRequestNumber));
		this.addObject(request);
	}


	public void doDecode(byte[] encoded) throws ASN1Exception {
		ASN1InputStream asis = null;
		
		try {
			asis = new ASN1InputStream(new ByteArrayInputStream(encoded));
			ASN1Sequence seq = (ASN1Sequence)asis.readObject();
			
			if(seq == null) throw new ASN1Exception(1001, new Object[] {className});
			// Exactly five elements are required, so a sequence with a sixth element is rejected
			// with a wrapped 1002 error.
			if(seq.size() != 5) throw new ASN1Exception(1004, new Object[] {className, 5});
			
			// intValue keeps only the low 32 bits, so a version too large for an int decodes to a
			// different number.
			version 		= ((DERInteger)seq.getObjectAt(0)).getValue().intValue();
			nonce			= ((DEROctetString)seq.getObjectAt(1)).getOctets();
			caKeyHash 		= ((DEROctetString)seq.getObjectAt(2)).getOctets();
			caRequestNumber	= ((DERPrintableString)seq.getObjectAt(3)).getString();
			// The inner element is turned back into DER bytes and re-parsed, so it must satisfy
			// the UCPIDRequest rule of exactly three elements.
			request		 	= new UCPIDRequest(seq.getObjectAt(4).getDERObject().getEncoded());
			
			// Runs after every field is set, because construct reads all five fields when
			// appending.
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
	 * The returned object is the same instance appended as element 4, not a copy.
	 */
	@Override
	public Protocol getProtocol() {
		return request;
	}
	
	
	public static UCPIDRequestEx getUCPIDRequestEx(byte[] encoded) throws ASN1Exception {
		return new UCPIDRequestEx(encoded);
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The dump shows the encoded tree and the formatted part adds hex nonce and key hash plus
		// the inner request's text. A null nonce, key hash or request would make this call throw.
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		sb.append(
				String.format(
						" Structure\n" +
						"\t1.nonce: %s\n" +
						"\t1.caKeyHash: %s\n" +
						"\t1.caRequestNumber: %s\n" +
						"\t1.UCPIDRequest: %s\n"
						, Hex.encode(nonce)
						, Hex.encode(caKeyHash)
						, caRequestNumber
						, request.toString()
						)
				);
		
		String tmp = sb.toString();
		sb.setLength(0);
		
		return tmp;
	}
	
	
	@Override
	public String getType() {
		return "REQUESTEX";
	}
	
	
	@Override
	public byte[] getEncodedData() {
		// On an encoding failure the stack trace is printed and null is returned, so callers must
		// check for null.
		byte[] ret = null;
		
		try {
			ret = this.getEncoded();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * Returns null on any decode failure, including one caused only by the nested request.
	 */
	public static ProtocolEx isUCPIDRequestEx(byte[] encoded) {
		UCPIDRequestEx ret = null;
		
		try {
			ret = new UCPIDRequestEx(encoded);
		} catch(Exception ex) {}
		
		return ret;
	}
}
