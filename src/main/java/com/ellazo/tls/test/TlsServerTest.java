/*
 * Runs a single-threaded echo server. Each accepted socket gets a TLS server handshake backed by
 * the shared session-manager singleton and a certificate set loaded once per instance. One read of
 * up to 4600 bytes is then sent back as text.
 */
package com.ellazo.tls.test;

import com.ellazo.tls.AlwaysValidVerifyer;
import com.ellazo.tls.TlsCertificateSet;
import com.ellazo.tls.TlsServer;
import com.ellazo.tls.TlsSimpleSessionManager;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificateSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.cert.CertificateException;

import zenvetia.core.provider.ZenveTia;

/**
 * SSL/TLS Server Test Class
 */
public class TlsServerTest implements Runnable {
	/**
	 * Loaded when an instance is created, so a loading failure is thrown from the constructor.
	 */
	TlsCertificateSet set = new TlsCertificateSet(SGCertificateSet.createNPKICertSet("cert", "PASSWORD"));

	ServerSocket ss;
	
	public TlsServerTest(int port) throws IOException, CertificateException, SGException, CertValidatorException
	{
		ss = new ServerSocket(port);
	}

	@Override
	public void run()
	{
		System.out.println("server is started!!");
		while (true) {
			// try-with-resources closes the socket even on failure, and the catch below only
			// prints, so one bad connection does not stop the accept loop.
			try (Socket sock = ss.accept()) {
				System.out.println("connected");
	
				TlsServer tls = new TlsServer(sock.getInputStream(), sock.getOutputStream());
				tls.init(TlsSimpleSessionManager.getInstance(), 
						set, new AlwaysValidVerifyer());
				tls.start();
			
				System.out.println("tls started!");
				ByteArrayOutputStream bos = null; 
				
				bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4600];
				int len = tls.getInputStream().read(buffer);
				String str = new String(new String(buffer, 0, Math.max(len, 0)));
				System.out.println("received: " + str);

				tls.getOutputStream().write(str.getBytes());
				sock.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public static void main(String argv[]) throws Exception
	{
		ZenveTia.addProvider();

		// The server thread is not a daemon, so the JVM keeps running after main returns.
		Thread t = new Thread(new TlsServerTest(443));
		t.start();
	}
}
