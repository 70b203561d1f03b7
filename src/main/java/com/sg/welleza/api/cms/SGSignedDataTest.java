/*
 * Drives the signing classes end to end. main2 builds a signature in attached no-attribute mode,
 * has a second key pair co-sign it, then verifies the result and prints each signer's subject and
 * signing time. Each step's encoded output is the next step's input. main only reads a .p7s file,
 * verifies it as attached and prints the embedded content.
 */
package com.sg.welleza.api.cms;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGKeySpecFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.common.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.provider.ZenveTia;

public class SGSignedDataTest {
	static String workHome = "";

	static {
		// Registers the ZenveTia provider when the class loads, before any method below builds
		// certificates, keys, signers or verifiers.
		ZenveTia.addProvider();
	}

	static String testPlainText = "ddddddddddddddsewefwsf12\ufffd\u0471\ufffd";

	static private SGCertificateFactory cf = SGCertificateFactory.getInstance();

	/**
	 * The key factory is looked up by the certificate's type, so the parsed private key matches
	 * the certificate's algorithm. The key file bytes and the password go into the spec together.
	 */
	public static SGCertificateSet getCertificateSet(String certPath, String keyPath, String passwd) throws SGCryptoException, IOException {
		SGCertificate sgCertificate = cf.generateCertificate(SGFile.readBytes(certPath));
		System.out.println("Certificate Type: "+ sgCertificate.getType());
		
		byte[] key = SGFile.readBytes(keyPath);
		
		SGPrivateKey privKey = SGKeyFactory.getInstance(sgCertificate.getType())
				.generatePrivate(SGKeySpecFactory.getInstance().getPrivateKeySpec(0, key, passwd));
		
		SGCertificateSet certificateSet = new SGCertificateSet();
		certificateSet.setSignCertificate(sgCertificate);
		certificateSet.setSignPrivateKey(privKey);
		return certificateSet;
	}
	
	/**
	 * If signing fails, the stack trace is printed and the method returns before co-signing. A
	 * co-signing failure is rethrown instead.
	 */
	public static void main2(String[] args) throws Exception {
		workHome = "";
		String signAlgorithm = "HAS160withKCDSA";
		SGCertificateSet certSet = getCertificateSet(workHome + "myCert/999Test001_sig.cer", workHome + "myCert/999Test001_sig.key" , "YOUR_KEY_PASSWORD");
		
		byte[] encodedBytes = null;
		try {
			encodedBytes = signTest(certSet, signAlgorithm);
		} catch (SGCryptoException e) {
			e.printStackTrace();
			return;
		}
		
		SGCertificateSet certificateSet2 = getCertificateSet(workHome + "cert/signCert.der", workHome+"cert/signPri.key" , "YOUR_KEY_PASSWORD");
		
		byte[] addSignedBytes = null;
		try {
			addSignedBytes = addSignTest(encodedBytes, certificateSet2, "SHA1withRSA");
		} catch (SGCryptoException e) {
			throw e;
		}
		System.out.println("[SGSignedDataTest#main()] addSignedBytes = \n"+Base64.encode(addSignedBytes, false));
		
		byte[] decodeedBytes = verifyTest(addSignedBytes);
		
		System.out.println("[SGSignedDataTest#main()] decodedText = \n"+new String(decodeedBytes));
	}
	
	private static byte[] signTest(SGCertificateSet set,
			String signAlgorithm) throws SGException, SGCryptoException {
		System.out.println("[SGSignedDataTest#signTest()] testPlainText: \n"+testPlainText);
		
		SGSignedDataGenerator encoder = new SGSignedDataGenerator();
		
		// Setting a no-attribute type before adding the certificate makes addSignerCertificate
		// create that signer at once. The content is still buffered, so it is embedded in the
		// output.
		encoder.init(SGSignedDataGenerator.ATTACHED_NO_ATTRIBUTE);
		encoder.addSignerCertificate(set.getSignCertificate(), set.getSignPrivateKey());
		// getBytes uses the platform default charset, so the signed bytes and the text printed
		// after verification depend on it.
		encoder.update(testPlainText.getBytes());
		byte[] p7Encoded = encoder.getEncoded();
		
		System.out.println("[SGSignedDataTest#signTest()] p7Encoded: \n"+Base64Util.encode(p7Encoded, false));
		return p7Encoded;
	}
	
	/**
	 * The whole encoded message goes through update. verify then decodes it, checks every signer
	 * against the embedded content and returns that content. Signers without a signingTime
	 * attribute, such as the one from signTest, report a null time.
	 */
	public static byte[] verifyTest(byte[] p7Encoded) throws SGPkcs7Exception {
		SGSignedData sgSignedData;
		
		try {
			sgSignedData = new SGSignedData();
			sgSignedData.initAttached();
			sgSignedData.update(p7Encoded);
			byte[] decodedContent = sgSignedData.verify();
			List list = sgSignedData.getSignatureInfos();
			
			for (int i = 0; i < list.size(); i++){
				SGSignatureInfo si = (SGSignatureInfo)list.get(i);
				System.out.println(i + "] " + si.getSignCertificate().getSubjectDN());
				System.out.println(i + "] "+ si.getSignTime());
			}
			
			return decodedContent;

		} catch (SGPkcs7Exception e) {
			throw e;
		}		
	}
	
	/**
	 * verify must run before addSigner, because it decodes the message and extracts the content
	 * that addSigner signs. The first signer has no authenticated attributes, so addSigner takes
	 * the first digest algorithm in the message. For signTest's output that is SHA256, combined
	 * with the new certificate's key algorithm.
	 */
	public static byte[] addSignTest(byte[] oldP7Encoded, SGCertificateSet certificateSet, String signAlgorithm) throws SGException, SGCryptoException {
		SGSignedData sgSignedData;

		sgSignedData = new SGSignedData();
		sgSignedData.initAttached();
		sgSignedData.update(oldP7Encoded);
		sgSignedData.verify();
		sgSignedData.addSigner(certificateSet.getSignCertificate(), certificateSet.getSignPrivateKey());

		byte[] p7Encoded =sgSignedData.getEncoded();
		
		System.out.println("[SGSignedDataTest#addSignTest()] p7Encoded: \n"+Base64Util.encode(p7Encoded, false));
		
		// The result is discarded. The call still throws if any signer is not identified by issuer
		// and serial number.
		sgSignedData.getSignatureInfos();
		return p7Encoded;		
	}

	public static void main(String args[]) throws Exception {
		ZenveTia.addProvider();
		File fd;

		fd = new File("L0011302010121000001_000.zip.p7s");
		byte[] buffer = new byte[(int) fd.length()];
		FileInputStream is = new FileInputStream(fd);
		is.read(buffer);
		is.close();
		// The file is verified as attached. verify throws IllegalArgumentException when it finds
		// no data content.
		SGSignedData signed = new SGSignedData();
		signed.initAttached();
		signed.update(buffer);
		byte[] result = signed.verify();
		System.out.println(new String(result));
	}
}
