/*
 * Holds one process-wide set of configuration metadata and named variables, and expands ${name}
 * keywords in strings using those variables. init reads a Properties XML element for version,
 * issuer, dates and comment. It then loads each GlobalVariables Property into two maps kept in
 * step: variables by bare name and keywords by "${name}". setVariable fills both maps the same
 * way, and getGlobalValue reads keywords, so a variable takes part in expansion only after init or
 * setVariable has stored it.
 */
package com.ellazo.crypto.config;

import com.sg.welleza.common.util.XmlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class GlobalProperties {
	private static GlobalProperties instance = null;
	/**
	 * Parses Created and LastModified as year-month-day with hyphens.
	 */
	private static final SimpleDateFormat dateFormat = 
		new SimpleDateFormat("yyyy-MM-dd");
		
	private String version;
	private String issuer;
	private Date created;
	private Date lastModified;
	private String comment;
	/**
	 * Maps "${name}" to its value, and getGlobalValue searches these keys.
	 */
	private HashMap keywords = new HashMap();
	/**
	 * Maps the bare name to the same value that keywords holds.
	 */
	private HashMap variables = new HashMap();
	
	/**
	 * Until init parses dates, both hold the time of construction.
	 */
	private GlobalProperties() {
		super();
		created = new Date();
		lastModified = new Date();
	}
	
	public synchronized static GlobalProperties getInstance() {
		if (instance == null) {
			instance = new GlobalProperties();
		}
		return instance;
	}
	
	public String getComment() {
		return comment;
	}
	public Date getCreated() {
		return created;
	}
	
	// Replaces only the first keyword found in src
	public String getGlobalValue(String src){
		String keyword = null;
		int pos;
		
		// A null src gives null.
		if(src == null || variables == null){
			return null;
		}
		
		// Keys are tried in HashMap order, so when src holds several keywords, which one is
		// replaced is not fixed. For example, with ${a}=/x, "${a}/b" becomes "/x/b", and a src
		// with no keyword comes back unchanged.
		for(Iterator it = keywords.keySet().iterator(); it.hasNext(); ){
			keyword = (String)it.next();
			pos = src.indexOf(keyword);
			if(pos >= 0){
				return new StringBuffer().
					append(src.substring(0, pos)).
					append((String)keywords.get(keyword)).
					append(src.substring(pos + keyword.length(), src.length())).
					toString();
			}
		}
		
		return src;
	}
	
	public String getIssuer() {
		return issuer;
	}
	
	public Date getLastModified() {
		return lastModified;
	}
	
	public String getVariable(String name){
		return (String)variables.get(name);
	}
	public HashMap getVariables(){
		return variables;
	}
	public String getVersion() {
		return version;
	}

	public void init(Element elt) {
		// Rejects any element not tagged Properties before reading anything.
		if (!elt.getTagName().equals("Properties")) {
			throw new IllegalArgumentException("Illegal Configuration Data, " +
					"Not Properties Element");
		}
		
		version = XmlUtils.getChildElementValue(elt, "Version");
		issuer = XmlUtils.getChildElementValue(elt, "Issuer");
		
		try {
			// Date text not in yyyy-MM-dd form is reported as IllegalArgumentException.
			created = dateFormat.parse(XmlUtils.getChildElementValue(elt, "Created"));
			lastModified = dateFormat.parse(XmlUtils.getChildElementValue(elt, "LastModified"));
			comment = XmlUtils.getChildElementValue(elt, "Comment");
		} catch (ParseException e) {
			throw new IllegalArgumentException("Properties parse error: " + e.getMessage());
		}
		
		Element varElt = XmlUtils.getFirstChildElement(elt, "GlobalVariables");
		if(varElt != null){
			List variable = XmlUtils.getChildElements(varElt, "Property");
			for(int i = 0; i < variable.size(); i++) {
				Element vE = (Element)variable.get(i);
				String name = vE.getAttribute("name");
				// Each value is expanded against properties stored before it. So it may reference
				// an earlier Property or a variable set with setVariable beforehand, while a
				// reference to a later one stays literal.
				String value = getGlobalValue(XmlUtils.getNodeValue(vE));
				// A duplicate name overwrites the earlier entry in both maps.
				keywords.put("${" + name + "}", value);
				variables.put(name, value);
			}	
		}
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}
	/**
	 * Stores under both keys so that getGlobalValue also uses the value.
	 */
	public void setVariable(String name, String value) {
		variables.put(name, value);
		keywords.put("${" + name + "}", value);
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
