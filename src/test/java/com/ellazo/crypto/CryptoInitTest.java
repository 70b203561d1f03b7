package com.ellazo.crypto;

import static org.junit.Assert.assertEquals;

import com.ellazo.km.KMCertificateFactory;
import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.TestCerts;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.crypto.impl.OCSPCertValidator;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import standin.OcspResponder;

public class CryptoInitTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String config(String ocspUrl) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CryptoConfig>\n"
				+ " <Properties><Version>1.0</Version><Issuer>t</Issuer><Created>2024-01-01</Created><LastModified>2024-01-01</LastModified>"
				+ "<Comment>t</Comment></Properties>\n"
				+ " <Logger defaultLevel=\"off\"/>\n"
				+ " <CertificateInfo>\n"
				+ "  <Certificate id=\"server\" keyStoreType=\"pkcs8\" dir=\"${home.dir}/cert\"><SignCertFileName>signCert.der</SignCertFileName>"
				+ "<SignKeyFileName>signPri.key</SignKeyFileName><KmCertFileName>kmCert.der</KmCertFileName>"
				+ "<KmKeyFileName>kmPri.key</KmKeyFileName><Password encodeType=\"plain\">pw1234</Password></Certificate>\n"
				+ " </CertificateInfo>\n"
				+ " <OCSPValidation><Connection url=\"" + ocspUrl + "\" timeout=\"5000\"/>"
				+ "<Authentication type=\"sign\"><Certificate id=\"server\"/></Authentication></OCSPValidation>\n"
				+ "</CryptoConfig>\n";
	}

	@Test
	public void initLoadsTheConfiguredCertificatesWhichSignOcspRequests() throws Exception {
		String ca = "CN=zenveTia CA2,OU=AccreditedCA,O=KICA,C=KR";
		KeyPair caKeys = TestCerts.keyPair();
		X509Certificate caCert = TestCerts.cert(ca, caKeys, ca, caKeys, 1, KeyUsage.keyCertSign);
		KeyPair ocsp = TestCerts.keyPair();
		OcspResponder responder = new OcspResponder(new InetSocketAddress("127.0.0.1", 0), caCert,
				TestCerts.ocspCert("CN=OCSP,O=KICA,C=KR", ocsp, ca, caKeys, true), ocsp.getPrivate());
		try {
			File home = tmp.getRoot();
			KeyPair sign = NpkiFiles.write(home + "/cert", "sign", "CN=server,O=KICA,C=KR", "pw1234");
			NpkiFiles.write(home + "/cert", "km", "CN=server,O=KICA,C=KR", "pw1234");
			new File(home, "conf").mkdirs();
			Files.write(new File(home, "conf/crypto-config.xml").toPath(), config(responder.url()).getBytes(StandardCharsets.UTF_8));

			CryptoInit.init(home.getPath());

			SGCertificate cert = KMCertificateFactory.getInstance().getCertificate(0);
			assertEquals("cn=server,o=KICA,c=KR", cert.getSubjectDN());
			assertEquals(sign.getPublic(), cert.getX509Certificate().getPublicKey());
			// the validator takes its signing certificate and key by the configured id
			OCSPCertValidator validator = new OCSPCertValidator();
			validator.init(new OCSPValidateParameter(responder.url()));
			validator.validate(SGCertificateFactory.getInstance().generateCertificate(TestCerts.cert(
					"CN=hong()0011,OU=personal,O=KICA,C=KR", TestCerts.keyPair(), ca, caKeys, 100, KeyUsage.digitalSignature).getEncoded()));
		} finally {
			responder.close();
		}
	}
}
