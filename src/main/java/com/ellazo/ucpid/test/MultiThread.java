/*
 * Defines the worker used by the load test: each instance runs the basic protocol exchange a set
 * number of times against a fixed host on port 9090. Each exchange builds a length-prefixed
 * request, sends it and parses the reply. On status 0 it opens and verifies the content with the
 * key-management pair from ./cert/server and prints the PersonInfo. Any exception in an exchange
 * is printed and recorded in a per-instance flag, which the coordinator reads after join.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.PersonInfo;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.contentinfo.EnvelopedData;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.util.Hex;

import java.io.ByteArrayOutputStream;

//Worker thread that runs the protocol test repeatNumber times
class MultiThread extends Thread {
	int modCount = 1;
	/**
	 * Set to true on any failure and never reset, so it reports whether at least one of the runs
	 * failed. Reading it after join sees the worker's writes, because join establishes a
	 * happens-before edge.
	 */
	boolean isError = false;
	int i = 1;

	/**
	 * Stored from the constructor but not read by any of the shown methods.
	 */
	int threadNumber;
	int repeatNumber;

	public MultiThread(int thread, int repeat) {
		this.threadNumber = thread;
		this.repeatNumber = repeat;
	}

	public void run() {
		// The provider is registered once per worker thread, before the first exchange.
		Utils.addProvider();
		String ip = "ucpid.example";
		int port = 9090;
		// Exchanges run one after another on this thread, so with repeatNumber 1 each worker makes
		// a single request.
		for (int i = 0; i < repeatNumber; i++) {
			try {
				protocolTest(ip, port);
			}
			catch (Exception e) {
				e.printStackTrace();
				isError = true;
			}
		}
	}

	public boolean isErro() {
		return isError;
	}

	/**
	 * Exceptions are caught here as well, so the catch in run is reached only by failures outside
	 * this method's try.
	 */
	public void protocolTest(String ip, int port) {
		try {
			ClientDataGenerator gen = ClientDataGenerator.getInstance();
			byte[] request = gen.genRequest("KICA").getEncodedData();

			byte[] length = Hex.intToByteArray(request.length);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(length);
			bos.write(request);

			byte[] data = gen.sendData(ip, port, bos.toByteArray());

			UCPIDResponse res = new UCPIDResponse(data);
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
								FileUtil
										.readBytes("./cert/server/kmCert.der"));
				SGPrivateKey kmPri = SGKeyFactory.getInstance()
						.generatePrivate(
								FileUtil.readBytes("./cert/server/kmPri.key"),
								"KEY_PASSWORD");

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
			// Recording the failure lets the coordinator count this thread as an error even though
			// the exception is swallowed.
			isError = true;
		}
	}
}
