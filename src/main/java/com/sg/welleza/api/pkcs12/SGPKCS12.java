package com.sg.welleza.api.pkcs12;

import com.ellazo.security.KICAProvider;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGCertificateException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERSequence;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A PKCS#12 (PFX) file of NPKI certificates. Index 0 is the signing certificate and key, index 1 the key-management
 * ones (the certificate whose key usage is key encipherment without digital signature); private keys are handed out
 * as NPKI key files encrypted with the given password. getCaPubs() gives the other certificates of the chains as a
 * DER SEQUENCE OF Certificate.
 */
public class SGPKCS12 {
	private final PKCS12Util util = new PKCS12Util();
	private final KeyStore store;
	private final List<String> aliases = new ArrayList<String>();

	public SGPKCS12() throws SGCryptoException {
		KICAProvider.addProvider();
		try {
			store = KeyStore.getInstance("PKCS12", KICAProvider.PROVIDER_NAME);
		} catch (java.security.GeneralSecurityException e) {
			throw new SGCryptoException(e);
		}
	}

	/** Reads the file; a wrong password or a damaged file is an IOException. */
	public void load(byte[] pfx, String password) throws IOException {
		try {
			store.load(new ByteArrayInputStream(pfx), password.toCharArray());
			aliases.clear();
			List<String> km = new ArrayList<String>();
			for (String a : Collections.list(store.aliases())) {
				if (!store.isKeyEntry(a)) continue;
				boolean[] ku = ((X509Certificate) store.getCertificate(a)).getKeyUsage();
				if (ku != null && ku.length > 2 && ku[2] && !ku[0]) km.add(a);
				else aliases.add(a);
			}
			aliases.addAll(km);
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void load(String path, String password) throws IOException {
		load(SGFile.readBytes(path), password);
	}

	public SGCertificate getCertificate(int index) throws SGPKCS12Exception, SGCertificateException {
		try {
			return SGCertificateFactory.getInstance().generateCertificate(store.getCertificate(alias(index)).getEncoded());
		} catch (java.security.GeneralSecurityException e) {
			throw new SGPKCS12Exception("sg.pkcs12.certificateFail", e);
		}
	}

	public byte[] getPrivateKeyBytes(int index, String password) throws SGPKCS12Exception {
		try {
			PrivateKey key = (PrivateKey) store.getKey(alias(index), password.toCharArray());
			return NPKIPrivateKey.encrypt(key, null, password);
		} catch (SGPKCS12Exception e) {
			throw e;
		} catch (Exception e) {
			throw new SGPKCS12Exception("sg.pkcs12.privateKeyFail", e);
		}
	}

	public SGPrivateKey getPrivateKey(int index, String password) throws SGPKCS12Exception {
		try {
			return new NPKIPrivateKey(getPrivateKeyBytes(index, password), index, password);
		} catch (SGPKCS12Exception e) {
			throw e;
		} catch (SGCryptoException e) {
			throw new SGPKCS12Exception("sg.pkcs12.privateKeyFail", e);
		}
	}

	public byte[] getCaPubs() throws SGCertificateException {
		try {
			ASN1EncodableVector v = new ASN1EncodableVector();
			List<String> seen = new ArrayList<String>();
			for (String a : aliases) {
				Certificate[] chain = store.getCertificateChain(a);
				for (int i = 1; chain != null && i < chain.length; i++) {
					String id = ((X509Certificate) chain[i]).getSubjectX500Principal().getName();
					if (seen.contains(id)) continue;
					seen.add(id);
					v.add(ASN1Object.fromByteArray(chain[i].getEncoded()));
				}
			}
			// an empty SEQUENCE when the chains hold no CA certificate: PKCS12Test writes it out as it is
			return new DERSequence(v).getDEREncoded();
		} catch (Exception e) {
			throw new SGCertificateException("sg.pkcs12.caPubsFail", e);
		}
	}

	public void setCertificate(int index, SGCertificate cert, SGPrivateKey key) {
		util.setCertificate(index, cert, key);
	}

	public void store(String path, String password) throws SGPKCS12Exception, IOException {
		SGFile.writeBytes(util.encode(password), path);
	}

	private String alias(int index) throws SGPKCS12Exception {
		if (index < 0 || index >= aliases.size()) throw new SGPKCS12Exception("sg.pkcs12.noEntry");
		return aliases.get(index);
	}
}
