package com.ellazo.tls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.impl.RAWPrivateKey;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TlsTest {
	static ServerSocket listener;

	/** A self-signed certificate and its key with the given key usage. */
	public static SGCertificateSet pair(String cn) throws Exception {
		SGCertificateSet set = new SGCertificateSet();
		for (int usage : new int[] { org.bouncycastle.asn1.x509.KeyUsage.digitalSignature,
				org.bouncycastle.asn1.x509.KeyUsage.keyEncipherment }) {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(1024);
			KeyPair kp = kpg.generateKeyPair();
			X509V3CertificateGenerator g = new X509V3CertificateGenerator();
			g.setSerialNumber(BigInteger.valueOf(usage));
			g.setIssuerDN(new X509Principal("C=KR,O=KICA,CN=" + cn));
			g.setSubjectDN(new X509Principal("C=KR,O=KICA,CN=" + cn));
			g.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
			g.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
			g.setPublicKey(kp.getPublic());
			g.setSignatureAlgorithm("SHA256withRSA");
			g.addExtension(X509Extensions.KeyUsage, true, new org.bouncycastle.asn1.x509.KeyUsage(usage));
			SGCertificate cert = new SGCertificate(g.generate(kp.getPrivate()).getEncoded());
			if (usage == org.bouncycastle.asn1.x509.KeyUsage.digitalSignature) {
				set.setSignCertificate(cert);
				set.setSignPrivateKey(new RAWPrivateKey(kp.getPrivate(), null));
			} else {
				set.setKmCertificate(cert);
				set.setKmPrivateKey(new RAWPrivateKey(kp.getPrivate(), null));
			}
		}
		return set;
	}

	/** An echo server as TlsServerTest runs it, on this machine. */
	@BeforeClass
	public static void server() throws Exception {
		SGAPI.init();
		final TlsCertificateSet serverCerts = new TlsCertificateSet(pair("tls server"));
		listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!listener.isClosed()) {
				try (Socket sock = listener.accept()) {
					TlsServer tls = new TlsServer(sock.getInputStream(), sock.getOutputStream());
					tls.init(TlsSimpleSessionManager.getInstance(), serverCerts, new AlwaysValidVerifyer());
					tls.start();
					byte[] buffer = new byte[4600];
					int len = tls.getInputStream().read(buffer);
					tls.getOutputStream().write(("echo " + new String(buffer, 0, len, StandardCharsets.UTF_8))
							.getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					// the client sees the broken connection
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		listener.close();
	}

	private static String exchange(TlsClient client, Socket sock, String text) throws Exception {
		client.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
		client.getOutputStream().flush();
		byte[] buf = new byte[4600];
		InputStream in = client.getInputStream();
		int len = in.read(buf);
		sock.close();
		return new String(buf, 0, len, StandardCharsets.UTF_8);
	}

	@Test
	public void clientWithItsCertificateTalksToTheServerAndResumesTheSession() throws Exception {
		TlsCertificateSet clientCerts = new TlsCertificateSet(pair("tls client"));
		Socket sock = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		TlsClient client = new TlsClient(sock.getInputStream(), sock.getOutputStream());
		TlsSession session = client.connect(clientCerts, new AlwaysValidVerifyer());
		assertEquals("echo 안녕 TLS", exchange(client, sock, "안녕 TLS"));
		byte[] ms = client.ms;

		sock = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		client = new TlsClient(sock.getInputStream(), sock.getOutputStream());
		client.setSession(session);
		client.connect(clientCerts, new AlwaysValidVerifyer());
		assertEquals(session, client.getSession());
		assertArrayEquals(ms, client.ms);
		assertEquals("echo again", exchange(client, sock, "again"));
	}

	@Test
	public void clientWhoseKeyIsNotOfItsCertificateIsRefused() throws Exception {
		SGCertificateSet certs = pair("tls client");
		certs.setSignPrivateKey(pair("another client").getSignPrivateKey());
		Socket sock = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		TlsClient client = new TlsClient(sock.getInputStream(), sock.getOutputStream());
		try {
			client.connect(new TlsCertificateSet(certs), new AlwaysValidVerifyer());
			fail("handshake accepted: " + exchange(client, sock, "mine"));
		} catch (IOException expected) {
		} finally {
			sock.close();
		}
	}

	@Test
	public void anonymousClientAsTheUcpidConnectionUsesIt() throws Exception {
		Socket sock = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		TlsClient client = new TlsClient(sock.getInputStream(), sock.getOutputStream());
		client.setSession(null);
		client.connect(null, new AlwaysValidVerifyer());
		assertEquals("echo 1234", exchange(client, sock, "1234"));
	}
}
