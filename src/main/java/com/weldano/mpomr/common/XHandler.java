/*
 * Collects an XML document into one flat MPOMRData during a SAX parse. Text is buffered between a
 * start and end tag and stored under the element's name when the element closes. One instance is
 * built per parse and read through getXmlResult afterwards.
 */
package com.weldano.mpomr.common;

import com.weldano.mpomr.data.MPOMRData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XHandler extends DefaultHandler {
	MPOMRData xmlResult = new MPOMRData();
	ArrayList<String> fileTypeList = new ArrayList<String>();
	byte[] byteDecode = null;
	String strDecode = null;
	
	String contents = null;
//用于存储element节点中的文字内容。

	// Constructor (Nothing To Do)
	public XHandler() {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
//startElement是解析到xml文件元素开始标签时所执行的方法。
		contents = null;
	};	

	/**
	 * SAX may split one text node across several calls, so the pieces are appended rather than
	 * replaced.
	 */
	public void characters(char ch[], int start, int length) throws SAXException
	{
//ch是element节点中的文字内容
		contents = (contents == null) ? new String(ch, start, length) : contents + new String(ch, start, length);
//将其中的内容存放到一个属性变量中contents
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		// Falls back to qName when the parser passes an empty localName. A parent element gets
		// only the text after its last child closes, or null.
		String elementName = "".equals(localName) ? qName : localName;
		xmlResult.putString(elementName, contents);
		contents = null;
//解析到元素结束标签时调用该方法，保存该元素的内容。
	}
	
	public MPOMRData getXmlResult() {
		return xmlResult;
//XML文档内容存放在xmlResult
	}

}
