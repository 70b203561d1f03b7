package com.ellazo.tls;

import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Client side of this TLS 1.0 (the peer of TlsServer): connect() runs the RSA handshake. The
 * pre-master secret is encrypted to the certificate the server sends (its key-management
 * certificate); when the server asks for a certificate and a TlsCertificateSet is given, its
 * signing certificate is sent and the handshake signed. A session set before connect is offered
 * for resumption.
 */
public class TlsClient extends TlsProtocol {
	private static final short CLIENT_HELLO_SEND = 1;
	private static final short SERVER_HELLO_RECEIVED = 2;
	private static final short SERVER_CERTIFICATE_RECEIVED = 3;
	private static final short CERTIFICATE_REQUEST_RECEIVED = 4;
	private static final short CLIENT_FINISHED_SEND = 5;
	private static final short SERVER_CHANGE_CIPHER_SPEC_RECEIVED = 6;
	private static final short DONE = 7;

	private TlsCertificateSet certSet;
	private CertificateVerifyer verifyer;
	private TlsSession session = null;
	private TlsCipherSuite suite = null;
	private SGCertificate serverCert = null;
	private boolean certificateRequested = false;
	private boolean resumed = false;

	public TlsClient(InputStream is, OutputStream os) {
		super(is, os);
	}

	public void setSession(TlsSession session) {
		this.session = session;
	}

	public TlsSession getSession() {
		return session;
	}

	public TlsSession connect(TlsCertificateSet certSet, CertificateVerifyer verifyer) throws IOException {
		this.certSet = certSet;
		this.verifyer = verifyer;
		tlsInputStream = new TlsInputStream(this);
		tlsOutputStream = new TlsOuputStream(this);
		sendClientHello();
		while (connection_state != DONE) {
			rs.readData();
		}
		return session;
	}

	private void sendClientHello() throws IOException {
		clientRandom = new byte[32];
		random.nextBytes(clientRandom);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		TlsUtils.writeVersion(os);
		os.write(clientRandom);
		TlsUtils.writeOpaque8(session == null || session.getId() == null ? new byte[0] : session.getId(), os);
		TlsUtils.writeUint16(2 * TlsCipherSuiteManager.SUPPORTED.length, os);
		for (int i = 0; i < TlsCipherSuiteManager.SUPPORTED.length; i++) {
			TlsUtils.writeUint16(TlsCipherSuiteManager.SUPPORTED[i], os);
		}
		TlsUtils.writeOpaque8(new byte[] { 0 }, os);
		writeHandshakeMessage(CLIENT_HELLO, os.toByteArray());
		connection_state = CLIENT_HELLO_SEND;
	}

	@Override
	protected void doHandshake() throws IOException {
		while (handshakeQueue.size() >= 4) {
			byte[] beginning = new byte[4];
			handshakeQueue.read(beginning, 0, 4, 0);
			ByteArrayInputStream bis = new ByteArrayInputStream(beginning);
			short type = TlsUtils.readUint8(bis);
			int len = TlsUtils.readUint24(bis);
			if (handshakeQueue.size() < len + 4) {
				return;
			}
			byte[] buf = new byte[len];
			handshakeQueue.read(buf, 0, len, 4);
			handshakeQueue.removeData(len + 4);
			if (type == FINISHED) {
				processFinished(buf);
				continue;
			}
			rs.hash1.update(beginning, 0, 4);
			rs.hash1.update(buf, 0, len);
			rs.hash2.update(beginning, 0, 4);
			rs.hash2.update(buf, 0, len);
			rs.hash3.update(beginning, 0, 4);
			rs.hash3.update(buf, 0, len);
			ByteArrayInputStream is = new ByteArrayInputStream(buf);
			switch (type) {
			case SERVER_HELLO: // server hello
				expect(CLIENT_HELLO_SEND);
				TlsUtils.checkVersion(is, this);
				serverRandom = new byte[32];
				TlsUtils.readFully(serverRandom, is);
				byte[] sessionId = TlsUtils.readOpaque8(is);
				suite = TlsCipherSuiteManager.getCipherSuite(new int[] { TlsUtils.readUint16(is) }, this);
				TlsUtils.readUint8(is); // compression: null
				resumed = session != null && session.getMasterSecret() != null && sessionId.length > 0
						&& java.util.Arrays.equals(sessionId, session.getId());
				if (resumed) {
					// the server goes straight to ChangeCipherSpec and Finished; the session's master secret is reused
					ms = session.getMasterSecret();
					suite.initClient(ms, clientRandom, serverRandom);
					connection_state = CLIENT_FINISHED_SEND;
					break;
				}
				session = new TlsSession(sessionId, random);
				connection_state = SERVER_HELLO_RECEIVED;
				break;
			case CERTIFICATE: // certificate
				expect(SERVER_HELLO_RECEIVED);
				CertificateParser parser = CertificateParser.parse(is);
				if (parser.certs.length == 0 || !verifyer.isValid(parser.getCerts())) {
					failWithError(FATAL, (short) 42);
				}
				serverCert = parser.certs[0];
				connection_state = SERVER_CERTIFICATE_RECEIVED;
				break;
			case CERTIFICATE_REQUEST: // certificate request
				expect(SERVER_CERTIFICATE_RECEIVED);
				certificateRequested = true;
				break;
			case SERVER_HELLO_DONE: // server hello done
				expect(SERVER_CERTIFICATE_RECEIVED);
				assertEmpty(is);
				sendClientKeyExchange();
				break;
			default:
				failWithError(FATAL, (short) 10);
			}
		}
	}

	private void expect(short state) throws IOException {
		if (connection_state != state) {
			failWithError(FATAL, (short) 10);
		}
	}

	private void sendClientKeyExchange() throws IOException {
		boolean sendCert = certificateRequested && certSet != null;
		if (sendCert) {
			writeHandshakeMessage(CERTIFICATE, certSet.getTlsCertificates(TlsCertificateSet.SIGN));
		}
		byte[] pms = new byte[48];
		random.nextBytes(pms);
		pms[0] = 3;
		pms[1] = 1;
		session.setPreMasterSecret(pms);
		byte[] encrypted;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, serverCert.getX509Certificate().getPublicKey());
			encrypted = rsa.doFinal(pms);
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot encrypt the pre-master secret: " + e.getMessage());
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		TlsUtils.writeOpaque16(encrypted, os);
		writeHandshakeMessage(CLIENT_KEY_EXCHANGE, os.toByteArray());
		if (sendCert) {
			ByteArrayOutputStream v = new ByteArrayOutputStream();
			try {
				TlsUtils.writeOpaque16(certSet.sign(rs.hash3.doFinal()), v);
			} catch (SGException e) {
				throw new IOException("cannot sign the handshake: " + e.getMessage());
			}
			writeHandshakeMessage(CERTIFICATE_VERIFY, v.toByteArray());
		}
		initializeCipherSuite();
		rs.writeMessage(CHANGE_CIPHER_SPEC, new byte[] { 1 }, 0, 1);
		rs.writeSuite = suite;
		sendFinished();
	}

	private void initializeCipherSuite() {
		ms = new byte[48];
		byte[] seed = new byte[64];
		System.arraycopy(clientRandom, 0, seed, 0, 32);
		System.arraycopy(serverRandom, 0, seed, 32, 32);
		TlsUtils.PRF(session.getPreMasterSecret(), TlsUtils.toByteArray("master secret"), seed, ms);
		session.setMasterSecret(ms);
		suite.initClient(ms, clientRandom, serverRandom);
	}

	private void sendFinished() throws IOException {
		byte[] checksum = new byte[12];
		TlsUtils.PRF(ms, TlsUtils.toByteArray("client finished"), rs.hash1.doFinal(), checksum);
		writeHandshakeMessage(FINISHED, checksum);
		connection_state = CLIENT_FINISHED_SEND;
	}

	private void processFinished(byte[] buf) throws IOException {
		expect(SERVER_CHANGE_CIPHER_SPEC_RECEIVED);
		byte[] checksum = new byte[12];
		TlsUtils.PRF(ms, TlsUtils.toByteArray("server finished"), rs.hash2.doFinal(), checksum);
		if (!java.security.MessageDigest.isEqual(checksum, buf)) {
			failWithError(FATAL, (short) 51);
		}
		if (resumed) {
			rs.writeMessage(CHANGE_CIPHER_SPEC, new byte[] { 1 }, 0, 1);
			rs.writeSuite = suite;
			sendFinished();
		}
		connection_state = DONE;
		appDataReady = true;
	}

	@Override
	protected void doChangeCipherSpec() throws IOException {
		expect(CLIENT_FINISHED_SEND);
		rs.readSuite = suite;
		connection_state = SERVER_CHANGE_CIPHER_SPEC_RECEIVED;
	}
}
