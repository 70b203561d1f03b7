package com.sg.welleza.api.cmp;

import com.ellazo.security.asn1.cmp.PKIMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * CMP over TCP (RFC 2510 section 5.2): each message is framed as a 4-byte length (of what follows), version 10,
 * flags 0, type 0 (PKI message) and the DER PKIMessage; an answer has type 5 (final response) or 6 (error).
 */
public class CMPConnection {
	private final String host;
	private final int port;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public CMPConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void connect() throws IOException {
		if (socket != null) return;
		socket = new Socket(host, port);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** Sends a request and reads the CA's answer. */
	public PKIMessage send(PKIMessage request) throws IOException, CMPException {
		if (socket == null) throw new CMPException("not connected");
		byte[] der = request.getDEREncoded();
		out.writeInt(der.length + 3);
		out.writeByte(10);
		out.writeByte(0);
		out.writeByte(0);
		out.write(der);
		out.flush();
		int length = in.readInt();
		in.readUnsignedByte();
		in.readUnsignedByte();
		int type = in.readUnsignedByte();
		byte[] answer = new byte[length - 3];
		in.readFully(answer);
		if (type == 6) throw new CMPException("CA error: " + new String(answer, "UTF-8"));
		return PKIMessage.getInstance(org.bouncycastle.asn1.cmp.PKIMessage.getInstance(
				org.bouncycastle.asn1.ASN1Object.fromByteArray(answer)));
	}

	public void close() {
		try {
			if (socket != null) socket.close();
		} catch (IOException ignored) {
			// closing anyway
		}
		socket = null;
	}
}
