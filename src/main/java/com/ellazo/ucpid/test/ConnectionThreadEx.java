/*
 * Runs one exchange of the extended protocol, in which both directions are wrapped in signed data
 * around the basic exchange. A request carrying a CA key hash is built, signed with the signing
 * certificate and key from ./cert/server using SHA-256, length-prefixed and sent. The reply is
 * verified as signed data and parsed as a UCPIDResponseEx, whose header fields are printed. Its
 * inner UCPIDResponse is then handled like the basic protocol: on status 0 the content is opened
 * with the key-management pair, verified, and printed as PersonInfo.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.PersonInfo;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDResponseEx;
import com.ellazo.ucpid.asn1.contentinfo.ContentInfo;
import com.ellazo.ucpid.asn1.contentinfo.EnvelopedData;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.constants.Conts;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.util.Hex;

import java.io.ByteArrayOutputStream;

public class ConnectionThreadEx extends Thread {
	private String ip = null;
	/**
	 * The 9091 initializer is always overwritten by the constructor.
	 */
	private int port = 9091;

	public ConnectionThreadEx(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public static void main(String args[]) {
		try {
			// The provider is registered here before run, because protocolExTest does no
			// registration of its own.
			Utils.addProvider();
			ConnectionThreadEx ctx = new ConnectionThreadEx("203.0.113.10",
					9091);
			// Calling run directly keeps the whole test on the main thread.
			ctx.run();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		protocolExTest(ip, port);
	}

	public void protocolExTest(String ip, int port) {

		try {
			ClientDataGenerator gen = ClientDataGenerator.getInstance();

			// The signing pair is separate from the key-management pair read later, which is only
			// used to open the response envelope.
			byte[] certBytes = FileUtil.readBytes("./cert/server/signCert.der");
			SGCertificate signCert = SGCertificateFactory.getInstance()
					.generateCertificate(certBytes);

			byte[] keyBytes = FileUtil.readBytes("./cert/server/signPri.key");
			SGPrivateKey signPri = SGKeyFactory.getInstance().generatePrivate(
					keyBytes, "KEY_PASSWORD");

			byte[] request = gen.genRequestEx(
					Conts.getCaKeyHash("CROSSCERT_TEST"), "CROSSCERT")
					.getEncodedData();
			// A null encoding ends the test before signing is attempted.
			if (request == null) {
				System.out.println("requet is null");
				return;
			}

			// The encoded request is replaced by its signed-data wrapping, so the length prefix
			// below measures the signed bytes, not the bare request.
			request = ContentInfo.getSignedData(request, signCert, signPri,
					"SHA-256").getDERObject().getEncoded();

			byte[] length = Hex.intToByteArray(request.length);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(length);
			bos.write(request);

			byte[] data = gen.sendData(ip, port, bos.toByteArray());

			// The reply is signed as a whole, so its signature is checked and the content
			// extracted before any field can be parsed.
			data = SignedData.verify(data);
			UCPIDResponseEx responseEx = new UCPIDResponseEx(data);
			System.out.println(responseEx.getType());
			System.out.println("EX 버전: " + responseEx.getVersion());
			System.out.println("EX 상태: "
					+ responseEx.getStatus().getStatusCode());
			System.out.println("EX 에러메시지: "
					+ responseEx.getStatus().getStatusString());
			System.out
					.println("EX NONCE: " + Hex.encode(responseEx.getNonce()));
			System.out.println("EX CA KEY HASH: "
					+ Hex.encode(responseEx.getCaKeyHash()));
			System.out.println("EX REQUEST Number: "
					+ responseEx.getCaRequestNumber());

			// The inner response carries its own status, separate from the outer one printed
			// above; only this inner code decides whether decryption runs.
			UCPIDResponse res = responseEx.getProtocol();
			System.out.println(res.getType());
			if (res.getStatus().getStatusCode() != 0) {
				System.out.println("상태코드: "
						+ res.getStatus().getStatusCode());
				System.out.println("메시지: "
						+ res.getStatus().getStatusString());
			}
			else {
				System.out.println("issuer 해쉬: "
						+ Hex.encode(res.getIssuerKeyHash()));

				SGCertificate kmCert = SGCertificateFactory.getInstance()
						.generateCertificate(
								FileUtil.readBytes("./cert/server/kmCert.der"));
				SGPrivateKey kmPri = SGKeyFactory.getInstance()
						.generatePrivate(
								FileUtil.readBytes("./cert/server/kmPri.key"),
								"KEY_PASSWORD");

				// Same order as the basic protocol: open the envelope with the key-management
				// pair, then verify the signed content inside it.
				byte[] personInfoBytes = EnvelopedData.verify(res
						.getContentInfo().getDERObject().getEncoded(), kmCert,
						kmPri);

				personInfoBytes = SignedData.verify(personInfoBytes);

				PersonInfo personInfo = new PersonInfo(personInfoBytes);

				System.out.println("personInfo 버전: " + personInfo.getVersion());
				System.out.println("personInfo nonce: "
						+ Hex.encode(personInfo.getNonce()));
				System.out.println("personInfo cpRequestNum: "
						+ personInfo.getCpRequestNumber());
				System.out.println("personInfo certDn: "
						+ personInfo.getDn().getName());
				System.out.println("personInfo cpCode: "
						+ personInfo.getCpCode());
				System.out.println("personInfo ci: " + personInfo.getCi());
				System.out.println("personInfo di: " + personInfo.getDi());
				System.out.println("personInfo realName: "
						+ personInfo.getRealName());
				System.out
						.println("personInfo gender: " + personInfo.getGender());
				System.out.println("personInfo national: "
						+ personInfo.getNationalInfo());
				System.out.println("personInfo birth: "
						+ personInfo.getBirth());

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
