/*
 * Parses an XML string with SAX and sends every parse event to the given response object, which
 * acts as the ContentHandler and collects whatever it needs from them. It returns true only when
 * the string is non-empty and the parse finishes without throwing. Null or empty input logs an
 * error and returns false. Malformed XML or an I/O failure is thrown to the caller.
 */
package Com.weldano.minit.common.util;

import Com.weldano.minit.common.http.model.BaseResponse;
import Com.weldano.minit.util.TLog;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SaxParser {
	
	private static final String TAG = SaxParser.class.getSimpleName();
	
	public boolean parseString(String resStr, BaseResponse rsHandle) throws SAXException, ParserConfigurationException, IOException {
        
		boolean result = false;
		
		// TextUtils.isEmpty treats null and "" the same, so neither reaches the parser.
		if(!TextUtils.isEmpty(resStr)) {
	        // XML 파싱에 사용되는 정보들을 초기화 한다.
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        SAXParser parser         = factory.newSAXParser();
	        XMLReader reader         = parser.getXMLReader();

	        // 외부 엔티티는 읽지 않는다.
	        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	
	        // XMLReader에 ContentHandler를 넣어준다.
	        reader.setContentHandler(rsHandle);
	
	        // 파싱할 XML 문자열을 inputStream에 저장하고, InputStream을 parse메소드에 전달한다. 이 과정에서 ContentHandler가 호출된다.
	        InputStream iStream = new ByteArrayInputStream(resStr.getBytes("utf-8"));
	        reader.parse(new InputSource(iStream));
	        TLog.i(TAG, "completed parse");
	        
	        result = true;
		} else {
			TLog.e(TAG, "failed parse, response is empty.");
		}
        
        return result;
    }
}
