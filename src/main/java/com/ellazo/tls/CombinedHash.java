/*
 * Feeds every input byte to both an MD5 and a SHA-1 digest at once and emits their results side by
 * side as one 36-byte value, MD5 first.
 */
package com.ellazo.tls;

import com.ellazo.security.crypto.Digest;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CombinedHash implements Digest
{
	private MessageDigest md5 = null;
	private MessageDigest sha1 = null;

	public CombinedHash()
	{
		try
		{
			md5 = MessageDigest.getInstance("MD5");
			sha1 = MessageDigest.getInstance("SHA1");
		}
		catch (NoSuchAlgorithmException e)
		{
			// Missing either algorithm makes the object unusable, so construction fails with an
			// unchecked exception.
			throw new IllegalStateException(e.getMessage());
		}
	}

	public String getAlgorithmName()
	{
		return new StringBuffer().append(md5.getAlgorithm()).append(" and ").append(sha1.getAlgorithm()).append(" for TLS 1.0").toString();
	}

	public int getDigestSize()
	{
		return 16 + 20;
	}

	public void update(byte in)
	{
		md5.update(in);
		sha1.update(in);
	}

	public void update(byte[] in, int inOff, int len)
	{
		byte[] buffer = new byte[len];
		System.arraycopy(in, inOff, buffer, 0, len);

		md5.update(in, inOff, len);
		sha1.update(in, inOff, len);
	}

	public int doFinal(byte[] out, int outOff)
	{
		int md5Length = 0;
		int sha1Length = 0;

		try
		{
			md5Length = md5.digest(out, outOff, md5.getDigestLength());
			// SHA-1 starts at outOff + 16 because MD5 fills the first 16 bytes, so out needs 36
			// bytes free from outOff; finishing both digests also resets them for reuse.
			sha1Length = sha1.digest(out, outOff + 16, sha1.getDigestLength());
		}
		catch (DigestException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
		
		return md5Length + sha1Length;
	}

	public byte[] doFinal()
	{
		byte[] md5andsha1 = new byte[36];
		doFinal(md5andsha1, 0);
		
		return md5andsha1;
	}

	public void reset()
	{
		md5.reset();
		sha1.reset();
	}
}
