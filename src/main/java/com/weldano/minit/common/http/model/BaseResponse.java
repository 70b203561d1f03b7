package Com.weldano.minit.common.http.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base of the XML responses (SaxParser.parseString). It keeps the name of the element just opened
 * (getStartTag, "" again once that element closes, so text between elements is not routed) and of the element
 * just closed (getEndTag), and hands each piece of text inside an element to characters(String).
 */
public abstract class BaseResponse extends DefaultHandler {
	protected final String TAG = getClass().getSimpleName();

	private String startTag = "";
	private String endTag = "";
	private String resultMessage = "";

	protected abstract void characters(String text);

	public abstract Object getData();

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public String getStartTag() {
		return startTag;
	}

	public String getEndTag() {
		return endTag;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		startTag = qName;
		endTag = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		endTag = qName;
		startTag = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (startTag.length() > 0) characters(new String(ch, start, length));
	}
}
