/*
 * Reads a CertValidation XML element into settings for certificate path validation. These are
 * revocation and policy flags, an LDAP host and port, trust anchor filenames and a cache path
 * resolved through GlobalProperties, and initial policy strings. All parsing happens once in the
 * constructor, which rejects any other element name. Afterwards the object only hands the stored
 * values out through getters. A boolean attribute counts as true only for a case-insensitive
 * "true".
 */
package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class CertValidationInfo {
	/**
	 * Defaults to true and is replaced only when hasAttribute finds a revocationEnabled attribute
	 * on the element.
	 */
	private boolean revocationEnabled = true;
	private boolean policyMappingInhibited = false;
	private boolean explicitPolicyRequired = false;
	private boolean anyPolicyInhibited = false;
	private boolean cacheEnabled = false;
	private String cachePath = null;

	/**
	 * Raw lists: trustAnchors holds the resolved filename values of the X509Certificate entries
	 * under TrustAnchor, and initialPolicies holds the text of each InitialPolicies child. The
	 * getters return these same list objects, so a caller's changes show up here.
	 */
	private ArrayList trustAnchors = new ArrayList();
	private ArrayList initialPolicies = new ArrayList();

	private String ldapAddress = null;
	/**
	 * Stays 389 only when there is no LDAP child; when one exists, its port attribute must parse
	 * as an int or Integer.parseInt throws NumberFormatException.
	 */
	private int ldapPort = 389;

	public CertValidationInfo(Element currentElement) {
		// The tag name must match exactly and is case-sensitive; any other element goes to the
		// IllegalArgumentException below.
		if (currentElement.getTagName().equals("CertValidation")) {
			Element elem = null;

			this.revocationEnabled = 
				(currentElement.hasAttribute("revocationEnabled") ? 
					getBoolean(currentElement.getAttribute("revocationEnabled")) :
					this.revocationEnabled);

			this.policyMappingInhibited = 
					(currentElement.getAttribute("policyMappingInhibited") != null ?
					getBoolean(currentElement.getAttribute("policyMappingInhibited")) :
					this.policyMappingInhibited);

			this.explicitPolicyRequired =
				(currentElement.getAttribute("explicitPolicyRequired") != null ?
				getBoolean(currentElement.getAttribute("explicitPolicyRequired")) :
				this.explicitPolicyRequired);

			this.anyPolicyInhibited =
				(currentElement.getAttribute("anyPolicyInhibited") != null ?
				getBoolean(currentElement.getAttribute("anyPolicyInhibited")) :
				this.anyPolicyInhibited);
			
			elem = XmlUtils.getFirstChildElement(currentElement, "LDAP");
			
			if (elem != null) {
				this.ldapAddress = elem.getAttribute("address");
				this.ldapPort = Integer.parseInt(elem.getAttribute("port"));
			}
			
			elem = XmlUtils.getFirstChildElement(currentElement, "TrustAnchor");
			
			// Each X509Certificate entry's filename attribute goes through
			// GlobalProperties.getGlobalValue before it is stored, so trustAnchors holds the
			// resolved values in document order.
			List list = XmlUtils.getChildElements(elem, "X509Certificate");

			for (int i = 0; i < list.size(); i++) {
				this.trustAnchors.add(GlobalProperties.getInstance().getGlobalValue(((Element)list.get(i)).getAttribute("filename")));
			}

			// Each InitialPolicies child element adds one entry, its node text, so repeating the
			// element lists several policies.
			list = XmlUtils.getChildElements(currentElement, "InitialPolicies");

			for (int i = 0; i < list.size(); i++) {
				this.initialPolicies.add(XmlUtils.getNodeValue((Element)list.get(i)));
			}

			elem = XmlUtils.getFirstChildElement(currentElement, "Cache");

			this.cacheEnabled = 
				(elem.getAttribute("enable") != null ? 
					getBoolean(elem.getAttribute("enable")) :
					this.cacheEnabled);

			// Path is looked up under Cache, not under CertValidation, and its text is resolved
			// through GlobalProperties like the trust anchor filenames.
			elem = XmlUtils.getFirstChildElement(elem, "Path");

			this.cachePath =
				GlobalProperties.getInstance().getGlobalValue(
					XmlUtils.getNodeValue(elem));
		} else {
			throw new IllegalArgumentException("Illegal Configuration Data, Not CertValidation Element");
		};
	}

	/**
	 * Case-insensitive match on "true": "TRUE" gives true, while "yes", "1" or an empty string
	 * give false.
	 */
	boolean getBoolean(String value) {
		return value.equalsIgnoreCase("true");
	}

	/**
		폐기목록 검증 수행 여부
	*/
	public boolean isRevocationEnabled() {
		return this.revocationEnabled;
	}

	/**
		인증서 정책 매핑 설정
	*/
	public boolean isPolicyMappingInhibited() {
		return this.policyMappingInhibited;
	}

	/**
		인증서 명시적 정책 설정
	*/
	public boolean isExplicitPolicyRequired() {
		return this.explicitPolicyRequired;
	}

	/**
		인증서 anyPolicy 정책 설정
	*/
	public boolean isAnyPolicyInhibited() {
		return this.anyPolicyInhibited;
	}

	public boolean isCacheEnabled() {
		return this.cacheEnabled;
	}

	public String getCachePath() {
		return this.cachePath;
	}

	public ArrayList getTrustAnchors() {
		return this.trustAnchors;
	}

	public ArrayList getInitialPolicies() {
		return this.initialPolicies;
	}

	public String getLdapAddress() {
		return this.ldapAddress;
	}

	public int getLdapPort() {
		return this.ldapPort;
	}
}
