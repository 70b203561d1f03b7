/*
 * Sends certificate requests to a remote service over an OppConnection, and each request uses its
 * own freshly bound connection. getConnection loads the signing certificate and key from the cert
 * directory and binds the session. Each request method then builds an OppData record from a map,
 * sends it and parses the reply from the received bytes. Any ret_code other than 0000 is treated
 * as failure. The auth_num returned by getCertAuth is the same field that the push and receive
 * requests send back.
 */
package com.ellazo.smart.common.test;

import com.ellazo.smart.common.opp.OppConnection;
import com.ellazo.smart.common.opp.OppData;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs12.PKCS12Util;
import com.sg.welleza.api.pkcs12.SGPKCS12Exception;
import com.sg.welleza.common.util.Base64;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import zenvetia.core.provider.ZenveTia;

public class OppImportTest 
{
	public static void main(String[] args) throws Exception
	{
		// Registers the security provider before any certificate or key is loaded by the calls
		// below.
		ZenveTia.addProvider();
		
		OppImportTest test = new OppImportTest();
		
		String authNum = "753876371077";
		System.out.println(authNum);
		
		// Only the push request runs here, and the printed number is what it sends as auth_num.
		test.doCertPushPC(authNum);
	}
	
	/**
	 * Returns a connection already bound with the signing certificate and key; the caller owns it
	 * and must disconnect it, as each request method does in its finally block.
	 */
	public OppConnection getConnection() throws IOException, SGException
	{
		SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes("cert/signCert.der"));
		SGPrivateKey priv = new NPKIPrivateKey(SGFile.readBytes("cert/signPri.key"), 0, "<KEY_PASSWORD>");
		
		OppConnection conn = new OppConnection("203.0.113.10", 9014);
		// bound stays false if bindSession throws, so the finally block disconnects the opened
		// socket while the exception still propagates; on success the connection is returned open.
		boolean bound = false;
		try {
			conn.bindSession(cert, priv);
			bound = true;
		} finally {
			if (!bound)
			{
				conn.disconnect();
			}
		}
		
		return conn;
	}
	
	/**
	 * Sends request 1010 with the phone number and ssn and returns the reply's auth_num; a missing
	 * or non-0000 ret_code becomes an IOException whose message is the reply's err_msg, null if
	 * absent.
	 */
	public String getCertAuth(String phoneNum, String ssn) throws IOException, SGCryptoException, SGException
	{
		OppConnection conn = null;
		try {
			conn = getConnection();
			HashMap map = new HashMap();
			map.put("phone_num", phoneNum);
			map.put("ssn", ssn);
			
			OppData req = new OppData("1010", new Date(), map);
			conn.send(req);
			
			// The reply bytes are decoded with the platform default charset before OppData parses
			// them.
			OppData rep = OppData.getInstance(new String(conn.receive()));
			String retCode = (String)rep.getRecord().get("ret_code");
			if (retCode == null || !retCode.equals("0000"))
			{
				throw new IOException((String)rep.getRecord().get("err_msg"));
			}
			return (String)rep.getRecord().get("auth_num");
		} finally {
			// conn stays null when getConnection throws, and getConnection has then already
			// disconnected, so nothing is left to close.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
	
	
	/**
	 * Packs the signing pair and the km pair into one password-protected PKCS#12 blob,
	 * Base64-encodes it and sends it with request 1020 along with the auth number, the signing
	 * certificate's subject DN and the password.
	 */
	public void doCertPushPC(String authNum) throws IOException, SGCryptoException, SGException, SGPKCS12Exception
	{
		SGCertificate signCert = SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes("cert/signCert.der"));
		SGPrivateKey signPriv = SGKeyFactory.getInstance().generatePrivate(SGFile.readBytes("cert/signPri.key"), "<KEY_PASSWORD>");
		SGCertificate kmCert = SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes("cert/kmCert.der"));
		SGPrivateKey kmPriv = SGKeyFactory.getInstance().generatePrivate(SGFile.readBytes("cert/kmPri.key"), "<KEY_PASSWORD>");
		
		String password = "<PKCS12_PASSWORD>";
		
		PKCS12Util pkcs12 = new PKCS12Util();
		pkcs12.setCertificate(0, signCert, signPriv);
		pkcs12.setCertificate(1, kmCert, kmPriv);
		// The blob is encrypted with the same password that is sent next to it as passwd, so the
		// receiver can open it.
		String pkcs12_pem = Base64.encode(pkcs12.encode(password), false);
		String userDn = signCert.getSubjectDN();
		
		OppConnection conn = null;
		try {
			conn = getConnection();
			HashMap map = new HashMap();
			map.put("auth_num", authNum);
			map.put("user_dn", userDn);
			map.put("passwd", password);
			map.put("pkcs12_pem", pkcs12_pem);
			
			OppData req = new OppData("1020", new Date(), map);
			conn.send(req);
			
			OppData rep = OppData.getInstance(new String(conn.receive()));
			String retCode = (String)rep.getRecord().get("ret_code");
			// A successful push returns nothing; only a failing ret_code is reported, as an
			// IOException carrying err_msg.
			if (retCode == null || !retCode.equals("0000"))
			{
				throw new IOException((String)rep.getRecord().get("err_msg"));
			}
		} finally {
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Sends request 1030 with the auth number and phone number; on success the reply's pkcs12_pem
	 * and passwd are printed to standard output rather than returned.
	 */
	public void doCertRecvPhone(String authNum, String phoneNum) throws IOException, SGCryptoException, SGException
	{
		OppConnection conn = null;
		try {
			conn = getConnection();
			HashMap map = new HashMap();
			map.put("auth_num", authNum);
			map.put("phone_num", phoneNum);
			
			OppData req = new OppData("1030", new Date(), map);
			conn.send(req);
			
			OppData rep = OppData.getInstance(new String(conn.receive()));
			String retCode = (String)rep.getRecord().get("ret_code");
			if (retCode == null || !retCode.equals("0000"))
			{
				throw new IOException((String)rep.getRecord().get("err_msg"));
			}
			
			System.out.println((String)rep.getRecord().get("pkcs12_pem"));
			System.out.println("Password: "+(String)rep.getRecord().get("passwd"));
		} finally {
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
