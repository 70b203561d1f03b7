package com.sg.welleza.api.pkcs12;

import com.ellazo.security.KICAProvider;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.TreeMap;

/** Builds a PKCS#12 file from certificates and their keys; slot 0 is the signing pair, slot 1 the KM pair. */
public class PKCS12Util {
	static final String[] ALIASES = {"signCert", "kmCert"};
	private final TreeMap<Integer, Object[]> entries = new TreeMap<Integer, Object[]>();

	public void setCertificate(int index, SGCertificate cert, SGPrivateKey key) {
		entries.put(index, new Object[] {cert, key});
	}

	public byte[] encode(String password) throws SGPKCS12Exception {
		try {
			KICAProvider.addProvider();
			KeyStore ks = KeyStore.getInstance("PKCS12", KICAProvider.PROVIDER_NAME);
			ks.load(null, null);
			for (Integer i : entries.keySet()) {
				SGCertificate cert = (SGCertificate) entries.get(i)[0];
				SGPrivateKey key = (SGPrivateKey) entries.get(i)[1];
				String alias = i < ALIASES.length ? ALIASES[i] : "cert" + i;
				ks.setKeyEntry(alias, key.getPrivateKey(), password.toCharArray(), new Certificate[] {cert.getX509Certificate()});
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ks.store(out, password.toCharArray());
			return out.toByteArray();
		} catch (Exception e) {
			throw new SGPKCS12Exception("sg.pkcs12.encodeFail", e);
		}
	}
}
