/*
 * Round-trips two certificate and private key pairs through a PKCS#12 file. After registering both
 * security providers, it puts the signing pair in slot 0 and the key-management pair in slot 1 and
 * stores them to a PFX file. It then loads that file into a fresh object and writes each recovered
 * key, certificate and the getCaPubs bytes to separate files. Finally it reads the written signing
 * key back through the NPKI key factory and prints its random value.
 */
package com.sg.welleza.api.pkcs12.test;

import com.ellazo.security.KICAProvider;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.pkcs12.SGPKCS12;
import com.sg.welleza.common.util.StringUtils;

import zenvetia.core.provider.ZenveTia;

public class PKCS12Test
{
	public static void main(String[] args) throws Exception
	{
		// Provider 등록
		KICAProvider.addProvider();
		ZenveTia.addProvider();

		SGPKCS12 pkcs12 = new SGPKCS12();

		String signCertPath = "newCert/init/signCert.der";
		String signPriPath = "newCert/init/signPri.key";

		String kmCertPath = "newCert/init/kmCert.der";
		String kmPriPath = "newCert/init/kmPri.key";

		SGPrivateKey signKey = new NPKIPrivateKey(signPriPath, 0, "a123456A");
		SGCertificate signCert = new NPKICertificate(SGFile.readBytes(signCertPath));
		SGPrivateKey kmKey = new NPKIPrivateKey(kmPriPath, 1, "a123456A");
		SGCertificate kmCert = new NPKICertificate(SGFile.readBytes(kmCertPath));

		pkcs12 = new SGPKCS12();

		pkcs12.setCertificate(0, signCert, signKey);
		pkcs12.setCertificate(1, kmCert, kmKey);

		String pfxFile = "newCert/pfx/savedCert.pfx";
		pkcs12.store(pfxFile, "a123456A");

		//////////////////////// Test /////////////////////////////////////

		SGPKCS12 loadedPkcs12 = new SGPKCS12();

		loadedPkcs12.load(pfxFile, "a123456A");

		// The password that protected the store is also passed to recover each private key, and
		// indices 0 and 1 must match the slots set above.
		signKey = loadedPkcs12.getPrivateKey(0, "a123456A");
		signCert = loadedPkcs12.getCertificate(0);
		kmKey = loadedPkcs12.getPrivateKey(1, "a123456A");
		kmCert = loadedPkcs12.getCertificate(1);

		SGFile.writeBytes(signKey.getEncoded(), "newCert/pfx/signPri.key");
		SGFile.writeBytes(signCert.getEncoded(), "newCert/pfx/signCert.der");
		SGFile.writeBytes(kmKey.getEncoded(), "newCert/pfx/kmPri.key");
		SGFile.writeBytes(kmCert.getEncoded(), "newCert/pfx/kmCert.der");

		SGFile.writeBytes(loadedPkcs12.getCaPubs(), "newCert/pfx/caPubs2");

		// Reading the file that was just written checks that the getEncoded output can be parsed
		// again with the same password.
		SGPrivateKey key = SGKeyFactory.getInstance("NPKI").generatePrivate(SGFile.readBytes("newCert/pfx/signPri.key"), "a123456A");
		System.out.println(StringUtils.bin2printstr(key.getRandom()));
	}

}
