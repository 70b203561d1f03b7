/*
 * Runs the server side of a TLS handshake on top of TlsProtocol's record layer. Incoming handshake
 * bytes reach doHandshake, which splits them into messages, feeds the running digests hash1, hash2
 * and hash3 on rs, and advances connection_state. doChangeCipherSpec switches the read cipher and
 * derives the master secret from the pre-master secret stored in the session. A ClientHello
 * triggers sendServerHello, which either resumes a known session by sending ChangeCipherSpec and
 * Finished at once, or sends Certificate, CertificateRequest and ServerHelloDone for a full
 * handshake. init must supply the session manager, certificate set and verifier before any record
 * arrives, and every failWithError call with FATAL throws, ending processing of the current
 * record.
 */
package com.ellazo.tls;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.Hashtable;

public class TlsServer extends TlsProtocol {
	static Class		loggerClass;
	static final Logger	log=LoggerFactory.getInstance().getLogger((loggerClass==null)?
		(loggerClass=com.ellazo.tls.TlsProtocol.class):loggerClass );
	// Values of connection_state.
	private static final short SERVER_HELLO_SEND = 0x01;
	private static final short CLIENT_HELLO_RECEIVED = 0x02;
	private static final short CLIENT_CERTIFICATE_RECEIVED = 0x03;
	private static final short CLIENT_KEY_EXCHANGE_RECEIVED = 0x04;
	private static final short CLIENT_CERTIFICATE_VERIFY_RECEIVED = 0x05;
	private static final short SERVER_KEY_EXCHANGE_SEND = 0x07;
	private static final short SERVER_VERIFICATION_SEND = 0x08;
	private static final short SERVER_CHANGE_CIPHER_SPEC_SEND = 0x09;
	private static final short SERVER_FINISHED_SEND = 0x0A;
	private static final short CLIENT_CHANGE_CIPHER_SPEC_RECEIVED = 0x0B;
	/**
	 * Reached only after the client's Finished checks out; appDataReady is set at the same point,
	 * and TlsProtocol rejects application data records before that.
	 */
	private static final short DONE = 0x0C;

	/**
	 * Supplies the certificate chain sent in sendServerCertificate and decrypts the client's
	 * RSA-encrypted pre-master secret.
	 */
	private TlsCertificateSet certSet;

	private boolean extendedServerHello;

	/**
	 * Stays null unless the client sends a Certificate message; doChangeCipherSpec and the
	 * CertificateVerify case use null to mean the client did not authenticate.
	 */
	private SGCertificate clientCert = null;

	/**
	 * Null until a ClientHello is processed; sendServerHello and the key exchange case dereference
	 * it, so they must not run earlier.
	 */
	private TlsCipherSuite chosenCipherSuite = null;

	TlsSessionManager sessionMgr = null;

	/**
	 * Judges the whole client chain, not only the leaf certificate.
	 */
	private CertificateVerifyer verifyer = null;

	/**
	 * A placeholder with an empty id until the ClientHello replaces it with a looked-up or new
	 * session. The session carries the pre-master secret between ClientKeyExchange and
	 * ChangeCipherSpec, and keeps the master secret for later resumption.
	 */
	private TlsSession session = new TlsSession(new byte[0], null);

	/**
	 * Set when the session manager recognizes the client's session id. It reverses the Finished
	 * order: the server sends its Finished first and skips sending one after the client's.
	 */
	private boolean sessionResume = false;

	public TlsServer(InputStream is, OutputStream os) {
		super(is, os);
	}

	public TlsServer(InputStream is, OutputStream os, SecureRandom sr) {
		super(is,os,sr);
	}

	/**
	 * Must run before handshake records arrive, since doHandshake reads all three references.
	 */
	public void init(TlsSessionManager sessionMgr, TlsCertificateSet certSet, CertificateVerifyer verifyer)
			throws IOException, CertificateException, CertValidatorException {
		this.sessionMgr = sessionMgr;
		this.certSet = certSet;
		this.verifyer = verifyer;
	}

	/**
	 * Until this runs, getInputStream and getOutputStream return null.
	 */
	public void start() throws IOException {
		tlsInputStream = new TlsInputStream(this);
		tlsOutputStream = new TlsOuputStream(this);
	}

	/**
	 * Needs clientRandom and chosenCipherSuite, both set while processing the ClientHello that
	 * calls it.
	 */
	public void sendServerHello() throws IOException {
		this.serverRandom = new byte[32];
		this.random.nextBytes(this.serverRandom);
		// The first four random bytes are replaced by the current time in seconds, big-endian: a
		// time of 0x01020304 gives bytes 01 02 03 04, and the remaining 28 bytes stay random.
		int time = (int) (System.currentTimeMillis() / 1000L);
		this.serverRandom[0] = (byte) (time >> 24);
		this.serverRandom[1] = (byte) (time >> 16);
		this.serverRandom[2] = (byte) (time >> 8);
		this.serverRandom[3] = (byte) (time);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		TlsUtils.writeVersion(os);
		os.write(this.serverRandom);
		// Echoes the id of the resumed or newly created session, so the client can tell whether
		// resumption was accepted.
		TlsUtils.writeOpaque8(this.session.getId(), os);
		TlsUtils.writeUint16(this.chosenCipherSuite.getCipherSuiteAlgorithm(), os);
		// Compression method 0, the one the ClientHello check requires the client to offer.
		TlsUtils.writeUint8((short) 0x00, os);

		// The table is created empty, so extendedServerHello is false and no extension block is
		// written.
		Hashtable serverExtensions = new Hashtable();
		this.extendedServerHello = !serverExtensions.isEmpty();
		if (this.extendedServerHello) {

			ByteArrayOutputStream ext = new ByteArrayOutputStream();
			Enumeration keys = serverExtensions.keys();
			while (keys.hasMoreElements()) {
				Integer extType = (Integer) keys.nextElement();
				byte[] extValue = (byte[]) serverExtensions.get(extType);
				TlsUtils.writeUint16(extType.intValue(), ext);
				TlsUtils.writeOpaque16(extValue, ext);
			}
			TlsUtils.writeOpaque16(ext.toByteArray(), os);
		}

		if( log.isDebugEnabled() ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("\n=========================================\n");
			buffer.append("TLS: SERVER HELLO Handshake responsed\n");
			buffer.append("===========================================\n");

			buffer.append( new StringBuffer().append("Server Random: ").append( StringUtils.bin2printstr(this.serverRandom) ).append("\n").toString() );
			buffer.append( new StringBuffer().append("Server Session: ").append( StringUtils.bin2printstr(this.session.getId()) ).append("\n").toString() );
			buffer.append( new StringBuffer().append("Server ChipherSuite: ").append( chosenCipherSuite.getCipherSuiteAlgorithm() ).append("\n").toString() );
			
			log.debug( buffer.toString() );
		}
		// server hello
		this.writeHandshakeMessage(SERVER_HELLO, os.toByteArray());

		// On resumption no certificates are exchanged; the master secret comes from the cached
		// session.
		if (this.sessionResume) {
			// The ChangeCipherSpec record is written before writeSuite is swapped, so it goes out
			// under the previous write suite and only the Finished uses the new one.
			this.sendChangeCipherSpec();
			rs.writeSuite = this.chosenCipherSuite;
			// Keys are rebuilt from the cached master secret but with the randoms of this hello
			// pair, so each resumed connection gets fresh keys.
			this.ms = this.session.getMasterSecret();
			this.rs.writeSuite.initServer(this.ms, this.clientRandom, this.serverRandom);
			this.sendFinished();
		} else {
			// Full handshake: the state set afterwards is the one the Certificate and
			// ClientKeyExchange cases expect.
			this.sendServerCertificate();
			this.sendSeverKeyExchange();
			this.sendCertificateRequest();
			this.sendServerHelloDone();
			this.connection_state = SERVER_HELLO_SEND;
		}
	}

	public void sendServerCertificate() throws IOException {
		byte[] bytes = certSet.getTlsCertificates(1);
		// certificate
		this.writeHandshakeMessage(CERTIFICATE, bytes);
	}

	public void sendSeverKeyExchange() throws IOException {
	}

	/**
	 * Body is a one-entry certificate type list, then the encoded authority list, each
	 * length-prefixed (8-bit and 16-bit).
	 */
	public void sendCertificateRequest() throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] types = new byte[1];
		types[0] = 0x01;
		TlsUtils.writeOpaque8(types, os);
		TlsUtils.writeOpaque16(AuthorityPolicy.getInstance().encode(), os);

		// certificate request
		this.writeHandshakeMessage(CERTIFICATE_REQUEST, os.toByteArray());
	}

	public void sendServerHelloDone() throws IOException {
		// server hello done
		this.writeHandshakeMessage(SERVER_HELLO_DONE, new byte[0]);
	}

	/**
	 * 이 메소드는 핸드쉐이크 프로토콜 중 클라이언트 인증에 필요한 수신 메시지를
	 * 처리하기 위한 상태 머신으로 이루어진다.
	 *
	 * @throws IOException
	 */
	@Override
	protected void doHandshake() throws IOException {
		boolean read;
		// Loops while a full message was handled, so several messages arriving in one record are
		// all processed; an incomplete message leaves read false and waits for more data.
		do {
			read = false;
			/*
			 * We need the first 4 bytes, they contain type and length of
			 * the message.
			 */
			if (this.handshakeQueue.size() >= 4) {
				// The 4-byte header is peeked without removing it: bytes 01 00 00 2A mean type 1
				// with a 42-byte body, so 46 bytes must be queued before anything is consumed.
				byte[] beginning = new byte[4];
				this.handshakeQueue.read(beginning, 0, 4, 0);
				ByteArrayInputStream bis = new ByteArrayInputStream(beginning);
				short type = TlsUtils.readUint8(bis);
				int len = TlsUtils.readUint24(bis);

				if( log.isDebugEnabled() )
					log.debug(new StringBuffer().append("TLS: Receive Handshake: type(")
							.append( TlsUtils.toTypeString(type) ).append("), data length= ").append(len).toString() );

				/*
				 * Check if we have enough bytes in the buffer to read
				 * the full message.
				 */
				if (this.handshakeQueue.size() >= (len + 4)) {
					/*
					 * Read the message.
					 */
					byte[] buf = new byte[len];
					// The body starts 4 bytes into the queue; header and body are removed together
					// only once the whole message was present.
					this.handshakeQueue.read(buf, 0, len, 4);
					this.handshakeQueue.removeData(len + 4);

					/*
					 * hash2 takes every message except Finished (20);
					 * hash3 also leaves out CertificateVerify (15).
					 * hash1 takes every message.
					 */
					if (type != FINISHED) {

						// Digests are updated before dispatch, so hash2 covers everything up to
						// and including CertificateVerify when the client Finished is checked, and
						// hash3 covers what precedes CertificateVerify when its signature is
						// checked.
						rs.hash2.update(beginning, 0, beginning.length);
						rs.hash2.update(buf, 0, buf.length);
						if (type != CERTIFICATE_VERIFY) {
							rs.hash3.update(beginning, 0, beginning.length);
							rs.hash3.update(buf, 0, buf.length);
						}
					}
					// hash1 also absorbs the client Finished, which sendFinished relies on when
					// the server answers after it.
					rs.hash1.update(beginning, 0, beginning.length); // update MD5 & SHA
					rs.hash1.update(buf, 0, buf.length);
					ByteArrayInputStream is = new ByteArrayInputStream(buf);

					// Implementation of the server-side state machine.
					switch (type) {
						case CLIENT_HELLO : // client hello
							TlsUtils.checkVersion(is, this);
							this.clientRandom = new byte[32];
							TlsUtils.readFully(this.clientRandom, is);
							byte[] sessionId = TlsUtils.readOpaque8(is);

							if( log.isDebugEnabled() )
								log.debug(new StringBuffer().append("TLS(").append(this.sessionMgr.size())
									.append(") Received SessionID: ").append( StringUtils.bin2printstr(sessionId) ).toString());
							// A non-null result marks the handshake as a resumption, which later
							// changes the flow in sendServerHello and the Finished case.
							this.session = this.sessionMgr.getSession(sessionId);

							if (this.session == null) {
								this.session = this.sessionMgr.newSession();
							} else {
								this.sessionResume = true;
							}

							// The length is in bytes and each suite takes two, so a length of 6
							// yields three suite codes.
							int suitesLength = TlsUtils.readUint16(is);
							int[] suites = new int[suitesLength / 2];
							int i;
							for (i = 0; i < suites.length; i++) {
								suites[i] = TlsUtils.readUint16(is);
							}

							this.chosenCipherSuite = TlsCipherSuiteManager.getCipherSuite(suites, this);
							byte[] compressionMethods = TlsUtils .readOpaque8(is);
							boolean nullCompression = false;
							for (i = 0; i < compressionMethods.length; i++) {
								if (compressionMethods[i] == 0x00) {
									nullCompression = true;
								}
							}
							// A ClientHello without method 0 among its compression methods is
							// refused.
							if (!nullCompression) {
								/*
								 * -- Prevent ZIP ...
								 */
								this.failWithError(FATAL, (short) 47);
							}

							// Read extensions
							if (is.available() > 0) {
								// Extensions are parsed only when bytes remain after the
								// compression list; each entry is a 16-bit type and a 16-bit
								// length-prefixed value.
								byte[] extBytes = TlsUtils.readOpaque16(is);
								Hashtable clientExtensions = new Hashtable();
								ByteArrayInputStream ext = new ByteArrayInputStream(extBytes);
								while (ext.available() > 0) {
									int extType = TlsUtils.readUint16(ext);
									byte[] extValue = TlsUtils.readOpaque16(ext);
									clientExtensions.put(new Integer(extType), extValue);
								}
							}
							// Leftover bytes in any message raise the decode error alert, here and
							// in each case below.
							assertEmpty(is);

							// sendServerHello overwrites this state with SERVER_HELLO_SEND or, on
							// resumption, SERVER_FINISHED_SEND.
							this.connection_state = CLIENT_HELLO_RECEIVED;

							if( log.isDebugEnabled() ) {
								StringBuffer buffer = new StringBuffer();
								buffer.append("\n=========================================\n");
								buffer.append("TLS: CLIENT HELLO Handshake Received\n");
								buffer.append("=========================================\n");
								buffer.append( new StringBuffer().append("Client Random: ").append( StringUtils.bin2printstr(this.clientRandom) ).append("\n").toString() );
								buffer.append( new StringBuffer().append("Client Session: ").append( StringUtils.bin2printstr(sessionId) ).append("\n").toString() );
								buffer.append("Client Cipher: ");
								for( i = 0; i < suites.length; i++ ) {
									buffer.append( new StringBuffer().append(Integer.toString(suites[i])).append(((i+1) == suites.length) ? "\n" : " , ").toString() );
								}
								buffer.append( new StringBuffer().append("Compress Method: ").append( StringUtils.bin2printstr(compressionMethods) ).append("\n").toString() );

								log.debug( buffer.toString() );
							}
							this.sendServerHello();
							read = true;
							break;
						case CERTIFICATE : // certificate
							switch (connection_state) {
								// A client Certificate is accepted only right after a
								// full-handshake ServerHello, never on resumption or twice.
								case SERVER_HELLO_SEND : {
									CertificateParser certParser = null;
									try {
										certParser = CertificateParser.parse(is);
									} catch( Exception ex ) {
										log.error( ex.getMessage(), ex );
										this.failWithError(FATAL, (short) 43);
									}

									assertEmpty(is);

									// An empty list is refused here, so a client may not answer
									// the request with no certificates.
									if (certParser.certs.length == 0) {
										this.failWithError(FATAL, (short) 40);
									}
									// The first certificate is the client's own; its key verifies
									// the later CertificateVerify signature.
									this.clientCert= certParser.certs[0];

									if (!KeyUsage.validateKeyUsage(this.clientCert, 0)) {
										this.failWithError(FATAL, (short) 46);
									}

									if (!this.verifyer.isValid(certParser.getCerts())) {
										this.failWithError(FATAL, (short) 42);
									}
									break;
								}
								default :
									this.failWithError(FATAL, (short) 10);
							}

							this.connection_state = CLIENT_CERTIFICATE_RECEIVED;
							read = true;
							break;
						case CLIENT_KEY_EXCHANGE : // client key exchange
							switch (connection_state) {
								// ClientKeyExchange may follow the server's hello directly (no
								// client certificate) or the client Certificate.
								case SERVER_HELLO_SEND :
								case CLIENT_CERTIFICATE_RECEIVED :
									switch (this.chosenCipherSuite.getKeyExchangeAlgorithm()) {
										case TlsCipherSuite.KE_RSA : // RSA
											byte[] encryptedPMS = TlsUtils.readOpaque16(is);
											// A random 48-byte secret is drawn on every path,
											// before decryption is attempted.
											byte[] fallbackPMS = new byte[48];
											this.random.nextBytes(fallbackPMS);
											byte[] decryptedPMS;
											try {
												decryptedPMS = this.certSet.decrypt(encryptedPMS);
											} catch (SGCryptoException e) {
												decryptedPMS = null;
											}
											ByteArrayOutputStream ver = new ByteArrayOutputStream();
											TlsUtils.writeVersion(ver);
											byte[] expectedVersion = ver.toByteArray();
											// A failed decryption, a wrong length or version bytes
											// that differ from ours all fall back to the random
											// secret, so the problem is not reported here and
											// instead shows up as a Finished mismatch.
											if (decryptedPMS == null || decryptedPMS.length != 48
													|| decryptedPMS[0] != expectedVersion[0]
													|| decryptedPMS[1] != expectedVersion[1]) {
												decryptedPMS = fallbackPMS;
											}
											this.session.setPreMasterSecret(decryptedPMS);
											break;
										default :
											this.failWithError(FATAL, (short) 10);
									}
									break;
								default :
									this.failWithError(FATAL, (short) 10);
							}
							assertEmpty(is);
							this.connection_state = CLIENT_KEY_EXCHANGE_RECEIVED;
							read = true;
							break;
						case CERTIFICATE_VERIFY : // certificate verify
							byte[] signature = TlsUtils.readOpaque16(is);
							assertEmpty(is);
							// CertificateVerify is valid only directly after ClientKeyExchange and
							// only when a client certificate was received.
							if (this.connection_state != CLIENT_KEY_EXCHANGE_RECEIVED || this.clientCert == null) {
								this.failWithError(FATAL, (short) 10);
							}
							try {
								SGSignVerifier verifier = new SGSignVerifier();
								verifier.init(this.clientCert);
								// hash3 never absorbed this CertificateVerify message, so the
								// signature is checked over the handshake that preceded it.
								verifier.update(this.rs.hash3.doFinal());
								if (!verifier.verify(signature)) {
									this.failWithError(FATAL, (short) 51);
								}
							} catch (SGCryptoException e) {
								this.failWithError(FATAL, (short) 51);
							}
							this.connection_state = CLIENT_CERTIFICATE_VERIFY_RECEIVED;
							break;

						case FINISHED : // finished
							switch (this.connection_state) {
								case CLIENT_CHANGE_CIPHER_SPEC_RECEIVED :
									// The client Finished is checked only after the client
									// switched ciphers, so it arrives encrypted under the new read
									// suite.
									byte[] receivedChecksum = new byte[12];
									TlsUtils.readFully(receivedChecksum, is);
									assertEmpty(is);

									byte[] checksum = new byte[12];
									byte[] md5andsha1 = new byte[16+20];
									// hash2 yields 16 MD5 bytes followed by 20 SHA-1 bytes, 36 in
									// all, the seed for the 12-byte PRF checksum.
									this.rs.hash2.doFinal(md5andsha1, 0);
									TlsUtils.PRF(this.ms, TlsUtils
											.toByteArray("client finished"),
											md5andsha1, checksum);

									// The first differing byte raises a fatal alert.
									for (i = 0; i < receivedChecksum.length; i++) {
										if (receivedChecksum[i] != checksum[i]) {
											this.failWithError(FATAL, (short) 40);
										}
									}
									// In a full handshake the server's ChangeCipherSpec and
									// Finished follow the client's; the write suite is swapped
									// between them as in sendServerHello.
									if (!this.sessionResume) {
										this.sendChangeCipherSpec();
										this.rs.writeSuite = this.rs.readSuite;
										this.sendFinished();
									}
									this.connection_state = DONE;
									this.appDataReady = true;
									read = true;
									break;
								default :
									this.failWithError(FATAL, (short) 10);
							}
							break;
						default :
							// We do not support this!
							this.failWithError(FATAL, (short) 10);
					}
				}
			}
		} while (read);
	}

	@Override
	protected void doChangeCipherSpec() throws IOException {
		// A client ChangeCipherSpec is accepted after its key exchange (full handshake) or after
		// the server's own Finished (resumption).
		switch (this.connection_state) {
			case CLIENT_KEY_EXCHANGE_RECEIVED :
			case CLIENT_CERTIFICATE_VERIFY_RECEIVED :
				// a client certificate counts only once its CertificateVerify has been checked
				if (this.clientCert != null && this.connection_state != CLIENT_CERTIFICATE_VERIFY_RECEIVED) {
					this.failWithError(FATAL, (short) 10);
				}
				// The pre-master secret stored during ClientKeyExchange becomes the master secret
				// here, before the client Finished is checked with it.
				this.rs.readSuite = this.chosenCipherSuite;
				this.initializeCipherSuite(this.rs.readSuite, this.session.getPreMasterSecret());
				this.connection_state = CLIENT_CHANGE_CIPHER_SPEC_RECEIVED;
				break;
			// On resumption the read side reuses the suite already set up for writing in
			// sendServerHello.
			case SERVER_FINISHED_SEND :
				this.rs.readSuite = this.rs.writeSuite;
				this.connection_state = CLIENT_CHANGE_CIPHER_SPEC_RECEIVED;
				break;
			default :
				this.failWithError(FATAL, (short) 40);
		}
	}

	/**
	 * The seed is clientRandom followed by serverRandom, 32 + 32 = 64 bytes, and the PRF fills
	 * exactly the 48-byte master secret.
	 */
	private void initializeCipherSuite(TlsCipherSuite cipherSuite, byte[] pms) {
		this.ms = new byte[48];
		byte[] random = new byte[this.clientRandom.length+ this.serverRandom.length];
		System.arraycopy(this.clientRandom, 0, random, 0,this.clientRandom.length);
		System.arraycopy(this.serverRandom, 0, random, this.clientRandom.length, this.serverRandom.length);
		TlsUtils.PRF(pms, TlsUtils.toByteArray("master secret"), random,
				this.ms);
		// Storing it in the session is what lets a later ClientHello with this session id resume.
		this.session.setMasterSecret(this.ms);
		cipherSuite.initServer(this.ms, this.clientRandom,
				this.serverRandom);

		if( log.isDebugEnabled() ) {
		
			StringBuffer buffer = new StringBuffer();
			buffer.append("==============================================");
			buffer.append("\nTLS: initializeCipherSuite Infomation. \n");
			buffer.append("==============================================");
			buffer.append( new StringBuffer().append("ClientRandom: ").append( StringUtils.bin2printstr(this.clientRandom) ).append("\n").toString() );
			buffer.append( new StringBuffer().append("ServerRandom: ").append( StringUtils.bin2printstr(this.serverRandom) ).append("\n").toString() );
			buffer.append( new StringBuffer().append("PreMasterSecret: ").append( StringUtils.bin2printstr(pms) ).append("\n").toString() );
			buffer.append( new StringBuffer().append("MasterSecret: ").append( StringUtils.bin2printstr(this.ms) ).append("\n").toString() );
			buffer.append("\n");
		}
	}

	/**
	 * Sets SERVER_CHANGE_CIPHER_SPEC_SEND, which sendFinished replaces right away in both callers.
	 */
	private void sendChangeCipherSpec() throws IOException {
		byte[] cmessage = new byte[1];
		cmessage[0] = 1;
		this.rs.writeMessage(CHANGE_CIPHER_SPEC, cmessage, 0,cmessage.length);
		this.connection_state = SERVER_CHANGE_CIPHER_SPEC_SEND;
	}

	/**
	 * Passes false for calculateChecksum, unlike the other handshake messages written here.
	 * SERVER_FINISHED_SEND is the state a resuming client's ChangeCipherSpec is matched against.
	 */
	private void sendFinished() throws IOException {
		byte[] checksum = new byte[12];
		byte[] md5andsha1 = this.rs.hash1.doFinal();
		TlsUtils.PRF(this.ms, TlsUtils.toByteArray("server finished"), md5andsha1, checksum);
		// finished
		this.writeHandshakeMessage(FINISHED, checksum, false);
		this.connection_state = SERVER_FINISHED_SEND;
	}
}
