package com.ellazo.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sg.welleza.api.NpkiFiles;
import com.sg.welleza.api.cms.SGSignedAndEnvelopedDataTest;
import com.sg.welleza.api.cms.SGSignedData;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PKCS7ParamEncoderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PKCS7ParamEncoder encoder(String dir) {
		PKCS7ParamEncoder p = new PKCS7ParamEncoder();
		p.init(dir, "a1234567!");
		p.addParameter("name", "hong");
		p.addParameters("dn", new String[] {"a", "b", "c"});
		return p;
	}

	@Test
	public void parametersAreSignedAsPkcs7WithTheCertificatesDigest() throws Exception {
		String dir = tmp.getRoot().getPath();
		NpkiFiles.write(dir, "sign", "CN=hong()0011,O=yessign,C=KR", "a1234567!");
		PKCS7ParamEncoder p = encoder(dir);
		p.encode();

		SGSignedData signed = new SGSignedData();
		signed.initAttached();
		signed.update(p.getDEREncoded());
		assertArrayEquals("name=hong|dn=a&b&c".getBytes(), signed.verify());
		assertEquals("SHA-256", p.digestAlgorithm);
		assertTrue(p.toString(), p.toString().startsWith("-----BEGIN PKCS7-----"));
	}

	@Test
	public void parametersAreSignedAndEnvelopedToTheServerCertificate() throws Exception {
		String dir = tmp.getRoot().getPath();
		NpkiFiles.write(dir, "sign", "CN=hong()0011,O=yessign,C=KR", "a1234567!");
		NpkiFiles.write(dir, "km", "CN=server,O=KICA,C=KR", "server-pw");
		PKCS7ParamEncoder p = encoder(dir);
		p.encode(SGBase64.encode(SGFile.readBytes(dir + "/kmCert.der")));

		byte[] opened = SGSignedAndEnvelopedDataTest.decodeTest(p.getDEREncoded(),
				SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(dir + "/kmCert.der")),
				new NPKIPrivateKey(SGFile.readBytes(dir + "/kmPri.key"), 1, "server-pw"));
		assertArrayEquals("name=hong|dn=a&b&c".getBytes(), opened);
	}

	@Test
	public void wrongPasswordLeavesNothingEncoded() throws Exception {
		String dir = tmp.getRoot().getPath();
		NpkiFiles.write(dir, "sign", "CN=hong()0011,O=yessign,C=KR", "other");
		PKCS7ParamEncoder p = encoder(dir);
		p.encode();
		assertNull(p.getDEREncoded());
	}
}
