package com.sg.welleza.api.key;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.SGException;

import java.io.File;

/** The signing and key-management certificates of a user, with their private keys. */
public class SGCertificateSet {
	private SGCertificate signCertificate;
	private SGPrivateKey signPrivateKey;
	private SGCertificate kmCertificate;
	private SGPrivateKey kmPrivateKey;

	/** Reads signCert.der/signPri.key (and kmCert.der/kmPri.key, when there) from an NPKI folder. */
	public static SGCertificateSet createNPKICertSet(String dir, String password) throws SGException, java.io.IOException {
		SGCertificateSet set = new SGCertificateSet();
		String base = dir.endsWith(SGFile.separator) ? dir : dir + SGFile.separator;
		set.setSignCertificate(SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(base + "signCert.der")));
		set.setSignPrivateKey(SGKeyFactory.getInstance().generatePrivate(0, SGFile.readBytes(base + "signPri.key"), password));
		if (new File(base + "kmCert.der").exists() && new File(base + "kmPri.key").exists()) {
			set.setKmCertificate(SGCertificateFactory.getInstance().generateCertificate(SGFile.readBytes(base + "kmCert.der")));
			set.setKmPrivateKey(SGKeyFactory.getInstance().generatePrivate(0, SGFile.readBytes(base + "kmPri.key"), password));
		}
		return set;
	}

	public SGCertificate getSignCertificate() {
		return signCertificate;
	}

	public void setSignCertificate(SGCertificate signCertificate) {
		this.signCertificate = signCertificate;
	}

	public SGPrivateKey getSignPrivateKey() {
		return signPrivateKey;
	}

	public void setSignPrivateKey(SGPrivateKey signPrivateKey) {
		this.signPrivateKey = signPrivateKey;
	}

	public SGCertificate getKmCertificate() {
		return kmCertificate;
	}

	public void setKmCertificate(SGCertificate kmCertificate) {
		this.kmCertificate = kmCertificate;
	}

	public SGPrivateKey getKmPrivateKey() {
		return kmPrivateKey;
	}

	public void setKmPrivateKey(SGPrivateKey kmPrivateKey) {
		this.kmPrivateKey = kmPrivateKey;
	}
}
