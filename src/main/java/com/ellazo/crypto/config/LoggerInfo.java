package com.ellazo.crypto.config;

import com.ellazo.logging.LoggerConfig;
import com.sg.welleza.common.util.XmlUtils;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * The Logger element, read into a LoggerConfig for LoggerFactory.init:
 * <pre>
 * &lt;Logger defaultLevel="info"&gt;
 *   &lt;Writer id="console" type="console"&gt;&lt;MessageFormat&gt;[%p] %m%n&lt;/MessageFormat&gt;&lt;/Writer&gt;
 *   &lt;Writer id="audit" type="audit" classname="com.ellazo.logging.impl.AuditLogWriter" dir="${home.dir}/log" prefix="audit_" suffix=".log"/&gt;
 *   &lt;Level name="com.ellazo" level="debug"/&gt;
 * &lt;/Logger&gt;
 * </pre>
 * Each Writer's attributes (values through GlobalProperties) and its MessageFormat text form the
 * parameter map of one writer.
 */
public class LoggerInfo {
	private final LoggerConfig loggerConfig;

	public LoggerInfo(Element elt) {
		if (!elt.getTagName().equals("Logger")) {
			throw new IllegalArgumentException("Illegal Configuration Data, Not Logger Element");
		}
		HashMap entries = new HashMap();
		List writers = XmlUtils.getChildElements(elt, "Writer");
		for (int i = 0; i < writers.size(); i++) {
			Element w = (Element) writers.get(i);
			HashMap param = new HashMap();
			NamedNodeMap attrs = w.getAttributes();
			for (int j = 0; j < attrs.getLength(); j++) {
				Attr a = (Attr) attrs.item(j);
				param.put(a.getName(), GlobalProperties.getInstance().getGlobalValue(a.getValue()));
			}
			String format = XmlUtils.getChildElementValue(w, "MessageFormat");
			if (format != null) {
				param.put("MessageFormat", format);
			}
			entries.put(param.get("id"), param);
		}
		HashMap levels = new HashMap();
		List list = XmlUtils.getChildElements(elt, "Level");
		for (int i = 0; i < list.size(); i++) {
			Element l = (Element) list.get(i);
			levels.put(l.getAttribute("name"), l.getAttribute("level"));
		}
		String defaultLevel = elt.getAttribute("defaultLevel");
		loggerConfig = new LoggerConfig(entries, levels, defaultLevel.length() == 0 ? null : defaultLevel);
	}

	public LoggerConfig getLoggerConfig() {
		return loggerConfig;
	}
}
