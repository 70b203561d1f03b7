package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * The crypto configuration file (conf/crypto-config.xml under the toolkit home), read once by
 * CryptoInit and then shared: root element CryptoConfig with Properties (GlobalProperties,
 * read first so later values can use ${name}), Logger, CertificateInfo, OCSPValidation and
 * CertValidation children, each optional.
 */
public class CryptoConfig {
	private static CryptoConfig instance = null;

	private LoggerInfo loggerInfo = null;
	private CertificateInfo certificateInfo = null;
	private OcspValidation ocspValidation = null;
	private CertValidation certValidation = null;

	/** Reads the file at path and makes it the shared configuration. */
	public static synchronized CryptoConfig getInstance(String path) throws ConfigException {
		instance = new CryptoConfig(path);
		return instance;
	}

	/** The configuration read last; null before any was read (OCSPCertValidator checks for null). */
	public static synchronized CryptoConfig getInstance() {
		return instance;
	}

	private CryptoConfig(String path) throws ConfigException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			root = factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
		} catch (Exception e) {
			throw new ConfigException("cannot read configuration '" + path + "'", e);
		}
		if (!root.getTagName().equals("CryptoConfig")) {
			throw new ConfigException("Illegal Configuration Data, Not CryptoConfig Element: " + root.getTagName());
		}
		Element elt = XmlUtils.getFirstChildElement(root, "Properties");
		if (elt != null) {
			GlobalProperties.getInstance().init(elt);
		}
		elt = XmlUtils.getFirstChildElement(root, "Logger");
		if (elt != null) {
			loggerInfo = new LoggerInfo(elt);
		}
		elt = XmlUtils.getFirstChildElement(root, "CertificateInfo");
		if (elt != null) {
			certificateInfo = new CertificateInfo(elt);
		}
		elt = XmlUtils.getFirstChildElement(root, "OCSPValidation");
		if (elt != null) {
			ocspValidation = new OcspValidation(elt);
		}
		elt = XmlUtils.getFirstChildElement(root, "CertValidation");
		if (elt != null) {
			certValidation = new CertValidation(elt);
		}
	}

	public LoggerInfo getLoggerInfo() {
		return loggerInfo;
	}

	public CertificateInfo getCertificateInfo() {
		return certificateInfo;
	}

	public OcspValidation getOcspValidation() {
		return ocspValidation;
	}

	public CertValidation getCertValidation() {
		return certValidation;
	}
}
