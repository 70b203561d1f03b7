package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The CertificateInfo element: the key-manager certificates by id, in document order.
 * <pre>
 * &lt;CertificateInfo&gt;
 *   &lt;Certificate id="server" keyStoreType="pkcs8" dir="${home.dir}/cert"&gt;
 *     &lt;SignCertFileName&gt;signCert.der&lt;/SignCertFileName&gt; &lt;SignKeyFileName&gt;signPri.key&lt;/SignKeyFileName&gt;
 *     &lt;KmCertFileName&gt;kmCert.der&lt;/KmCertFileName&gt; &lt;KmKeyFileName&gt;kmPri.key&lt;/KmKeyFileName&gt;
 *     &lt;Password encodeType="plain"&gt;...&lt;/Password&gt;   (or fileName="..." for a password file)
 *   &lt;/Certificate&gt;
 * &lt;/CertificateInfo&gt;
 * </pre>
 * keyStoreType "pkcs12" names one store file in KeyStoreName instead. Paths go through
 * GlobalProperties, so ${name} keywords are replaced.
 */
public class CertificateInfo {
	private final List ids = new ArrayList();
	private final HashMap certificates = new HashMap();

	public CertificateInfo(Element elt) throws ConfigException {
		if (!elt.getTagName().equals("CertificateInfo")) {
			throw new IllegalArgumentException("Illegal Configuration Data, Not CertificateInfo Element");
		}
		List list = XmlUtils.getChildElements(elt, "Certificate");
		for (int i = 0; i < list.size(); i++) {
			Certificate cert = new Certificate((Element) list.get(i));
			ids.add(cert.getId());
			certificates.put(cert.getId(), cert);
		}
	}

	public List getCertificateIds() {
		return ids;
	}

	public Certificate getCertificate(String id) {
		return (Certificate) certificates.get(id);
	}

	private static String value(Element elt, String name) {
		return GlobalProperties.getInstance().getGlobalValue(XmlUtils.getChildElementValue(elt, name));
	}

	private static String attribute(Element elt, String name) {
		String v = elt.getAttribute(name);
		return v.length() == 0 ? null : GlobalProperties.getInstance().getGlobalValue(v);
	}

	public static class Certificate {
		private final String id;
		private final String keyStoreType;
		private final String keyStoreName;
		private final String dir;
		private final String signCertFileName;
		private final String signKeyFileName;
		private final String kmCertFileName;
		private final String kmKeyFileName;
		private final Password password;

		Certificate(Element elt) throws ConfigException {
			id = attribute(elt, "id");
			if (id == null) {
				throw new ConfigException("Certificate element without id");
			}
			keyStoreType = attribute(elt, "keyStoreType");
			dir = attribute(elt, "dir");
			keyStoreName = value(elt, "KeyStoreName");
			signCertFileName = value(elt, "SignCertFileName");
			signKeyFileName = value(elt, "SignKeyFileName");
			kmCertFileName = value(elt, "KmCertFileName");
			kmKeyFileName = value(elt, "KmKeyFileName");
			Element pw = XmlUtils.getFirstChildElement(elt, "Password");
			if (pw == null) {
				throw new ConfigException("cannot find password in '" + id + "' certficate");
			}
			password = new Password(pw);
		}

		public String getId() { return id; }
		public String getKeyStoreType() { return keyStoreType; }
		public String getKeyStoreName() { return keyStoreName; }
		public String getDir() { return dir; }
		public String getSignCertFileName() { return signCertFileName; }
		public String getSignKeyFileName() { return signKeyFileName; }
		public String getKmCertFileName() { return kmCertFileName; }
		public String getKmKeyFileName() { return kmKeyFileName; }
		public Password getPassword() { return password; }
	}

	/** Password of a certificate: inline text or a file, "plain" or "encpasswd" (the default). */
	public static class Password {
		private final String encodeType;
		private final String fileName;
		private final String textData;

		Password(Element elt) {
			String type = elt.getAttribute("encodeType");
			encodeType = type.length() == 0 ? "encpasswd" : type;
			fileName = attribute(elt, "fileName");
			textData = XmlUtils.getNodeValue(elt);
		}

		public String getEncodeType() { return encodeType; }
		public String getFileName() { return fileName; }
		public String getTextData() { return textData; }
	}
}
