package com.ellazo.tls;

/**
 * Sessions of a TLS server by id, for session resumption.
 */
public interface TlsSessionManager {
	/** The session with this id, or null when it is unknown. */
	TlsSession getSession(byte[] id);

	/** A new session with a fresh id, kept by the manager. */
	TlsSession newSession();

	/** Forgets the session. */
	void remove(TlsSession session);

	/** Forgets the session with this id. */
	void remove(byte[] sessionId);

	int size();
}
