/*
 * Models the personal-information DER sequence laid out in the comment below: seven required
 * elements followed by optional elements tagged [0] to [3]. Values come either from the field
 * constructor or from doDecode, and both paths finish in construct(), which appends the elements
 * to the inherited sequence. An absent optional value is marked by null for the strings and by -1
 * for the two enumerated ints, and construct() skips those markers.
 */
package com.ellazo.ucpid.asn1;

import com.ellazo.security.asn1.ASN1InputStream;
import com.ellazo.security.asn1.ASN1Sequence;
import com.ellazo.security.asn1.ASN1TaggedObject;
import com.ellazo.security.asn1.DEREnumerated;
import com.ellazo.security.asn1.DERInteger;
import com.ellazo.security.asn1.DERNumericString;
import com.ellazo.security.asn1.DEROctetString;
import com.ellazo.security.asn1.DERPrintableString;
import com.ellazo.security.asn1.DERSequence;
import com.ellazo.security.asn1.DERTaggedObject;
import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.security.asn1.util.ASN1Dump;
import com.ellazo.ucpid.asn1.certificateinfo.Name;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.Hex;
import com.ellazo.ucpid.util.Utils;

import java.io.ByteArrayInputStream;

public class PersonInfo extends DERSequence {
	/*
	PersonalInfo ::= SEQUENCE{
		Version	INTEGER(1),
		nonce	OCTET STRING,		16 bytes
		cpRequestNumber	PrintableString(75bytes),
		name	Name,            -> CertificateInfo에서 사용되는 Name을 그대로 사용
		cpCode					PrintableString(20bytes),
		ci		PrintableString(88bytes),
		di		PrintableString(64bytes),
		realName[0] IMPLICIT UTF8STRING OPTIONAL,
		gender[1] IMPLICIT INTEGER OPTINAL
		nationalInfo[2] IMPLICIT INTEGER OPTINAL	
		birthDate[3] IMPLICIT NumericString OPTINAL
	}
	*/
	
	private int version = 1; // INTEGER
	private byte[] nonce = null;	// OCTET STRING 16 bytes
	private String cpRequestNumber = null; // PrintableString 75byte
	private Name dn = null; // Name
	private String cpCode = null; //PrintableString 20byte
	private String ci = null; //PrintableString 88byte
	private String di = null; //PrintableString 64byte
	private String realName = null; //UTF8STRING
	/**
	 * -1 means absent; any other value, including 0, is encoded as a DEREnumerated under tag [1].
	 */
	private int gender = -1; //INTEGER enum
	private int nationalInfo = -1; //INTEGER enum
	private String birth = null; //NumericString
	private String className = this.getClass().getName();
	
	public PersonInfo(
				int version,
				byte[] nonce,
				String cpRequestNumber,
				Name dn,
				String cpCode,
				String ci,
				String di,
				String realName,
				int gender,
				int nationalInfo,
				String birth
			){
		
		this.version = version;
		this.nonce = nonce;
		this.cpRequestNumber = cpRequestNumber;
		this.dn = dn;
		this.cpCode = cpCode;
		this.ci = ci;
		this.di = di;
		this.realName = realName;
		this.gender = gender;
		this.nationalInfo = nationalInfo;
		this.birth = birth;
		
		construct();
	}
	
	/**
	 * Decoding constructor; the field defaults above stay in place for optional values missing
	 * from the input.
	 */
	public PersonInfo(byte[] value) throws ASN1Exception{
		doDecode(value);
	}
	
	/**
	 * Required elements take fixed positions 0 to 6, and optional ones follow in tag order 0, 1,
	 * 2, 3, whatever order they were decoded in. Example: with realName and birth set and gender
	 * and nationalInfo at -1, there are nine elements, and the last two are tagged [0] and [3].
	 */
	private void construct(){
		this.addObject(new DERInteger(version));
		this.addObject(new DEROctetString(nonce));
		this.addObject(new DERPrintableString(cpRequestNumber));
		this.addObject(dn);
		this.addObject(new DERPrintableString(cpCode));
		this.addObject(new DERPrintableString(ci));
		this.addObject(new DERPrintableString(di));
		
		if(realName != null)
			this.addObject(new DERTaggedObject(0, new DERUTF8String(realName)));
		
		if(gender != -1)
			this.addObject(new DERTaggedObject(1, new DEREnumerated(gender)));
		
		if(nationalInfo != -1)
			this.addObject(new DERTaggedObject(2, new DEREnumerated(nationalInfo)));
		
		if(birth != null)
			this.addObject(new DERTaggedObject(3, new DERNumericString(birth)));
	}
	
	public void doDecode(byte[] value) throws ASN1Exception{
		ASN1InputStream asn1Stream = null;
		
		try{
			asn1Stream = new ASN1InputStream(new ByteArrayInputStream(value));
			
			ASN1Sequence seq = (ASN1Sequence)asn1Stream.readObject();
			if(seq == null)
				throw new ASN1Exception(1001, new Object[]{this.className});
			
			// Fewer than seven elements is rejected. More are allowed, but each extra one must be
			// a tagged object handled by the loop below.
			if(seq.size() < 7)
				throw new ASN1Exception(1004, new Object[]{this.className, 7});
			
			this.version = ((DERInteger) seq.getObjectAt(0)).getValue().intValue();
			this.nonce = ((DEROctetString)seq.getObjectAt(1)).getOctets();
			this.cpRequestNumber = ((DERPrintableString)seq.getObjectAt(2)).getString();
			// The name element is re-encoded and parsed into a Name rather than stored as read.
			this.dn = new Name(seq.getObjectAt(3).getDERObject().getEncoded());
			this.cpCode = ((DERPrintableString)seq.getObjectAt(4)).getString();
			this.ci = ((DERPrintableString)seq.getObjectAt(5)).getString();
			this.di = ((DERPrintableString)seq.getObjectAt(6)).getString();
			
			ASN1TaggedObject tagObj = null; 
			int tagNo = 0;
			
			// Each extra element is cast to a tagged object and dispatched on its tag number. A
			// repeated tag overwrites the earlier value, so only the last one reaches construct().
			for(int i = 7; i < seq.size(); i++){
				tagObj = (ASN1TaggedObject)seq.getObjectAt(i);
				tagNo = tagObj.getTagNo();
				
				switch(tagNo){
				case 0: 
					this.realName = ((DERUTF8String)tagObj.getObject()).getString();
					break;
					
				case 1: 
					this.gender = ((DEREnumerated)tagObj.getObject()).getValue().intValue();
					break;
					
				case 2: 
					this.nationalInfo = ((DEREnumerated)tagObj.getObject()).getValue().intValue();
					break;
					
				case 3: 
					this.birth = ((DERNumericString)tagObj.getObject()).getString();
					break;
					
				// Tags above 3 raise code 20, but the surrounding catch rewraps it, so callers see
				// code 1002 with this exception as its cause.
				default: 
					// unknown tag number
					throw new ASN1Exception(20, new Object[]{this.className, tagNo});
				}				
			}

			// Runs only after every element has parsed, so a failing input adds nothing to the
			// sequence.
			construct();
			
		}catch(Exception ex){
			throw new ASN1Exception(1002, new Object[]{this.className}, ex);
		}finally{
			// Close errors are ignored so they cannot replace the decoding result or its
			// exception.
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
	
	public Name getDn() {
		return dn;
	}
	
	public String getCpCode() {
		return cpCode;
	}
	
	public String getCi() {
		return ci;
	}
	
	public String getDi() {
		return di;
	}
	
	public String getRealName() {
		return realName;
	}
	
	public int getGender() {
		return gender;
	}
	
	public int getNationalInfo() {
		return nationalInfo;
	}
	
	public String getBirth() {
		return birth;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// The ASN1Dump text of this sequence is passed with the class name to Utils.getDecoration,
		// and the field listing is appended after it.
		sb.append(Utils.getDecoration(this.className, ASN1Dump.dumpAsString(this)));
		sb.append(String.format(
				" Structure\n" +
				"\t1.version: %d\n" +
				"\t2.nonce: %s\n" +
				"\t3.Name: %s\n" +
				"\t4.cpCode: %s\n" +
				"\t5.ci: %s\n" +
				"\t6.realName: %s\n" +
				"\t7.gender: %d\n" +
				"\t8.nationInfo: %d\n" +
				"\t9.birth: %s\n",
				version,
				Hex.encode(nonce),
				dn.toString(),
				cpCode,
				ci,
				(realName != null) ? realName : null,
				gender,
				nationalInfo,
				(birth != null) ? birth : null
			));
		
		// The builder is emptied once its text is copied out.
		String tmp = sb.toString();
		sb.setLength(0);
		return tmp;
	}
}
