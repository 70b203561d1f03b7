package com.ellazo.android.util;

import com.ellazo.smart.common.net.NetMessage;
import com.ellazo.smart.common.net.NetMessageFactory;
import com.ellazo.smart.common.net.NetMessageGenerator;
import com.ellazo.smart.common.net.data.DataMessage;
import com.ellazo.smart.common.net.data.DataMessageGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.List;

/**
 * Socket connection to the certificate relay server. Each request is one net message (NetHeader
 * type plus DataMessages) and is answered by one net message whose DataMessages carry the result.
 */
public class RequestServerConnection {
	// Message types of the relay: no caller, survey or other class in the tree names them (NetUtils uses 23 for the
	// smart/common server's shutdown only), so they are this class's own; standin.CertRelayServer answers by them.
	public static final int TYPE_AUTHCODE = 1;
	public static final int TYPE_CERTIFICATE = 2;
	public static final int TYPE_CONFIRM = 3;
	public static final int TYPE_CLOSE = 4;

	private static final int TIMEOUT = 30000;

	private final String address;
	private final int port;
	private Socket socket;
	private int countTime = -1;
	private byte[] digestBytes;

	public RequestServerConnection(String address, int port) {
		this.address = address;
		this.port = port;
	}

	/** Asks the relay for an auth code; the reply also gives its lifetime (getCountTime). */
	public String getAuthCode(String idn, byte[] mac, String operator, String phoneNumber) throws IOException {
		List data = request(TYPE_AUTHCODE, new byte[][] { idn.getBytes(), mac, operator.getBytes(), phoneNumber.getBytes() });
		if (data.isEmpty()) {
			throw new IOException("no auth code");
		}
		if (data.size() > 1) {
			countTime = Integer.parseInt(new String(((DataMessage) data.get(1)).getContentBytes()).trim());
		}
		return new String(((DataMessage) data.get(0)).getContentBytes()).trim();
	}

	public int getCountTime() {
		return countTime;
	}

	/**
	 * Fetches the PKCS#12 bytes the PC sent for this auth code. Throws IllegalStateException when
	 * the relay has none.
	 */
	public byte[] getCertificate(String authCode, byte[] mac) throws IOException {
		List data = request(TYPE_CERTIFICATE, new byte[][] { authCode.getBytes(), mac });
		if (data.isEmpty()) {
			throw new IllegalStateException("no certificate");
		}
		byte[] cert = ((DataMessage) data.get(0)).getContentBytes();
		try {
			digestBytes = MessageDigest.getInstance("SHA-1").digest(cert);
		} catch (Exception e) {
			digestBytes = new byte[0];
		}
		return cert;
	}

	/** SHA-1 digest of the last certificate received, sent back with sendConfirmMessage. */
	public byte[] getDiestBytes() {
		return digestBytes == null ? new byte[0] : digestBytes;
	}

	public void sendConfirmMessage(String authCode, byte[] digest) throws IOException {
		request(TYPE_CONFIRM, new byte[][] { authCode.getBytes(), digest });
	}

	public void sessionClose() {
		if (socket == null) {
			return;
		}
		try {
			send(TYPE_CLOSE, new byte[0][]);
		} catch (IOException e) {
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}

	private void send(int type, byte[][] values) throws IOException {
		NetMessageGenerator gen = new NetMessageGenerator();
		gen.setType(type);
		for (int i = 0; i < values.length; i++) {
			gen.addDataMessage(DataMessageGenerator.generate(values[i]));
		}
		OutputStream os = socket.getOutputStream();
		os.write(gen.generateEncode());
		os.flush();
	}

	private List request(int type, byte[][] values) throws IOException {
		if (socket == null) {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(address, port), TIMEOUT);
			s.setSoTimeout(TIMEOUT);
			socket = s;
		}
		send(type, values);
		InputStream is = socket.getInputStream();
		NetMessage reply = NetMessageFactory.getInstance().getNetMessage(is, false);
		return reply.getDataMessage();
	}
}
