/*
 * Reads an OCSPValidation XML element into connection and authentication settings for OCSP checks.
 * The constructor does all the parsing. A missing Connection keeps a null URL and the 30000
 * timeout, and a missing Authentication keeps type none. The type is normalized so
 * getAuthenticationType returns only "none", "sign" or "password", and only the matching fields
 * are filled.
 */
package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import org.w3c.dom.Element;

public class OcspValidation {
	private String connectionUrl = null;
	private int connectionTimeout = 30000;
	
	private String authenticationType = "none";
	private String signCertificateId = null;
	private String id = null;
	private String password = null;

	public OcspValidation(Element element) {
		if (!element.getTagName().equals("OCSPValidation")) {
			throw new IllegalArgumentException("Not OCSPValidation Element");
		}

		Element connection = XmlUtils.getFirstChildElement(element, "Connection");
		if (connection != null) {
			connectionUrl = connection.getAttribute("url");
			// A timeout attribute is required with Connection. An absent one reads as "", and
			// parseInt throws NumberFormatException.
			connectionTimeout = Integer.parseInt(connection.getAttribute("timeout"));
		}
		
		Element authent = XmlUtils.getFirstChildElement(element, "Authentication");
		if (authent != null) {
			authenticationType = authent.getAttribute("type");
			// An empty or blank type falls back to none.
			if (authenticationType == null || authenticationType.trim().length() <= 0) {
				authenticationType = "none";
			}
			
			// sign needs a Certificate child, whose id is kept as signCertificateId. Without that
			// child, construction fails.
			if (authenticationType.equals("sign")) {
				Element cert = XmlUtils.getFirstChildElement(authent, "Certificate");
				if (cert == null || cert.getAttribute("id") == null) {
					throw new IllegalArgumentException("Not found Certificate Element");
				}
				signCertificateId = cert.getAttribute("id");
			} else if (authenticationType.equals("password")) {
				// password needs an Account child. Absent id or password attributes read as empty
				// strings.
				Element account = XmlUtils.getFirstChildElement(authent, "Account");
				if (account == null) {
					throw new IllegalArgumentException("Not found Account Element");
				}
				
				id = account.getAttribute("id");
				password = account.getAttribute("password");
			} else {
				authenticationType = "none";
			}
		}
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public String getConnectionUrl() {
		return connectionUrl;
	}

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public String getSignCertificateId() {
		return signCertificateId;
	}
}
