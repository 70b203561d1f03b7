/*
 * Reads a CertValidation XML element into path-validation settings. These cover four policy and
 * revocation flags, an optional LDAP address and port, trust anchor file names, initial policy
 * strings, and a cache switch and path. All reading happens in the constructor, and the getters
 * only return what it stored. File names and the cache path pass through
 * GlobalProperties.getGlobalValue, so any ${name} keyword in them must be set as a global variable
 * before construction.
 */
package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class CertValidation {
	private boolean revocationEnabled = true;
	private boolean policyMappingInhibited = false;
	private boolean explicitPolicyRequired = false;
	private boolean anyPolicyInhibited = false;
	private boolean cacheEnabled = false;
	private String cachePath = null;
	
	private ArrayList trustAnchors = new ArrayList();
	private ArrayList initialPolicies = new ArrayList();
	
	private String ldapAddress = null;
	private int ldapPort = 389;

	public CertValidation(Element elt) {
		if (!elt.getTagName().equals("CertValidation")) {
			throw new IllegalArgumentException("Illegal Configuration Data, " +
					"Not CertValidation Element");
		}
		// Only this flag checks hasAttribute, so when the attribute is absent the default true
		// stays.
		revocationEnabled = 
			elt.hasAttribute("revocationEnabled")?
					getBoolean(elt.getAttribute("revocationEnabled")):
					revocationEnabled;
		
		// DOM getAttribute returns an empty string rather than null for an absent attribute. So
		// this branch always runs, and an absent or non-"true" value yields false.
		policyMappingInhibited = 
			(elt.getAttribute("policyMappingInhibited") != null)?
					getBoolean(elt.getAttribute("policyMappingInhibited")):
					policyMappingInhibited;
		
		explicitPolicyRequired = 
			(elt.getAttribute("explicitPolicyRequired") != null)?
					getBoolean(elt.getAttribute("explicitPolicyRequired")):
					explicitPolicyRequired;
		
		anyPolicyInhibited = 
			(elt.getAttribute("anyPolicyInhibited") != null)?
					getBoolean(elt.getAttribute("anyPolicyInhibited")):
					anyPolicyInhibited;
		
		Element ldapElt = XmlUtils.getFirstChildElement(elt, "LDAP");
		if (ldapElt != null) {
			ldapAddress = ldapElt.getAttribute("address");
			// The port attribute must be a decimal integer when LDAP is present. An absent one
			// reads as "", and parseInt throws NumberFormatException.
			ldapPort = Integer.parseInt(ldapElt.getAttribute("port"));
		}
		
		Element anchorElt = XmlUtils.getFirstChildElement(elt, "TrustAnchor");
		// Each X509Certificate under TrustAnchor adds its filename with the first matching keyword
		// expanded. For example, with home.dir=/h, "${home.dir}/ca.der" becomes "/h/ca.der".
		List anchors = XmlUtils.getChildElements(anchorElt, "X509Certificate");
		for (int i = 0; i < anchors.size(); i++) {
			trustAnchors.add(GlobalProperties.getInstance().getGlobalValue(
					((Element)anchors.get(i)).getAttribute("filename")));
		}
		
		// InitialPolicies elements are read as direct children of elt, one text value each, in
		// document order.
		List policies = XmlUtils.getChildElements(elt, "InitialPolicies");
		for (int i = 0; i < policies.size(); i++) {
			initialPolicies.add(XmlUtils.getNodeValue((Element)policies.get(i)));
		}	
		
		// A Cache child is required, because its attribute and Path child are read without a null
		// check.
		Element cacheElt = XmlUtils.getFirstChildElement(elt, "Cache");
		cacheEnabled = 
			(cacheElt.getAttribute("enable") != null)?
					getBoolean(cacheElt.getAttribute("enable")):
					cacheEnabled;
		Element pathElt = XmlUtils.getFirstChildElement(cacheElt, "Path");
		cachePath = GlobalProperties.getInstance().getGlobalValue(
				XmlUtils.getNodeValue(pathElt));
	}
	
	/**
	 * Case-insensitive match on "true". Anything else, such as "yes" or "", gives false.
	 */
	boolean getBoolean(String flag) {
		if (flag.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getCachePath() {
		return cachePath;
	}

	public ArrayList getInitialPolicies() {
		return initialPolicies;
	}

	public String getLdapAddress() {
		return ldapAddress;
	}

	public int getLdapPort() {
		return ldapPort;
	}

	/**
	 * Returns the list field itself, so changes a caller makes are seen by this object.
	 */
	public ArrayList getTrustAnchors() {
		return trustAnchors;
	}

	public boolean isAnyPolicyInhibited() {
		return anyPolicyInhibited;
	}
	
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public boolean isExplicitPolicyRequired() {
		return explicitPolicyRequired;
	}

	public boolean isPolicyMappingInhibited() {
		return policyMappingInhibited;
	}

	public boolean isRevocationEnabled() {
		return revocationEnabled;
	}
}
