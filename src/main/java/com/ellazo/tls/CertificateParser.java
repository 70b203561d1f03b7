/*
 * Reads a certificate list from a stream: a 3-byte total length followed by length-prefixed
 * encoded certificates, each decoded into an SGCertificate and held in an array that callers
 * receive as a copy.
 */
package com.ellazo.tls;

import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CertificateParser
{
	protected SGCertificate[] certs;
	
	protected static CertificateParser parse(InputStream is) throws IOException
	{
		int left = TlsUtils.readUint24(is);
		
		Vector tmp = new Vector();
		while (left > 0)
		{
			// each entry is a 3-byte length followed by the encoded certificate
			int size = TlsUtils.readUint24(is);
			// Each entry consumes its 3 prefix bytes plus its body, e.g. total 1000 with a
			// 500-byte certificate leaves 497; the loop stops once this reaches zero or below.
			left -= 3 + size;
			byte[] buf = new byte[size];
			TlsUtils.readFully(buf, is);
			try
			{
				tmp.add(SGCertificateFactory.getInstance("NPKI").generateCertificate(buf));
			}
			catch (SGCryptoException e)
			{
				throw new IllegalArgumentException(e.getMessage());
			}
		}
		
		SGCertificate[] certs = new SGCertificate[tmp.size()];
		for(int i=0; i<tmp.size(); i++)
		{
			certs[i] = (SGCertificate)tmp.elementAt(i);
		}
		
		return new CertificateParser(certs);
	}
	
	private CertificateParser(SGCertificate[] certs)
	{
		this.certs = certs;
	}
	
	public SGCertificate[] getCerts()
	{
		SGCertificate[] result = new SGCertificate[certs.length];
		System.arraycopy(certs, 0, result, 0, certs.length);
		
		return result;
	}
}
