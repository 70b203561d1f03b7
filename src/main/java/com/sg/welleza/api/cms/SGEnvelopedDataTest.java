/*
 * Builds a PKCS#7 enveloped message for two recipient certificates with SEED/CBC/PKCS5, prints it
 * as Base64, then opens the same bytes once with each recipient's certificate and private key.
 * main registers the JCE provider, loads both certificate/key pairs, and passes them to
 * encryptEnvelopedData and then decryptEnvelopedData. The generator calls follow a fixed order:
 * add recipients, init, doFinal, then getEncoded.
 */
package com.sg.welleza.api.cms;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.provider.ZenveTia;

public class SGEnvelopedDataTest {
	
	/**
	 * Prefix for every certificate and key path; main sets it to the current directory before any
	 * file is read.
	 */
	static String workHome = "";
	
	public static void main(String[] args) throws Exception {
		////////////////////////////////////////////////////
		//JCE 프로바이더 등록
		ZenveTia.addProvider();
		/////////////////////////////////////////////////////
		
		workHome = "./";
		
		// Loading runs after the provider is registered, so the factory and key classes can use
		// it.
		SGCertificate  kmCert1 = SGCertificateFactory.getInstance().generateCertificate(new ByteArrayInputStream(SGFile.readBytes(workHome+"cert/kmCert.der")));
		SGPrivateKey kmPriv1 = new NPKIPrivateKey(SGFile.readBytes(workHome+"cert/kmPri.key"), 1, "qwer1234");

		SGCertificate  kmCert2 = SGCertificateFactory.getInstance().generateCertificate(new ByteArrayInputStream(SGFile.readBytes(workHome+"cert2/kmCert.der")));
		SGPrivateKey kmPriv2 = new NPKIPrivateKey(SGFile.readBytes(workHome+"newCert/init/kmPri.key"), 1, "qwer1234");
		
		
		//EnvelopedData 생성.
		SGCertificate[] kmCerts = new SGCertificate[]{kmCert1, kmCert2};
		String encAlgorithm = "SEED/CBC/PKCS5";
		
		// Both certificates become recipients, so the single encoding returned here is decrypted
		// below once with the second pair and once with the first.
		byte[] encodedBytes = SGEnvelopedDataTest.encryptEnvelopedData(kmCerts, encAlgorithm);
		System.out.println("[SGSignedDataTest#main()] encodedBytes = \n"+ Base64Util.encode(encodedBytes, false));
		
		
		
		byte[] decodeedBytes = SGEnvelopedDataTest.decryptEnvelopedData(encodedBytes, kmCert2, kmPriv2);
		System.out.println("[SGCipherTest#main()] decodedText = \n"+ new String(decodeedBytes));
		
		decodeedBytes = SGEnvelopedDataTest.decryptEnvelopedData(encodedBytes, kmCert1, kmPriv1);
		System.out.println("[SGCipherTest#main()] decodedText = \n"+ new String(decodeedBytes));

	}
	

	
	
	public static byte[] encryptEnvelopedData(SGCertificate[] kmCerts, String encAlgorithm) throws SGPkcs7Exception {
		//(3)data
		String testPlainText = "ddddddddddddddsewefwsf12\ud55c\uae00#$";
		System.out.println("[SGSignedDataTest#encodeSignedDataTest()] testPlainText = \n"+ testPlainText);
		
		//(5)EnvelopedData 생성.
		SGEnvelopedDataGenerator envData = new SGEnvelopedDataGenerator(encAlgorithm);
		// Recipients are added before init and doFinal, and getEncoded is read only after doFinal
		// has consumed the plaintext.
		for(int i=0;  i<kmCerts.length; i++){
		    envData.addRecipient(kmCerts[i]);
		}
		envData.init();
		envData.doFinal(testPlainText.getBytes());
		
		try {
			// A failed write of this copy is ignored, so the method still returns the encoding
			// below.
			SGFile.writeBytes(envData.getEncoded(), "d:/downloads/test.der");
		}catch(Exception e) {
			
		}
		return envData.getEncoded();
	}


	/**
	 * initAttached receives the recipient certificate and key before doFinal decodes the bytes;
	 * any SGPkcs7Exception passes up unchanged.
	 */
	public static byte[] decryptEnvelopedData(byte[] encoded, SGCertificate kmCert, SGPrivateKey kmPriv) throws SGPkcs7Exception {
	    try {
	    	
	   		 SGEnvelopedData sgEnvelopedData = new SGEnvelopedData();
	   		 sgEnvelopedData.initAttached(kmCert, kmPriv);
	   		 return sgEnvelopedData.doFinal(encoded);
	   		
		} catch (SGPkcs7Exception e) {
			throw e;
		}
	}

	
}
