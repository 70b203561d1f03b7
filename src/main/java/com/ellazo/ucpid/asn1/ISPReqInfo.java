/*
 * Models a five-element DER sequence of version, nonce, request number, a certificate element and
 * a signed request element, built either from field values or by decoding bytes. Both paths end in
 * construct(), which appends the elements to the inherited sequence in a fixed order, so the
 * encoded form follows the field values. The getters return the stored objects themselves.
 */
package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERPrintableString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Hex;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;

public class ISPReqInfo extends DERSequence{
	private int version = 0; // INTEGER
	private byte[] nonce = null; // OCTETSTRING
	private String cpRequestNumber = null; // PRINTABLE STRING
	private DEREncodable ispKmCert = null;
	private DEREncodable signedPersonInfoReq = null; // SignedData
	private String className = this.getClass().getName();
	
	public ISPReqInfo(
			int version, 
			byte[] nonce,
			String cpRequestNumber,
			DEREncodable ispKmCert,
			DEREncodable signedPersonInfoReq
			){
		this.version = version;
		this.nonce = nonce;
		this.cpRequestNumber = cpRequestNumber;
		this.ispKmCert = ispKmCert;
		this.signedPersonInfoReq = signedPersonInfoReq;
		
		construct();
	}
	
	/**
	 * Decoding fills both the fields and the sequence contents; malformed input surfaces as
	 * ASN1Exception code 1002.
	 */
	public ISPReqInfo(byte[] value) throws ASN1Exception {		
		doDecode(value);
	}
	
	/**
	 * This order sets the positions doDecode reads back: 0 INTEGER, 1 OCTET STRING, 2
	 * PrintableString, with 3 and 4 added as given.
	 */
	private void construct(){
		this.addObject(new DERInteger(version));
		this.addObject(new DEROctetString(nonce));
		this.addObject(new DERPrintableString(cpRequestNumber));
		this.addObject(ispKmCert);
		this.addObject(signedPersonInfoReq);
	}
	
	public void doDecode(byte[] value) throws ASN1Exception{
		ASN1InputStream asn1Stream = null;
		
		try{
			asn1Stream = new ASN1InputStream(new ByteArrayInputStream(value));
			
			ASN1Sequence seq = (ASN1Sequence)asn1Stream.readObject();
			if(seq == null)	
				throw new ASN1Exception(1001, new Object[]{this.className});
			
			// Only exactly five elements are accepted, so a sequence of four or six is rejected.
			// That ASN1Exception, like any cast failure below, is rewrapped by the catch as code
			// 1002.
			if(seq.size() != 5)
				throw new ASN1Exception(1004, new Object[]{this.className, 5});
			
			this.version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			this.nonce = ((DEROctetString)seq.getObjectAt(1)).getOctets();
			this.cpRequestNumber = ((DERPrintableString)seq.getObjectAt(2)).getString();
			// The certificate element is kept as its DER object, while the signed request element
			// is kept as read.
			this.ispKmCert = seq.getObjectAt(3).getDERObject();
			this.signedPersonInfoReq = seq.getObjectAt(4);
			
			construct();
			
		}catch(Exception ex){
			throw new ASN1Exception(1002, new Object[]{this.className}, ex);
		}finally{
			if(asn1Stream != null)
				try{asn1Stream.close();}catch(Exception ex){}
		}
	}
	
	public int getVersion() {
		return version;
	}
	
	public byte[] getNonce() {
		return nonce;
	}
	
	public String getCpRequestNumber() {
		return cpRequestNumber;
	}
	
	public DEREncodable getCertificateInfo() {
		return ispKmCert;
	}
	
	public DEREncodable getSignedPersonInfoReq() {
		return signedPersonInfoReq;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(Utils.getDecoration(this.className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(
				" Structure\n" +
				"\t1.version: %d\n" +
				"\t2.nonce: %s\n" +
				"\t5.cpRequestNumber: %s\n" +
				"\t6.ispKmCert: %s\n" +
				"\t7.contentInfo: %s\n",
				version,
				Hex.encode(nonce),
				cpRequestNumber,
				ispKmCert.toString(),
				signedPersonInfoReq.toString()
			));
		
		// The builder is cleared after its text is copied out.
		String tmp = sb.toString();
		sb.setLength(0);
		return tmp;
	}
}
