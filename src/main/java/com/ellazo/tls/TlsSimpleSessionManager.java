package com.ellazo.tls;

import com.sg.welleza.common.util.StringUtils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class maintains the pool of SSL/TLS sessions.
 */
public class TlsSimpleSessionManager implements TlsSessionManager {
	// A pool of established sessions.
	private HashMap map = new HashMap();

	// PSRNG
	private SecureRandom random;

	// instance of itself
	private static TlsSimpleSessionManager manager = null;

	/** static factory method */	
	public synchronized static TlsSimpleSessionManager getInstance()
	{
		if (manager == null) manager = new TlsSimpleSessionManager();
		return manager;
	}

	/** Constructor */
	private TlsSimpleSessionManager()
	{
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex.toString());
		}
	}

	/* Returns a TLSSession object with the given session identifier */
	@Override
	public TlsSession getSession(byte[] id)
	{
		TlsSession session;
		synchronized (this) {
			session = (TlsSession) map.get(StringUtils.bin2str(id));
			if (session != null) session.updateTime();
		}
		return session;
	}

	/* Creates a new session */
	@Override
	public TlsSession newSession()
	{
		TlsSession session = new TlsSession(random);
		synchronized (this) {
			map.put(StringUtils.bin2str(session.getId()), session);
		}
		return session;
	}

	/* Releases the session */
	@Override
	public void remove(TlsSession session) {
		remove(session.getId());
	}

	/**
	 * Removes a session.
	 *
	 * @param sessionId A session identifier.
	 */
	@Override
	public void remove(byte[] sessionId) {
		synchronized (this) {
			map.remove(StringUtils.bin2str(sessionId));
		}
	}

	/** 
	 * Returns the number of active sessions.
	 *
	 * @return the count of active sessions
	 */
	@Override
	public int size() {
	    synchronized(this) {
	           return map.size(); 
	    }
	}
	
	/**
	 * Removes all sessions whose idle time is greater than 
	 * the given session timeout value.
	 *
	 * @param timeoutMillis  the expiration limit in milliseconds which counts 
	 * 			from the last access time of a session 
	 * @return the number of sessions removed,
	 * 		   or 0 if nothing was removed 
	 */	
	public int removeTimeOutSessions(int timeoutMillis)
	{	
		synchronized (this) {
			Date now = new Date();
			Date lastAccessed;
			ArrayList sessions = new ArrayList();

			/* scan: look for sessions to be timed out */
			for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
				TlsSession session = (TlsSession) map.get(it.next()); 
				lastAccessed = session.getLastAccessed();
				if (now.getTime()-lastAccessed.getTime() > timeoutMillis) {
					sessions.add(session.getId());
				} 
			}

			/* cut off those timed-out sessions from the pool */
			for (int i = 0; i < sessions.size(); i++) {
				remove((byte[]) sessions.get(i));
			}
			return sessions.size();
		}
	}
}
