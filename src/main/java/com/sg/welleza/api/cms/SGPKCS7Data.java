/*
 * Shared PKCS#7 helpers for signed and enveloped data. getContentInfo accepts either PEM text that
 * starts with the PKCS7 header or raw DER, and parses a ContentInfo; getContentType reduces that
 * to its OID string. getCertificate turns an ASN.1 certificate set into SGCertificate objects.
 * toPEMString wraps bytes with the same header and footer strings. Subclasses keep decoded payload
 * in contents, which getContentBytes exposes.
 */
package com.sg.welleza.api.cms;

import com.ellazo.security.asn1.ASN1Object;
import com.ellazo.security.asn1.ASN1Set;
import com.ellazo.security.asn1.cms.ContentInfo;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.stream.PEMOutputStream;
import com.sg.welleza.common.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import zenvetia.core.crypto.x509.Base64InputStream;

public class SGPKCS7Data {
	
	public static final int ATTACHED              = 0;
	public static final int DETACHED              = 1;
	public static final int ATTACHED_NO_ATTRIBUTE = 2;
	public static final int DETACHED_NO_ATTRIBUTE = 3;
	
	/**
	 * Stays null until a subclass stores decoded content; getContentBytes returns this array
	 * itself, not a copy.
	 */
	protected byte[] contents              = null;
	protected static final String P7_HEADER = "-----BEGIN PKCS7-----";
	protected static final String p7_FOOTER = "-----END PKCS7-----";

	
	/**
	 * Signed, Enveloped case를 모두 위해 존재.
	 */
	public byte[] getContentBytes() {
		return contents;
	}
	
	/**
	 * 
	 * @param p7Data
	 * @return  PKCS#7 content type (OID string)
	 * <p>
	 * 
	 *         OSI ASN.1 Object ID mapping name:<br>
	 *         <code>pkcs7-data</code>        = '1.2.840.113549.1.7.1'<br>
	 *         <code>pkcs7-signedData</code>      = '1.2.840.113549.1.7.2'<br>
	 *         <code>pkcs7-envelopedData</code>     = '1.2.840.113549.1.7.3'<br>
	 *         <code>pkcs7-signedAndEnvelopedData</code> = '1.2.840.113549.1.7.4'<br>
	 *         <code>pkcs7-digestedData</code>      = '1.2.840.113549.1.7.5'<br>
	 *         <code>pkcs7-encryptedData</code>     = '1.2.840.113549.1.7.6'
	 * 
	 *         </p>
	 */
	public String getContentType(byte[] p7Data) throws SGPkcs7Exception {
		// PEM and DER input both work here, since parsing goes through getContentInfo.
		return getContentInfo(p7Data).getContentType().getId();
	}
	

	protected ContentInfo getContentInfo(byte[] p7Data) throws SGPkcs7Exception {
		// Compares the first 21 bytes (the header's length) with the header; a p7Data shorter than
		// that makes arraycopy throw before the try, so that error is not wrapped in
		// SGPkcs7Exception.
		byte[] temp = new byte[P7_HEADER.length()];
		System.arraycopy(p7Data, 0, temp, 0, temp.length);

		boolean isPEM = ByteUtils.equals(temp, P7_HEADER.getBytes());
		
		byte[] encoded;
		ContentInfo cInfo;
		try {
			if (isPEM) {
				encoded = null;
				Base64InputStream bis = null; 
				InputStream is  = null;
				try{
					
					is = new ByteArrayInputStream(p7Data);
					bis = new Base64InputStream(is, P7_HEADER, p7_FOOTER);
					// The buffer is sized from available() and filled with a single read, so the
					// decoded length is whatever the Base64 stream reports.
					encoded = new byte[bis.available()];

					bis.read(encoded);
					
					bis.close();
					is.close();
				}
				catch(Exception e){
					// Rethrown so the outer catch can wrap it; the finally block closes both
					// streams either way.
					throw e;
					
				} finally {
				    if(bis != null) bis.close();
				    if(is  != null) is.close();
				}

				cInfo = ContentInfo.getInstance(ASN1Object.fromByteArray(encoded));
			} else {
				// DER decode
				cInfo = ContentInfo.getInstance(ASN1Object.fromByteArray(p7Data));
			}
		} catch (Exception e) {
			// Any Base64 or ASN.1 failure from either branch becomes one SGPkcs7Exception naming
			// PKCS7 ContentInfo, with the cause kept.
			Object[] os = { "PKCS7", "ContentInfo" };
			throw new SGPkcs7Exception("sg.pkcs7.decodeingFailInComponent", os, e); //$NON-NLS-1$
		}
		return cInfo;
	}
	
	protected SGCertificate[] getCertificate(ASN1Set certSet) throws SGPkcs7Exception {
		
		Enumeration objs;
		SGCertificate signCerts[];
		int i;
		
		// A null set is rejected with certNotInitialized, while an empty set yields a zero-length
		// array.
		if (certSet != null) {
			signCerts = new SGCertificate[certSet.size()];
			i = 0;
			objs = certSet.getObjects();
			try{
				while (objs.hasMoreElements()){
					ASN1Object derObject = (ASN1Object) objs.nextElement();
			        // Each element is re-encoded to DER and parsed by the factory, filling the
			        // array in the set's enumeration order.
			        signCerts[i++] = SGCertificateFactory.getInstance().generateCertificate(derObject.getDEREncoded());
				}
			}
			catch(SGCryptoException e){
				// Parsing stops at the first certificate that fails, and no partial array is
				// returned.
				throw new SGPkcs7Exception(e);
			}
		}
		else {
			Object[] ex = new Object[]{"SGSignedData"};
			throw new SGPkcs7Exception("sg.pkcs7.certNotInitialized", ex);
		}
			
		return signCerts;
	}
	
	
	
	public byte[] toPEMString(byte[] data) throws SGPkcs7Exception {
		PEMOutputStream bos;
		ByteArrayOutputStream baos;
		
		String resultData = "";
		
		baos = null;
		bos = null;
		try {
			baos = new ByteArrayOutputStream();
			// The PEM stream frames the data with P7_HEADER and p7_FOOTER in memory; flush comes
			// before toString so buffered output is included.
			bos = new PEMOutputStream(baos, P7_HEADER, p7_FOOTER);
			bos.write(data);
			bos.flush();
			resultData = baos.toString();
			bos.close();
			baos.close();
		} catch (Exception e) {
			Object[] oe = {"SGEnvelopedData", "P7_HEADER/p7_FOOTER"};
			throw new SGPkcs7Exception("sg.pkcs7.encodeingFailInComponent", oe, e);
		} finally {
			// Closing again here releases the streams even when writing failed; a close error is
			// reported as its own SGPkcs7Exception.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					Object[] oe = {"SGEnvelopedData", "Base64OutputStream Close"};
					throw new SGPkcs7Exception("sg.pkcs7.encodeingFailInComponent", oe, e);
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					Object[] oe = {"SGEnvelopedData", "ByteArrayOutputStream Close"};
					throw new SGPkcs7Exception("sg.pkcs7.encodeingFailInComponent", oe, e);
				}
			}
		}
		
		// The text becomes bytes in the platform default charset.
		return resultData.getBytes();
	}


	
	private String toDigestAlgorithm(String algorithm) {
		String digestAlgorithm = null;
		// Matching is a case-insensitive substring search in fixed order (HAS160, then SHA1, then
		// SHA256). For example, " sha256WithRSA " becomes "SHA256WITHRSA" and yields SHA256, while
		// a name containing none of the three throws IllegalArgumentException.
		algorithm = algorithm.trim().toUpperCase();
		if (algorithm.indexOf("HAS160") >= 0) {
			digestAlgorithm = "HAS160";
		} else if (algorithm.indexOf("SHA1") >= 0) {
			digestAlgorithm = "SHA1";
		} else if (algorithm.indexOf("SHA256") >= 0) {
			digestAlgorithm = "SHA256";
		} else {
			throw new IllegalArgumentException("not supported algorithm: "
					+ algorithm);
		}

		return digestAlgorithm;
	}
	
}
