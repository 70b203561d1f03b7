package com.ellazo.crypto.config;

import static org.junit.Assert.assertEquals;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String CONFIG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<CryptoConfig>\n"
			+ " <Properties><Version>1.0</Version><Issuer>test</Issuer><Created>2024-01-01</Created>"
			+ "<LastModified>2024-02-01</LastModified><Comment>test</Comment>\n"
			+ "  <GlobalVariables><Property name=\"cert.dir\">${home.dir}/cert</Property></GlobalVariables>\n"
			+ " </Properties>\n"
			+ " <Logger defaultLevel=\"off\">\n"
			+ "  <Writer id=\"file\" type=\"file\" classname=\"com.ellazo.logging.impl.AuditLogWriter\""
			+ " dir=\"${home.dir}/log\" prefix=\"crypto_\" suffix=\".log\" autoflush=\"true\">"
			+ "<MessageFormat>%p %c %m%n</MessageFormat></Writer>\n"
			+ "  <Level name=\"com.ellazo.crypto\" level=\"info\"/>\n"
			+ " </Logger>\n"
			+ " <CertificateInfo>\n"
			+ "  <Certificate id=\"server\" keyStoreType=\"pkcs12\" dir=\"${cert.dir}\">"
			+ "<KeyStoreName>server.pfx</KeyStoreName><Password encodeType=\"plain\">pw1234</Password></Certificate>\n"
			+ " </CertificateInfo>\n"
			+ " <OCSPValidation><Connection url=\"http://127.0.0.1:9020/OCSPServer\" timeout=\"5000\"/>"
			+ "<Authentication type=\"password\"><Account id=\"ocspuser\" password=\"secret\"/></Authentication></OCSPValidation>\n"
			+ "</CryptoConfig>\n";

	@Test
	public void configFileSetsUpCertificatesOcspAndTheLogWriters() throws Exception {
		File home = tmp.newFolder("home");
		new File(home, "conf").mkdirs();
		new File(home, "log").mkdirs();
		File conf = new File(home, "conf" + File.separator + "crypto-config.xml");
		Files.write(conf.toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));

		GlobalProperties.getInstance().setVariable("home.dir", home.getPath());
		CryptoConfig config = CryptoConfig.getInstance(conf.getPath());

		CertificateInfo.Certificate server = config.getCertificateInfo().getCertificate("server");
		assertEquals(home.getPath() + "/cert", server.getDir());
		assertEquals("pkcs12", server.getKeyStoreType());
		assertEquals("pw1234", server.getPassword().getTextData());
		assertEquals("plain", server.getPassword().getEncodeType());
		assertEquals("ocspuser", CryptoConfig.getInstance().getOcspValidation().getId());
		assertEquals(5000, config.getOcspValidation().getConnectionTimeout());

		LoggerFactory.getInstance().init(config.getLoggerInfo().getLoggerConfig());
		Logger log = LoggerFactory.getInstance().getLogger(CryptoConfigTest.class);
		log.debug("not written");
		log.info("loaded");
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		byte[] written = Files.readAllBytes(new File(home, "log/crypto_" + day + ".log").toPath());
		assertEquals("I CryptoConfigTest loaded\r\n", new String(written, StandardCharsets.UTF_8));
	}
}
