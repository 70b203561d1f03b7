/*
 * Runs an authenticated, encrypted request session with a server. login loads the administrator
 * certificate and RSA private key from files and opens the connection. It then sends a signed bind
 * request and decrypts the symmetric session key from the bind response with the private key,
 * storing that key in an OppSession. doOperaton then frames each request, encrypts it with that
 * key, sends it, decrypts the reply and returns its text. Failures do not propagate: each step
 * stores a localized message in errorMsg and a trace in stackTrace, then returns false or null.
 * login must succeed before doOperaton, because connection and the session key are created there.
 */
package com.ellazo.ucpid.opp;

import com.ellazo.ucpid.opp.asn1.BindRequest;
import com.ellazo.ucpid.opp.asn1.BindRequestInput;
import com.ellazo.ucpid.opp.asn1.BindResponse;
import com.ellazo.ucpid.resource.Lang;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Hex;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.PrivateKey;

import zenvetia.core.javax.crypto.Cipher;
import zenvetia.core.provider.rsa.RSAPrivateCrtKey;

/**
 * @FileName	: OppOperation.java
 */
public class OppOperation {

	private OppConnection connection = null;
	private OppSession session = null;
	private String ip = null;
	private int port;
	private String certFile = null;
	private String keyFile = null;
	/**
	 * symmAlg configures the session cipher, asymmAlg decrypts the session key from the bind
	 * response, and signAlg both signs the bind request and is named inside it.
	 */
	private String symmAlg = "DES/OFB/PKCS5Padding";
	private String asymmAlg = "RSA";
	private String signAlg = "SHA256withRSA";
	/**
	 * The key and certificate below are filled by loadAdminCert; the key signs the bind request
	 * and later decrypts the session key.
	 */
	private PrivateKey admKey = null;
	private SGCertificate admCert = null;
	/**
	 * Set to false when a reply does not start with "ok"; nothing in this class resets it.
	 */
	private boolean isSuccess = true;
	private String errorMsg = null;
	private String stackTrace = null;
	private boolean isValid = true;

	public OppOperation() {
	}
	
	public OppOperation(String ip, int port, String certFile, String keyFile, String symmAlg, String asymmAlg, String signAlg) {
		this.ip = ip;
		this.port = port;
		this.certFile = certFile;
		this.keyFile = keyFile;
		this.symmAlg = symmAlg;
		this.asymmAlg = asymmAlg;
		this.signAlg = signAlg;
	}
	
	/**
	 * Same assignments as the full constructor, for use with the no-argument constructor; the
	 * values are read at the next login.
	 */
	public void setParam(String ip, int port, String certFile, String keyFile, String symmAlg, String asymmAlg, String signAlg) {
		this.ip = ip;
		this.port = port;
		this.certFile = certFile;
		this.keyFile = keyFile;
		this.symmAlg = symmAlg;
		this.asymmAlg = asymmAlg;
		this.signAlg = signAlg;
	}
	
	private boolean createConnection() {
		boolean retVal = false;
		
		try {
			// Every call replaces both the connection and the session, and the new session has no
			// key until login installs one.
			connection = new OppConnection(ip, port);
			connection.connect();
			session = new OppSession();
			retVal = true;
		} catch (Exception e) {
			setException(e);
			errorMsg = Lang.getString("4001");
		}
		
		return retVal;
	}
	
	private boolean loadAdminCert() {
		boolean retVal = false;
		
		try {
			byte[] cert = FileUtil.readBytes(certFile);
			// The certificate bytes are parsed by the certificate factory, and the key file bytes
			// are parsed as an RSA CRT private key; any read or parse error returns false with
			// message 4002.
			admCert = SGCertificateFactory.getInstance().generateCertificate(cert);
			
			byte[] key = FileUtil.readBytes(keyFile);
			admKey = new RSAPrivateCrtKey(key);
			retVal = true;
		} catch (Exception e) {
			setException(e);
			errorMsg = Lang.getString("4002");
		}
		
		return retVal;
	}
	
	/**
	 * OPP 서버와 Login 하여 Session 을 생성한다.
	 * @return ${true,false}
	 */
	public boolean login() {
		boolean retVal = false;
		
		// Short-circuit order loads the key files first, so bad files fail before any socket is
		// opened.
		if (loadAdminCert() && createConnection()) {
			// The algorithm must be set before setSessionKey, because that method builds the
			// cipher from it.
			session.setEncryptAlgorithm(symmAlg);
			try {
				byte[] bindReq = genLoginRequest();
				connection.send(bindReq);
				byte[] encRes = connection.receiveLoginData();
				if (encRes != null) {
					BindResponse bindResponse = new BindResponse(encRes);
					// Decrypts the encrypted symmetric key from the bind response with the
					// administrator's private key; the plain bytes become the session key.
					Cipher rsa = Cipher.getInstance(asymmAlg, "ZenveTia_advance");
					rsa.init(Cipher.DECRYPT_MODE, admKey);
					byte[] symmKey = rsa.doFinal(bindResponse.getEncSymmKey());
					session.setSessionKey(symmKey);
					retVal = true;
				}
			} catch (Exception e) {
				setException(e);
				errorMsg = Lang.getString("4003");
				connection.close();
			}
		}
		return retVal;
	}
	
	public String doOperaton(byte oppCode, String reqPdu) {
		String retVal = null;
		try {
			// req Data Encoding.
			byte[] reqOri = reqPdu.getBytes("EUC-KR");
			byte[] reqData = genRequest(oppCode, reqOri);
			// Send Data
			connection.send(reqData);
			// Read Data and decrypt.
			byte[] encRes = connection.receive();
			byte[] res = session.decrypt(encRes);
			String response = parseResponse(res);
			
			// A reply starting with "ok" is returned whole; otherwise the field after the first
			// '$' becomes errorMsg, so "fail$bad dn" yields "bad dn". A reply without '$' throws,
			// and the catch replaces the message.
			if (!response.startsWith("ok")) {
				isSuccess = false;
				errorMsg = response.split("\\$")[1];
			} else
				retVal = response;
		} catch (Exception e) {
			setException(e);
			// The message is prefixed with the opcode in hex, so the failing operation can be
			// identified.
			errorMsg = new StringBuilder().append("OpCode: ").append(Hex.encodeOne(oppCode)).append(Lang.getString("4004")).toString();
			connection.close();
		}
		return retVal;
	}
	
	public void logout() {
		// Only the socket is closed; nothing is sent to the server.
		connection.close();
	}
	
	/* ########################## Private Methods ############################### */
	
	private byte[] genRequest(byte opCode, byte[] data) {
		// The plaintext is opcode (1 byte), data-set count (4 bytes), data length (4 bytes) and
		// the data, so 10 data bytes give 19 bytes. That plaintext is encrypted with the session
		// key and framed with a 4-byte ciphertext length, the framing that receive reads.
		ByteArrayOutputStream bos = null;
		
		try {
			bos = new ByteArrayOutputStream();
			bos.write(new byte[] { opCode });		/* opcode */
			bos.write(Hex.intToByteArray(1));		/* dscount - 1고정 */
			bos.write(Hex.intToByteArray(data.length));	/* size */
			bos.write(data);
			byte[] oriReq = bos.toByteArray();
			// The plaintext has already been captured, so the stream is cleared and reused for the
			// outer frame.
			bos.reset();
			byte[] encReq = session.encrypt(oriReq);
			bos.write(Hex.intToByteArray(encReq.length));
			bos.write(encReq);
			bos.flush();
		} catch (Exception e) {
			setException(e);
			errorMsg = new StringBuilder().append(Hex.encodeOne(opCode)).append(Lang.getString("4005")).toString();
			connection.close();
			return null;
		}
		return bos.toByteArray();
	}
	
	private byte[] genLoginRequest() throws Exception {
		ByteArrayOutputStream bos = null;
		byte[] reqLogin = null;
		
		try {
			BindRequestInput bri = new BindRequestInput(admCert);
			byte[] briData = bri.getEncoded();
			byte[] sig = sign(briData);
			// sign has already recorded its own error on failure, so returning here keeps that
			// message.
			if (sig == null)
				return null;
			BindRequest bindReq = new BindRequest(bri, signAlg, sig);
			
			bos = new ByteArrayOutputStream();
			// The length prefix counts the command byte written next plus the encoded bind
			// request, so a 200-byte encoding gives 201; receiveLoginData subtracts the same 1.
			int l = bindReq.getEncoded().length + 1;
			bos.write(Hex.intToByteArray(l));
			bos.write(new byte[] { 0x10 });
			bos.write(bindReq.getEncoded());
			bos.flush();
			reqLogin = bos.toByteArray();
		} catch (Exception e) {
			setException(e);
			errorMsg = Lang.getString("4006");
			connection.close();
			return null;
		}
		
		return reqLogin;
	}
	
	/**
	 * 기관전용 실명번호 반환을 요청한다.
	 * @param dn -	유저 DN
	 * @return response
	 */
	public String reqRealNameAndSSN(String dn) {
		// Sends opcode 0x27 with the DN followed by '$', the same text OppReqData builds.
		return doOperaton((byte) 0x27, new StringBuilder().append(dn).append("$").toString());
	}

	private String parseResponse(byte[] data) {
		String rep = null;
		DataInputStream dis = null;
		byte[] repData = null;
		
		try {
			// Mirrors the plaintext layout from genRequest: the 1-byte opcode and 4-byte count are
			// skipped, readInt takes the big-endian length, and readFully takes exactly that many
			// bytes. Data that is too short throws EOFException, which returns null with message
			// 4007.
			dis = new DataInputStream(new ByteArrayInputStream(data));
			/* skip하고 data의 길이만 구한다. opcode-1byte, dscount-4byte */
			dis.readByte();
			dis.readInt();
			int dataLength = dis.readInt();
			repData = new byte[dataLength];
			dis.readFully(repData);
		} catch (Exception e) {
			setException(e);
			errorMsg = Lang.getString("4007");
			connection.close();
			return rep;
		} finally {
			try {
				dis.close();
			} catch (Exception ignored) {
			}
		}
		try {
			// Decodes with EUC-KR to match the request encoding; a decoding failure returns null.
			return new String(repData, "EUC-KR");
		} catch (Exception e) {
			return rep;
		}
	}

	private byte[] sign(byte[] data) {
		byte[] signedData = null;
		try {
			SGSigner sign = new SGSigner(signAlg);
			sign.init(admKey);
			sign.update(data);
			signedData = sign.sign();
		} catch (Exception e) {
			setException(e);
			errorMsg = Lang.getString("4008");
			connection.close();
		}
		return signedData;
	}

	private int little2Big(int v) {
		// Reverses the four bytes of v; for example, 0x11223344 becomes 0x44332211.
		return v >>> 24 | v << 24 | v << 8 & 0x00ff0000 | v >> 8 & 0x0000ff00;
	}
	
	public String getErrorMsg() {
		return errorMsg;
	}
	
	public String getStackTrace() {
		return stackTrace;
	}
	
	private void setException(Exception e) {
		// Keeps the text of the most recent exception only; each call overwrites it, and callers
		// set errorMsg separately.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		stackTrace = sw.toString();
	}
	
	public boolean isValid() {
		// connection is null until createConnection runs, so both this check and isConnected need
		// a prior login attempt.
		return connection.isValid();
	}
	
	public boolean isConnected() {
		return connection.isConnected();
	}
}
