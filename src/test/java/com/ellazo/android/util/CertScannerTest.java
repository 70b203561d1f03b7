package com.ellazo.android.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertScannerTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static File npki;
	static final String PERSONAL = "1.2.410.200004.5.2.1.2";
	static final String CORPORATE = "1.2.410.200004.5.2.1.1";

	/** A self-signed certificate with one policy OID, written as NPKI/KICA/USER/<dir>/signCert.der. */
	static void certificate(String dir, String cn, String policy, boolean withKey) throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		KeyPair kp = kpg.generateKeyPair();
		X509V3CertificateGenerator g = new X509V3CertificateGenerator();
		g.setSerialNumber(BigInteger.valueOf(dir.hashCode() & 0x7fffffff));
		g.setIssuerDN(new X509Principal("C=KR,O=KICA,CN=Test CA"));
		g.setSubjectDN(new X509Principal("C=KR,O=KICA,OU=personal,CN=" + cn));
		g.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		g.setNotAfter(new Date(4102444800000L)); // 2100-01-01
		g.setPublicKey(kp.getPublic());
		g.setSignatureAlgorithm("SHA256withRSA");
		g.addExtension(X509Extensions.CertificatePolicies, false,
				new DERSequence(new PolicyInformation(new DERObjectIdentifier(policy))));
		X509Certificate cert = g.generate(kp.getPrivate());
		File folder = new File(npki, "KICA/USER/" + dir);
		folder.mkdirs();
		Files.write(new File(folder, "signCert.der").toPath(), cert.getEncoded());
		if (withKey) {
			Files.write(new File(folder, "signPri.key").toPath(), new byte[] { 1, 2, 3 });
		}
	}

	@BeforeClass
	public static void tree() throws Exception {
		npki = tmp.newFolder("NPKI");
		certificate("hong", "hong", PERSONAL, true);
		certificate("corp", "corp", CORPORATE, true);
		certificate("nokey", "nokey", PERSONAL, false);
	}

	@Test
	public void certScannerFindsEveryCertificateForTheWildcard() {
		CertScanner scanner = new CertScanner();
		scanner.addPolicyPattern("*");
		scanner.scanPath(npki.getPath());

		ArrayList<CertInfo2> infos = scanner.getCertInfos();
		assertEquals(3, infos.size());
		CertInfo2 hong = null;
		for (CertInfo2 i : infos) {
			if (i.getSubjectDN().startsWith("CN=hong")) hong = i;
		}
		assertEquals(new File(npki, "KICA/USER/hong").getPath() + File.separator, hong.getPath());
		assertEquals("21000101000000", hong.getNotAfter());
		assertEquals("hong", CertUtils.getCommonName(hong.getSubjectDN()));
	}

	@Test
	public void certinfoListListsCertificatesWithTheirKeyUnderTheGivenFolder() {
		CertinfoList list = new CertinfoList();
		list.setAllowOidPattern(new String[] { "*", PERSONAL });
		list.load(npki.getPath());

		// hong matches both patterns and is listed once; nokey has no signPri.key beside it
		ArrayList<CertSet> sets = list.getCertSetList();
		assertEquals(2, sets.size());
		assertEquals(false, sets.get(0).getSubjectDN().equals(sets.get(1).getSubjectDN()));
		assertEquals(new File(npki, "KICA/USER/" + CommonUtil.getName(sets.get(0).getSubjectDN())).getPath() + File.separator,
				sets.get(0).getCertPath());
		assertEquals("2100/01/01", CommonUtil.getLastDate(sets.get(0).getNotAfter()));
	}
}
