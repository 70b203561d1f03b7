/*
 * Runs a round trip from main: it loads a signing certificate and key and a key-management
 * certificate and key from files under cert/, builds an attached SignedAndEnvelopedData signed
 * with the first pair and enveloped for the second, saves it to PKCS7.der, then opens it with the
 * key-management key and prints the recovered text. encodeTest and decodeTest hold the call
 * sequences for generator and parser and can be called separately.
 */
package com.sg.welleza.api.cms;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGKeySpecFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.provider.ZenveTia;

public class SGSignedAndEnvelopedDataTest {
	static {
		// Registers the provider once when the class loads, before any certificate or key is
		// parsed.
		ZenveTia.addProvider();
	}

	static String workHome = "";
	static String testPlainText = "이것은 원문입니다.....";

	private static SGCertificateFactory certFactory = SGCertificateFactory
			.getInstance();

	public static void main(String[] args) throws Exception {
		
		workHome = "";

		// With workHome empty, these paths are relative to the working directory.
		String certFilePath = workHome + "cert/signCert.der";
		String priKeyFilePath = workHome + "cert/signPri.key";
		String certPrivKeyPw = "<private-key-password>";

		SGCertificate signCert = certFactory.generateCertificate(SGFile.readBytes(certFilePath));
		SGPrivateKey signPriKey = SGKeyFactory.getInstance(signCert.getType()).generatePrivate(SGKeySpecFactory.getInstance().getPrivateKeySpec(0, SGFile.readBytes(priKeyFilePath), certPrivKeyPw));

		String kmCertFilePath = workHome + "cert/kmCert.der";
		String kmPrivKeyFilePath = workHome + "cert/kmPri.key";
		String kmPrivKeyPw = "<private-key-password>";

		SGCertificate kmCert = certFactory.generateCertificate(SGFile.readBytes(kmCertFilePath));
		SGPrivateKey kmPriKey = SGKeyFactory.getInstance(kmCert.getType()).generatePrivate(SGKeySpecFactory.getInstance().getPrivateKeySpec(1, SGFile.readBytes(kmPrivKeyFilePath), kmPrivKeyPw));

		String signAlgorithm = "RSA";
		String encAlgorithm = "SEED/CBC/PKCS5";

		System.out.println("[SGSignedAndEnvelopedDataTest#main()] testPlainText: " + testPlainText);

        // 1. Encoding Test
		byte[] encodedBytes = null;
       	try {
			// getBytes here and new String below both use the platform default charset, so on the
			// same JVM the printed result matches the input.
			encodedBytes = encodeTest(testPlainText.getBytes(), signCert, signPriKey, signAlgorithm, kmCert, encAlgorithm);
		} catch (SGCryptoException e) {
			throw e;
		}

        // The DER bytes are saved to a file and also printed as single-line Base64.
        SGFile.writeBytes(encodedBytes, "PKCS7.der");
        System.out.println("[SGSignedAndEnvelopedDataTest#main()] encodedBytes: " + Base64Util.encode(encodedBytes, false));

		// 2. Decoding Test
        byte[] decodedBytes = decodeTest(encodedBytes, kmCert, kmPriKey);
        System.out.println("[SGSignedAndEnvelopedDataTest#main()] decodedBytes: " + new String(decodedBytes));
	}

    /*
     * encodeTest : 전자서명된 자료를 전자봉투에 넣는다.
     */
    public static byte[] encodeTest(byte[] inputData, SGCertificate signCertificate, SGPrivateKey signPrivateKey, String signAlgorithm,
            SGCertificate keyEncCertificate, String encAlgorithm) throws Exception {

		SGSignedAndEnvelopedDataGenerator encoder = null;
		try {
			// init comes before the signer and recipient are added; ATTACHED mode needs neither at
			// init, since getEncoded reads both lists.
			encoder = new SGSignedAndEnvelopedDataGenerator(encAlgorithm, "SHA1");
			// The content key is wrapped for kmCert, so decoding needs kmPriKey.
			encoder.init(SGSignedAndEnvelopedDataGenerator.ATTACHED);
			encoder.addRecipient(keyEncCertificate);
			encoder.addSignerCertificate(signCertificate, signPrivateKey);
		} catch (SGException e) {
			throw e;
		}

		try {
			// 4. 데이터를 입력한다.
			encoder.update(inputData);
			// 5. 데이터입력을 종료한다.
			encoder.doFinal();
			// 6. 전자서명과 전자봉투를 생성한다.
			return encoder.getEncoded();
		} catch (SGPkcs7Exception e) {
			throw e;
		}
	}

    public static byte[] decodeTest(byte[] p7Encoded, SGCertificate keyEncCert, SGPrivateKey keyEncPrivateKey) throws SGException, SGPkcs7Exception {
    	SGSignedAndEnvelopedData saeData = null;
		try {
			saeData = new SGSignedAndEnvelopedData();
			// initAttached expects the ciphertext inside the message, which matches the ATTACHED
			// mode used in encodeTest.
			saeData.initAttached(keyEncCert, keyEncPrivateKey);
			saeData.update(p7Encoded);
		} catch (SGPkcs7Exception e) {
			throw e;
		}
		// doFinal returns the decrypted content bytes.
		return saeData.doFinal();
	}

}
