package com.ellazo.ucpid.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ellazo.security.asn1.DERUTF8String;
import com.ellazo.ucpid.asn1.UCPIDRequest;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.constants.Conts;

import com.ellazo.tls.TlsCertificateSet;
import com.ellazo.tls.TlsTest;
import com.sg.welleza.api.SGAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.UcpidServer;

public class SocketConnectionTest {
	private UcpidServer server;
	private final String ip = Conts.IP;
	private final int port = Conts.PORT;

	@Before
	public void start() throws Exception {
		SGAPI.init();
		server = new UcpidServer(0);
		// the server the module names is reached on this machine
		Conts.IP = "127.0.0.1";
		Conts.PORT = server.getPort();
	}

	@After
	public void stop() throws Exception {
		server.close();
		Conts.IP = ip;
		Conts.PORT = port;
	}

	private static UCPIDResponse exchange(byte[] request) throws Exception {
		Connection c = new SocketConnection(Conts.IP, Conts.PORT);
		c.connect();
		c.setTimeout(5000);
		try {
			c.send(request);
			return new UCPIDResponse(c.receive());
		} finally {
			c.close();
		}
	}

	@Test
	public void requestOfAKnownCaIsAnsweredOkayWithItsContent() throws Exception {
		byte[] hash = Conts.getCaKeyHash(Conts.KICA);
		UCPIDResponse res = exchange(new UCPIDRequest(hash, "CP01", new DERUTF8String("isp request")).getEncoded());
		assertArrayEquals(hash, res.getIssuerKeyHash());
		assertEquals(0, res.getStatus().getStatusCode());
		assertEquals(Conts.KICA, res.getStatus().getStatusString());
		assertEquals("isp request", ((DERUTF8String) res.getContentInfo()).getString());
	}

	@Test
	public void sslConnectionSendsAndReceivesThroughTls() throws Exception {
		UcpidServer tlsServer = new UcpidServer(0, new TlsCertificateSet(TlsTest.pair("ucpid")));
		Connection c = ConnectionFactory.create("127.0.0.1", tlsServer.getPort(), true);
		try {
			c.connect();
			byte[] hash = Conts.getCaKeyHash(Conts.YESSIGN);
			c.send(new UCPIDRequest(hash, "CP02", new DERUTF8String("over tls")).getEncoded());
			UCPIDResponse res = new UCPIDResponse(c.receive());
			assertEquals(Conts.YESSIGN, res.getStatus().getStatusString());
			assertEquals("over tls", ((DERUTF8String) res.getContentInfo()).getString());
		} finally {
			c.close();
			tlsServer.close();
		}
	}

	@Test
	public void requestOfAnUnknownCaIsRefused() throws Exception {
		UCPIDResponse res = exchange(new UCPIDRequest(new byte[20], "CP01", new DERUTF8String("x")).getEncoded());
		assertEquals(Conts.REP_notAuthorized, res.getStatus().getStatusCode());
		assertEquals("unknown CA", res.getStatus().getStatusString());
	}
}
