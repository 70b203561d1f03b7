// Stand-in for the outside com.sg.welleza.common.util library: DOM element helpers.
package com.sg.welleza.common.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

public class XmlUtils {
    public static List getChildElements(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) list.add((Element) n);
        }
        return list;
    }

    public static Element getFirstChildElement(Element parent, String name) {
        List list = getChildElements(parent, name);
        return list.isEmpty() ? null : (Element) list.get(0);
    }

    /** Text of an element, trimmed; null for none. */
    public static String getNodeValue(Element e) {
        if (e == null) return null;
        String s = e.getTextContent();
        return s == null ? null : s.trim();
    }

    public static String getChildElementValue(Element parent, String name) {
        return getNodeValue(getFirstChildElement(parent, name));
    }
}
