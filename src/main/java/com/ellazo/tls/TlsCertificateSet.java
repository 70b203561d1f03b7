package com.ellazo.tls;

import com.ellazo.km.KMCertificateFactory;
import com.ellazo.km.KMKeyFactory;
import com.ellazo.km.KMRsaCipher;
import com.ellazo.km.KMSigner;
import com.sg.welleza.api.crypto.SGCertPath;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertificateException;
import java.util.List;

public class TlsCertificateSet
{
	public final static int SIGN = 0;
	public final static int KM   = 1;
	
	final static SGCertificateFactory cf = SGCertificateFactory.getInstance();
	
	byte[] encodedSignCert = null;
	byte[] encodedKmCert   = null;

	SGCertificate 	signCert;
	SGCertificate	kmCert;
	
	SGCertificate	rootCert;
	
	SGPrivateKey	signKey;
	SGPrivateKey	kmKey;

	/**
	 * Instantiates a new Tls certificate set.
	 *
	 * @throws CertificateException    the certificate exception
	 * @throws CertValidatorException  the cert validator exception
	 * @throws IOException             the io exception
	 * @throws SGCryptoException the crypto exception
	 */
	public TlsCertificateSet()
		throws CertificateException, CertValidatorException, IOException, SGCryptoException
	{
		KMKeyFactory.getInstance();

		signCert = KMCertificateFactory.getInstance().getCertificate(SIGN);
		kmCert 	 = KMCertificateFactory.getInstance().getCertificate(KM);

		//Downloading Certificates
		encodedSignCert = doEncode(downloadCertChain(signCert));
		encodedKmCert   = doEncode(downloadCertChain(kmCert));
	}

	/**
	 * Instantiates a new Tls certificate set.
	 *
	 * @param certSet the cert set
	 * @throws CertificateException   the certificate exception
	 * @throws CertValidatorException the cert validator exception
	 * @throws IOException            the io exception
	 */
	public TlsCertificateSet( SGCertificateSet certSet )
		throws CertificateException, CertValidatorException, IOException
	{
		signCert = certSet.getSignCertificate();
		kmCert 	 = certSet.getKmCertificate();

		signKey  = certSet.getSignPrivateKey();
		kmKey    = certSet.getKmPrivateKey();
		
		//Downloading Certificates
		encodedSignCert = doEncode(downloadCertChain(signCert));
		encodedKmCert   = doEncode(downloadCertChain(kmCert));
	}
	
	List downloadCertChain( SGCertificate cert)
		throws CertificateException, CertValidatorException
	{
		cert.getX509Certificate();

		SGCertPath certPath = new SGCertPath();

		List certs;
		try
		{
			certs = certPath.getCetficiateChain( cert );
		}
		catch (CertPathBuilderException e)
		{
			throw new CertValidatorException(e);
		}
		
		return certs;
	}
	
	byte[] doEncode(List certs) throws IOException
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		for( int i = 0; i < certs.size(); i++ )
		{
			byte[] encoded = ((SGCertificate)certs.get(i)).getEncoded();
			TlsUtils.writeUint24(encoded.length, os);
			os.write(encoded);
		}
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TlsUtils.writeUint24(os.toByteArray().length, bos);
		bos.write(os.toByteArray());
		
		return bos.toByteArray();
	}

	/**
	 * Get certificate sg certificate.
	 *
	 * @param type the type
	 * @return the sg certificate
	 */
	public SGCertificate getCertificate(int type)
	{
		return (type == SIGN)?signCert:kmCert;
	}

	/**
	 * Get private key sg private key.
	 *
	 * @param type the type
	 * @return the sg private key
	 */
	public SGPrivateKey getPrivateKey(int type)
	{
		return (type == SIGN)?signKey:kmKey;
	}

	/**
	 * Get root cert sg certificate.
	 *
	 * @return the sg certificate
	 */
	public SGCertificate getRootCert()
	{
		return rootCert;
	}
	
	/**
	 * Decrypt byte [ ].
	 *
	 * @param encrypted the encrypted
	 * @return the byte [ ]
	 * @throws SGCryptoException the crypto exception
	 */
	public byte[] decrypt(byte[] encrypted)
		throws SGCryptoException
	{
		return (kmKey == null )?decryptKMCipher(encrypted):decryptSGCipher(encrypted);
	}

	byte[] decryptSGCipher(byte[] encrypted)
		throws SGCryptoException
	{
		SGRsaCipher cipher = new SGRsaCipher();
		cipher.init(kmKey);
		
		return cipher.doFinal(encrypted);
	}

	byte[] decryptKMCipher(byte[] encrypted)
		throws SGCryptoException
	{
		KMRsaCipher cipher = new KMRsaCipher();
		cipher.init(KMKeyFactory.getInstance().getPrivateKey(KM));
		
		return cipher.doFinal(encrypted);
	}
	
	/**
	 * Encrypt byte [ ].
	 *
	 * @param encrypted the encrypted
	 * @return the byte [ ]
	 * @throws SGCryptoException the crypto exception
	 */
	public byte[] encrypt(byte[] encrypted)
		throws SGCryptoException
	{
		SGRsaCipher cipher = new SGRsaCipher();
		cipher.init(kmCert);
		
		return cipher.doFinal(encrypted);
	}
	
	/**
	 * Sign byte [ ].
	 *
	 * @param contents the contents
	 * @return the byte [ ]
	 * @throws SGCryptoException the crypto exception
	 * @throws SGException       the sg exception
	 */
	public byte[] sign(byte[] contents)
		throws SGCryptoException, SGException
	{
		return( signKey == null)?doKMSigner(contents):doSGSigner(contents);
	}
	
	byte[] doSGSigner(byte[] contents)
		throws SGCryptoException, SGException
	{
		SGSigner signer = new SGSigner(signCert.getSigAlgName());
		signer.init(signKey, signCert);
		signer.update(contents);
		
		return signer.sign();
	}

	byte[] doKMSigner(byte[] contents)
		throws SGCryptoException
	{
		KMSigner signer = new KMSigner(signCert.getSigAlgName());
		signer.init(KMKeyFactory.getInstance().getPrivateKey(SIGN), KMCertificateFactory.getInstance().getCertificate(SIGN));
		
		return signer.sign(contents);
	}
	
	/**
	 * Get tls certificates byte [ ].
	 *
	 * @param type the type
	 * @return the byte [ ]
	 */
	public byte[] getTlsCertificates(int type)
	{
		byte[] ret;
		if( type == SIGN)
		{
			ret = encodedSignCert;
		}
		else if( type == KM )
		{
			ret = encodedKmCert;
		}
		else
		{
			throw new IllegalArgumentException("Unknown Certificate Type, type="+type);
		}
		
		return ret;
	}
}
