package com.ellazo.tls;

import com.sg.welleza.common.util.StringUtils;

import java.security.SecureRandom;
import java.util.Date;

/**
 * SSL/TLS Session State
 */
public class TlsSession {
	
	/* 32 byte session identifier. */
	private byte[] id;
	
	/** 48 bytes of preMaster secret */
	private byte[] pms;
	
	/** 48 bytes of master secret of the full handshake, reused when the session is resumed */
	private byte[] ms;
	
	/** Time when this session is last accessed */
	private Date lastAccessed = new Date();
	
	private SecureRandom random;
	
	/** creates a new session */
	public TlsSession(SecureRandom random)
	{
		this.random = random;
		id  = new byte[32];
		random.nextBytes(id);
		pms = null;
	}
	
	/** 
	 * Constructor.
	 *  
	 * @param id The session identifier
	 * @param pms 48 bytes of PreMasterSecret 
	 * @param random Random source
	 */
	public TlsSession(byte[] id, byte[] pms, SecureRandom random)
	{
		this.id = id;
		this.pms = pms;
		this.random = random;
	}
	
	/**
	 * Constructor.
	 * 
	 * Creates a session with the given identifier and no PreMasterSecret.
	 * 
	 * @param sessionId The session identifier
	 * @param random Random source
	 */
	public TlsSession(byte[] sessionId, SecureRandom random)
	{
		this(sessionId, null, random); 
	}
	
	/** Return the id of the session */
	public byte[] getId()
	{
		return this.id;
	}
	
	public byte[] getPreMasterSecret()
	{
		return this.pms;
	}
	
	public void setPreMasterSecret(byte[] preMasterSecret)
	{
		pms = preMasterSecret;
	}
	
	public byte[] getMasterSecret()
	{
		return this.ms;
	}
	
	public void setMasterSecret(byte[] masterSecret)
	{
		ms = masterSecret;
	}
	
	public byte[] newId()
	{
		id = new byte[32];
		random.nextBytes(id);
		return id;
	}
	
	public byte[] newPreMasterSecret()
	{
		pms = new byte[48];
		random.nextBytes(pms);
		pms[0]='\03'; // tls version: TLS_1.0
		pms[1]='\01';
		return pms;
	}
	
	public void updateTime()
	{
		this.lastAccessed = new Date();
	}
	
	public Date getLastAccessed()
	{
		return this.lastAccessed;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("TLSSession: ID=");
		if (id != null) sb.append(StringUtils.bin2printstr(id));
		sb.append("\nTLSSession: PMS=");
		if (pms != null) sb.append("<" + pms.length + " bytes>");
		sb.append("\n");
		return sb.toString();
	}
}
