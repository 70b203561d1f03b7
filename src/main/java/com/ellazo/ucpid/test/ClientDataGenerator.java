package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.PersonInfo;
import com.ellazo.ucpid.asn1.UCPIDRequest;
import com.ellazo.ucpid.asn1.UCPIDRequestEx;
import com.ellazo.ucpid.asn1.certificateinfo.Name;
import com.ellazo.ucpid.asn1.contentinfo.EnvelopedData;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.constants.Conts;
import com.ellazo.ucpid.net.Connection;
import com.ellazo.ucpid.net.ConnectionFactory;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;

/**
 * Client data of the UCPID test programs: a request for a CA whose content is a test person record, signed with
 * the server certificate under ./cert/server and enveloped to its KM certificate (password KEY_PASSWORD), as the
 * programs open it from the answer; and the exchange of one framed message with the server.
 */
public class ClientDataGenerator {
	private static final ClientDataGenerator instance = new ClientDataGenerator();
	static final String CP_CODE = "TESTCP0001";
	static final String PERSON_DN = "cn=hong()0011,ou=personal,o=KICA,c=kr";

	public static ClientDataGenerator getInstance() {
		return instance;
	}

	public UCPIDRequest genRequest(String ca) throws Exception {
		SGCertificate signCert = SGCertificateFactory.getInstance().generateCertificate(
				FileUtil.readBytes("./cert/server/signCert.der"));
		SGPrivateKey signPri = SGKeyFactory.getInstance().generatePrivate(
				FileUtil.readBytes("./cert/server/signPri.key"), "KEY_PASSWORD");
		SGCertificate kmCert = SGCertificateFactory.getInstance().generateCertificate(
				FileUtil.readBytes("./cert/server/kmCert.der"));

		String number = "REQ" + System.currentTimeMillis();
		PersonInfo person = new PersonInfo(1, Utils.getRandomBytes(16), number, new Name(PERSON_DN),
				CP_CODE, "CI-" + number, "DI-" + number, "홍길동", Conts.G_MALE, Conts.N_RES, "19800101");
		byte[] signed = new SignedData(person.getEncoded(), signCert, signPri, "SHA-256").getEncoded();
		EnvelopedData env = new EnvelopedData(kmCert, signed, "SEED/CBC/PKCS5");
		return new UCPIDRequest(Conts.getCaKeyHash(ca), CP_CODE, env.getDERObject());
	}

	public UCPIDRequestEx genRequestEx(byte[] caKeyHash, String ca) throws Exception {
		return new UCPIDRequestEx(1, Utils.getRandomBytes(16), caKeyHash, "CAREQ" + System.currentTimeMillis(),
				genRequest(ca));
	}

	/** Sends data as it is (the caller puts the length in front) and returns the answer without its length. */
	public byte[] sendData(String ip, int port, byte[] data) throws Exception {
		Connection c = ConnectionFactory.create(ip, port, false);
		c.connect();
		try {
			c.send(data);
			return c.receive();
		} finally {
			c.close();
		}
	}
}
