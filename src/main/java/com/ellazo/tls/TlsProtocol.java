package com.ellazo.tls;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class TlsProtocol implements RecordLayer, HandShakeProtocol, Alert {
	private static final String TLS_ERROR_MESSAGE = "Internal TLS error";

	static Class		loggerClass;
	static final Logger	log=LoggerFactory.getInstance().getLogger((loggerClass==null)?
		(loggerClass=com.ellazo.tls.TlsProtocol.class):loggerClass );

	private static final BigInteger ONE = BigInteger.valueOf(1);
	private static final BigInteger TWO = BigInteger.valueOf(2);

	protected RecordStream  rs;
	protected SecureRandom  random;

	protected ByteQueue     applicationDataQueue = new ByteQueue(); ;
	protected ByteQueue     changeCipherSpecQueue = new ByteQueue(); ;
	protected ByteQueue     alertQueue = new ByteQueue(); ;
	protected ByteQueue     handshakeQueue = new ByteQueue(); ;

	protected TlsInputStream   tlsInputStream = null;
	protected TlsOuputStream   tlsOutputStream = null;

	private boolean         closed = false;
	private boolean         failedWithError = false;

	protected boolean       appDataReady = false;
	private static final byte[]      emptybuf = new byte[0]; // Empty buffer

	protected short         connection_state = 0;

	protected byte[] clientRandom;
	protected byte[] serverRandom;
	protected byte[] ms;  // master secret

	/**
	 *
	 * @param is InputStream
	 * @param os OutputStream
	 */
	public TlsProtocol(InputStream is, OutputStream os) {
		random = new SecureRandom();
		rs = new RecordStream(this, is, os);
	}

	public TlsProtocol(InputStream is, OutputStream os, SecureRandom sr) {
		random = sr;
		rs = new RecordStream(this, is, os);
	}

	protected void processData(short protocol, byte[] buf, int offset, int len) throws IOException {
		/*
		 * Dispatches a received record by its content type:
		 * 20 change cipher spec, 21 alert, 22 handshake, 23 application data.
		 */
		switch (protocol) {
			case CHANGE_CIPHER_SPEC:
				changeCipherSpecQueue.addData(buf, offset, len);
				processChangeCipherSpec();
				break;
			case ALERT:
				alertQueue.addData(buf, offset, len);
				processAlert();
				break;
			case HANDSHAKE:
				handshakeQueue.addData(buf, offset, len);
				processHandshake();
				break;
			case APPLICATION_DATA:
				if (!appDataReady) {
					// fatal, unexpected message
					this.failWithError(FATAL, (short) 10);
				}
				applicationDataQueue.addData(buf, offset, len);
				processApplicationData();
				break;
			default:
		}
	}

	private void processApplicationData() {
		/*
		 * There is nothing we need to do here.
		 */
	}

	private void processHandshake() throws IOException {
		doHandshake();
	}

	private void processAlert() throws IOException {
		if( log.isDebugEnabled() )
			log.debug("do processAlert()");

		while (alertQueue.size() >= 2) {
			/*
			 * An alert is always 2 bytes. Read the alert.
			 */
			byte[] tmp = new byte[2];
			alertQueue.read(tmp, 0, 2, 0);
			alertQueue.removeData(2);
			short level = tmp[0];
			short description = tmp[1];

			if (level == FATAL) {
				/*
				 * This is a fatal error.
				 */
				this.failedWithError = true;
				this.closed = true;
				/*
				 * Now try to close the stream, ignore errors.
				 */
				try {
					this.rs.close();
				} catch (Exception e) {
				}
				throw new IOException(AlertMessage.getMessage(description) + " Received !");
			} else {
				// close_notify is answered with a warning close_notify
				if (description == 0) {
					this.failWithError(WARNING,
						(short) 0);
				}
			}
		}
	}

	private void processChangeCipherSpec() throws IOException {
		if( log.isDebugEnabled() )
			log.debug("TLS: ChangeCipherSpec Message Received.");

		while (changeCipherSpecQueue.size() > 0) {
			/*
			 * A change cipher spec message is only one byte with the value 1.
			 */
			byte[] b = new byte[1];
			changeCipherSpecQueue.read(b, 0, 1, 0);
			changeCipherSpecQueue.removeData(1);
			if (b[0] != 1) {
				/*
				 * Any other value is an unexpected message.
				 */
				this.failWithError(FATAL, (short) 10);
			} else {
				doChangeCipherSpec();
			}
		}
	}

	/**
	 *
	 * @param buf byte[]
	 * @param offset int
	 * @param len int
	 * @return int
	 * @throws IOException
	 */
	protected int readApplicationData(byte[] buf, int offset, int len) throws IOException {
		while (this.applicationDataQueue.size() == 0) {
			if (this.failedWithError) {
				/*
				 * Something went terribly wrong,we should throw an IOException
				 */
				throw new IOException(TLS_ERROR_MESSAGE);
			}

			if (this.closed) {
				/*
				 * Connection was closed, propagate that up.
				 */
				return -1;
			}

			try {
				/*
				 * Read more data.
				 */
				this.rs.readData();
			} catch (IOException e) {
				if (this.connection_state == 0) {
					throw new IllegalStateException("ILLEGAL_CONNECT");
				}
				if (!this.closed) {
					// fatal, internal error
					this.failWithError(FATAL, (short) 80);
				}
				throw e;
			} catch (RuntimeException e) {
				if (!this.closed) {
					this.failWithError(FATAL, (short) 80);
				}
				throw e;
			}
		}

		/*
		 * Copy the data to the buffer.
		 */
		int toRead = Math.min(len, this.applicationDataQueue.size());
		this.applicationDataQueue.read(buf, offset, toRead, 0);
		this.applicationDataQueue.removeData(toRead);
		return toRead;
	}

	/**
	 *
	 * @param buf byte[]
	 * @param offset int
	 * @param len int
	 * @throws IOException
	 */
	protected void writeData(byte[] buf, int offset, int len) throws IOException {
		if (this.failedWithError) {
			/*
			 * Something went terribly wrong,we should throw an IOException
			 */
			throw new IOException(TLS_ERROR_MESSAGE);
		}

		if (this.closed) {
			/*
			 * Connection was closed, propagate that up.
			 */
			throw new IOException("Sorry, connection has been closed, you cannot write more data");
		}

		/*
		 * An empty application data record is sent before the data.
		 */
		this.rs.writeMessage(APPLICATION_DATA, emptybuf, 0, 0);

		do {
			/*
			 * Write the data in records of at most 16384 bytes.
			 */
			int toWrite = Math.min(len, 1 << 14);
			try {
				this.rs.writeMessage(APPLICATION_DATA, buf, offset,toWrite);
			} catch (IOException e) {
				if (!this.closed) {
					this.failWithError(FATAL, (short) 80);
				}
				throw e;
			} catch (RuntimeException e) {
				if (!this.closed) {
					this.failWithError(FATAL, (short) 80);
				}
				throw e;
			}

			offset += toWrite;
			len -= toWrite;
		} while (len > 0);
	}

	/*--------------------------------------------------------------
	  - public API
	  --------------------------------------------------------------*/

	public OutputStream getOutputStream() {
		return(tlsOutputStream);
	}

	public InputStream getInputStream() {
		return(tlsInputStream);
	}

	protected void failWithError(short alertLevel, short alertDescription) throws IOException {
		if (this.closed) {
			throw new IOException(AlertMessage.getMessage(alertDescription));
		}

		byte[] error = new byte[2];
		error[0] = (byte) alertLevel;
		error[1] = (byte) alertDescription;
		this.closed = true;
		if (alertLevel == FATAL) {
			this.failedWithError = true;
		}
		try {
			this.rs.writeMessage(ALERT, error, 0, 2);
		} finally {
			this.rs.close();
		}
		if (alertLevel == FATAL) {
			throw new IOException(AlertMessage.getMessage(alertDescription));
		}
	}


	/*- Connection Close --------------------------------------------*/

	/**
	 * Closes this connection
	 */
	public void close() throws IOException {
		if (!this.closed)
			this.failWithError(WARNING, (short) 0);
	}

	/*--------------------------------------------------------------
	  - handshake processing
	  --------------------------------------------------------------*/
	abstract protected void doHandshake() throws IOException;

	abstract protected void doChangeCipherSpec() throws IOException;

	protected void assertEmpty(ByteArrayInputStream is) throws IOException {
		if (is.available() > 0) {
			// fatal, decode error
			this.failWithError(FATAL, (short) 50);
		}
	}

	protected void flush() throws IOException {
		this.rs.flush();
	}

	public void writeHandshakeMessage(short type, byte[] message) throws IOException {
		this.writeHandshakeMessage(type, message, true);
	}

	public void writeHandshakeMessage(short type, byte[] message, boolean calculateChecksum) throws IOException {
		if( log.isDebugEnabled() )  log.debug(new StringBuffer().append("TLS: Responsed Handshake: type(")
			.append(type).append("): ").append(TlsUtils.toTypeString(type) ).append(" ,length=").append(message.length).toString() );

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TlsUtils.writeUint8(type, bos);
		TlsUtils.writeUint24(message.length, bos);
		bos.write(message);
		byte[] contents = bos.toByteArray();

		this.rs.writeMessage(HANDSHAKE, contents, 0, contents.length, calculateChecksum);
	}

}
