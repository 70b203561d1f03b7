/*
 * Connects to a local TLS server, runs a client handshake with a certificate set, sends 100 copies
 * of a fixed text line and prints one read of the reply. The session from each connection is
 * carried into the next.
 */
package com.ellazo.tls.test;

import com.ellazo.tls.AlwaysValidVerifyer;
import com.ellazo.tls.TlsCertificateSet;
import com.ellazo.tls.TlsClient;
import com.ellazo.tls.TlsSession;
import com.sg.welleza.api.key.SGCertificateSet;

import java.io.ByteArrayOutputStream;
import java.net.Socket;

import zenvetia.core.provider.ZenveTia;

/**
 * SSL/TLS Client Test Class
 */
public class TlsClientTest {
	public static void main(String argv[]) throws Exception
	{
		ZenveTia.addProvider();
		TlsSession recTLSSession = null;

		for (int i = 0; i < 1 ; i++) {
			System.out.println((i+1)+"st Session Start!");

			Socket sock = new Socket("127.0.0.1", 9013);

			TlsCertificateSet cert = new TlsCertificateSet(SGCertificateSet.createNPKICertSet("cert", "PASSWORD"));

			TlsClient tls = new TlsClient(sock.getInputStream(), sock.getOutputStream());

			// Null on the first pass; later passes hand over the session kept from the previous
			// connection.
			tls.setSession(recTLSSession);
			tls.connect(cert, new AlwaysValidVerifyer());
			recTLSSession = tls.getSession();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (int n = 0; n < 100; n++) {
				bos.write("\uc548\ub155\ud558\uc138\uc694.1234567890000000000000000000000001\n".getBytes());
			}

			tls.getOutputStream().write(bos.toByteArray());
			tls.getOutputStream().flush();
			System.out.println("Write Done!!");

			int rsize = 0; 

			//data read
			rsize = bos.size();
			System.out.println("writesize: "+rsize);
			// Sized to the number of bytes sent. A single read may return fewer, and Math.max
			// turns an end-of-stream -1 into an empty string.
			byte[] buffer = new byte[rsize];
			int len = tls.getInputStream().read(buffer);
			System.out.println("received: " + new String(buffer, 0, Math.max(len, 0)));
			sock.close();
		}

	}
}
