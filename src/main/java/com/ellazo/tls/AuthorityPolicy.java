/*
 * Keeps one shared, process-wide list of certificate authority names, seeded with a single default
 * entry, that callers can extend or shrink and then serialize into one byte array of DER-encoded
 * names.
 */
package com.ellazo.tls;

import com.ellazo.security.asn1.x509.X509Name;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AuthorityPolicy
{
	private static AuthorityPolicy instance = null;
	
	ArrayList authorities = new ArrayList();
	
	public static synchronized AuthorityPolicy getInstance()
	{
		if( instance == null)
			instance =  new AuthorityPolicy();

		return instance;
	}
	
	private AuthorityPolicy()
	{
		addAuthoritiy("CN=KISA RootCA 1,OU=Korea Certification Authority Central,O=KISA,C=KR");	
	}
	
	public void addAuthoritiy(String dn)
	{
		authorities.add(new X509Name(true, dn));
	}
	
	public void removeAuthoritiy(String dn)
	{
		X509Name target = new X509Name(true, dn);
		
		for( int i = 0; i < authorities.size() ; i++)
		{
			if( target.equals((X509Name)authorities.get(i)))
			{
				// Only the first equal name is removed; duplicates added earlier stay in the list.
				authorities.remove(i);
				break;
			}
		}
	}
	
	public int size()
	{
		return authorities.size();
	}
	
	public byte[] encode() throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		for( int i = 0; i < authorities.size() ; i++ ) 
		{
			X509Name name = (X509Name)authorities.get(i);
			if( name != null )
			{
				// Each name goes out in list order through writeOpaque16; no overall length is
				// added around the result.
				TlsUtils.writeOpaque16(name.getDEREncoded(), os );
			}
		}
		
		return os.toByteArray();
	}

}
