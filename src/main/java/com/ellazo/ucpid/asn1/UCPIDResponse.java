/*
 * Builds or parses a DER SEQUENCE of issuer key-hash octets, a UCPIDStatus and an optional content
 * element. The content is appended only when non-null, so a response without content encodes as
 * two elements and decodes back with null content. The status element is re-encoded and parsed by
 * UCPIDStatus, which keeps the status code and text. Failures become ASN1Exception, or null
 * through isUCPIDResponse.
 */
package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.DEREncodable;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.util.Hex;

import java.io.ByteArrayInputStream;

public class UCPIDResponse extends DERSequence implements Protocol{
	private byte[] issuerKeyHash 				= null;
	private UCPIDStatus status 					= null;
	private DEREncodable contentPersonInfo		= null;
	
	private String className					= getClass().getName();
	
	public UCPIDResponse(byte[] encoded) throws ASN1Exception {
		doDecode(encoded);
	}
	
	/**
	 * The authKeyId argument is stored as the issuer key hash returned by getIssuerKeyHash.
	 */
	public UCPIDResponse(byte[] authKeyId, UCPIDStatus status, DEREncodable contentPersonInfo) {
		this.issuerKeyHash 			  	= authKeyId;
		this.status						= status;
		this.contentPersonInfo	   		= contentPersonInfo;
		construct();
	}
	
	
	public void doDecode(byte[] encoded) throws ASN1Exception {
		ASN1InputStream asis = null;
		
		try {
			asis = new ASN1InputStream(new ByteArrayInputStream(encoded));
			ASN1Sequence seq = (ASN1Sequence)asis.readObject();
			
			if(seq == null) throw new ASN1Exception(1001, new Object[] {className});
			// At least two elements are needed. Content is read only when the size is exactly 3,
			// so a four-element sequence decodes with null content and its extra elements are
			// dropped.
			if(seq.size() < 2) throw new ASN1Exception(1004, new Object[] {className, 2});
			
			issuerKeyHash	= ((DEROctetString)seq.getObjectAt(0)).getOctets();
			// Status is rebuilt from its DER bytes so the code and text are extracted by
			// UCPIDStatus.doDecode.
			status			= new UCPIDStatus(seq.getObjectAt(1).getDERObject().getEncoded());
			
			if(seq.size() == 3) contentPersonInfo = seq.getObjectAt(2);
			
			construct();
			
		} catch(Exception ex) {
			throw new ASN1Exception(1002, new Object[] {className}, ex);
		} finally {
			if(asis != null) try { asis.close(); } catch(Exception ex1) {}
		}
	}

	
	/**
	 * Leaving out a null content here keeps the two-element and three-element forms consistent
	 * with the size checks in doDecode.
	 */
	public void construct() {
		addObject(new DEROctetString(issuerKeyHash));
		addObject(status);
		if(contentPersonInfo != null) addObject(contentPersonInfo);
	}

	@Override
	public byte[] getIssuerKeyHash() {
		return issuerKeyHash;
	}

	@Override
	public UCPIDStatus getStatus() {
		return status;
	}

	@Override
	public String getCpCode() {
		// Responses carry no code string, so this always returns null.
		return null;
	}

	@Override
	public DEREncodable getContentInfo() {
		return contentPersonInfo;	
	}
	
	
	public static UCPIDResponse getUCPIDResponse(byte[] encoded) throws ASN1Exception {
		return new UCPIDResponse(encoded);
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(Utils.getDecoration(className, ASN1Dump.dumpAsString(this)));
		// String.valueOf prints "null" when there is no content instead of throwing.
		sb.append(
				String.format(
						" Structure\n" +
						"\t1.authKeyId: %s\n" +
						"\t2.contentPersonInfo: %s\n"
						, Hex.encode(issuerKeyHash)
						, String.valueOf(contentPersonInfo)
						)
				);
		
		String tmp = sb.toString();
		sb.setLength(0);
		return tmp;
	}


	@Override
	public String getType() {
		return "RESPONSE";
	}

	
	@Override
	public byte[] getEncodedData() {
		byte[] ret = null;
		
		try {
			// Any encoding exception is swallowed and null is returned.
			ret = this.getEncoded();
		} catch(Exception ex) {}
		
		return ret;
	}
	
	
	/**
	 * Gives null rather than an exception when the bytes are not a valid response, so callers can
	 * try each message type in turn.
	 */
	public static Protocol isUCPIDResponse(byte[] encoded) {
		UCPIDResponse ret = null;
		
		try {
			ret = new UCPIDResponse(encoded);
		} catch(Exception ex) {}
		
		return ret;
	}
}
