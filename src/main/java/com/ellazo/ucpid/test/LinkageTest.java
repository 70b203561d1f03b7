/*
 * Replays a saved extended response from a file instead of a live exchange. The file bytes are
 * parsed directly as a UCPIDResponseEx, with no signature check, and the header fields are
 * printed. The inner protocol's encoding is saved to a second file. On status 0, the content is
 * decrypted with the key-management pair, verified, written to a third file, and printed as
 * PersonInfo fields.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.PersonInfo;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDResponseEx;
import com.ellazo.ucpid.asn1.contentinfo.EnvelopedData;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.util.Hex;

public class LinkageTest {
	public static void main(String[] args) throws Exception {
		Utils.addProvider();
		byte[] data = FileUtil.readBytes("d:/file/unsigned_re.ber");
		// The file is taken as the already-unwrapped response, so no SignedData.verify precedes
		// parsing here.
		UCPIDResponseEx response = new UCPIDResponseEx(data);

		System.out.println("EX 버전: " + response.getVersion());
		System.out.println("EX 상태코드: " + response.getStatus().getStatusCode());
		System.out.println("EX 에러메시지: " + response.getStatus().getStatusString());
		System.out.println("EX NONCE: " + Hex.encode(response.getNonce()));
		System.out.println("EX 발급자키 해쉬: " + Hex.encode(response.getCaKeyHash()));
		System.out.println("EX cpRequestNumber: " + response.getCaRequestNumber());

		UCPIDResponse res = response.getProtocol();
		// The inner encoding is written out before the status check, so it is saved even for a
		// failed response.
		FileUtil.writeBytes(res.getEncoded(), "d:/file/response_re.ber");
		
		// The issuer hash is printed regardless of status, unlike the live tests, which print it
		// only on success.
		System.out.println("발급자 키해쉬: " + Hex.encode(res.getIssuerKeyHash()));
		if (res.getStatus().getStatusCode() != 0) {
			System.out.println("상태코드: " + res.getStatus().getStatusCode());
			System.out.println("상태코드 메시지: " + res.getStatus().getStatusString());
		} else {
			SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(
					FileUtil.readBytes("./cert/server/kmCert.der"));
			SGPrivateKey key = SGKeyFactory.getInstance().generatePrivate(
					FileUtil.readBytes("./cert/server/kmPri.key"), "KEY_PASSWORD");

			data = EnvelopedData.verify(res.getContentInfo().getDERObject().getEncoded(), cert, key);
			data = SignedData.verify(data);
			
			// The verified PersonInfo bytes are saved before parsing, so the raw content survives
			// even if the PersonInfo constructor throws.
			FileUtil.writeBytes(data,"d:/file/person.ber");

			// PersonInfo 얻기
			PersonInfo info = new PersonInfo(data);

			// PersonInfo정보 확인
			System.out.println("version: " + info.getVersion());
			System.out.println("nonce: " + Hex.encode(info.getNonce()));
			System.out.println("caRequestNumber: " + info.getCpRequestNumber());
			System.out.println("dn: " + info.getDn().getName());
			System.out.println("cpCode: " + info.getCpCode());
			System.out.println("ci: " + info.getCi());
			System.out.println("di: " + info.getDi());
			System.out.println("realName: " + info.getRealName());
			System.out.println("gender: " + info.getGender());
			System.out.println("nationalInfo: " + info.getNationalInfo());
			System.out.println("birth: " + info.getBirth());
		}
	}
}
