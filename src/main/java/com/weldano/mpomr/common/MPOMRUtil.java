/*
 * Static helpers for the MPOMR client: picking the session-key URL, Base64 through commons-codec,
 * building a URL-encoded query from alternating key/value lists, and turning the server's XML
 * reply into an MPOMRData by DOM, SAX (via XHandler) or XmlPull. The parse methods are static
 * synchronized, so they share the class lock and only one runs at a time. Smaller helpers split
 * ';'-separated type lists, join recipient numbers, derive a file extension from a MIME type, and
 * build the RC/RM error record.
 */
package com.weldano.mpomr.common;

import android.os.Bundle;
import android.util.Log;

import com.weldano.mpomr.data.MPOMRData;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import org.apache.commons.codec.binary.Base64;

public class MPOMRUtil
{
	/**
	 * Returns the first URL when apiId starts with '-', otherwise the second. An empty apiId makes
	 * charAt(0) throw StringIndexOutOfBoundsException, and a null one throws NullPointerException.
	 */
	public static String checkAuthURL(String apiId)
	{
		if(apiId.charAt(0) == '-')
			return "https://203.0.113.197:8443/OPENIF/mpr_getSessionKey_em.xcg";
		else
			return "https://mpr.example:8443/OPENIF/mpr_getSessionKey_em.xcg";
	}

	/**
	 * Calls the static decodeBase64 by reflection; the receiver passed to invoke is ignored for a
	 * static method. Any failure, including a missing method, is printed and yields null, so
	 * callers must check for null.
	 */
	public static byte[] decodeBase64( byte[] bytesToDecode )
	{
		byte[] response = null;
		try
		{
			Method mDecodeBase64 = Base64.class.getMethod( "decodeBase64", byte[].class );
			response = (byte[])mDecodeBase64.invoke( Base64.class, new Object[]{bytesToDecode} );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Uses the same reflective pattern for encoding and returns null on any exception.
	 */
	public static byte[] encodeBase64( byte[] bytesToEncode )
	{
		byte[] response = null;
		try
		{
			Method mEncodeBase64 = Base64.class.getMethod( "encodeBase64", byte[].class );
			response = (byte[])mEncodeBase64.invoke( Base64.class, new Object[]{bytesToEncode} );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * ArrayList 리스트의 스트링을 &기호로 구별지어 한 스트링으로 변환 해주는 메소드.
	 * 
	 * @param  param 스트링으로 변환할 ArrayList 데이터.  
	 */
	public static String encodeString( ArrayList<?> param )
	{
		StringBuffer strBuffer = new StringBuffer( 256 );
		int paramSize = param.size();
		Object[] paramArray = new Object[paramSize];
		param.toArray( paramArray );
		// The list must alternate key and value. A byte[] or NullData value marks a body part, and
		// the extra increment skips the key, the value and one following entry. For [k1, v1, k2,
		// bytes, x, k3, v3] this yields k1=v1&k3=v3.
		for( int i = 0; i < paramSize; i = i + 2 )
		{
			if( paramArray[i + 1] instanceof byte[] || paramArray[i + 1] instanceof NullData )
			{
				// 바디 파라미터가 들어가는 바이트 배열이므로.. 한 항목을 더 건너뛴다
				i = i + 1;
			}
			else
			{
				strBuffer.append( URLEncoder.encode( (String)paramArray[i] ) );
				strBuffer.append( '=' );
				strBuffer.append( URLEncoder.encode( (String)paramArray[i + 1] ) );

				// 뒤에 파라미터가 남아 있으면 구분자를 붙인다
				if( ( i + 2 ) < paramSize ) strBuffer.append( '&' );
			}
		}
		return strBuffer.toString();
	}
	
	/**
	 * Takes the first RESULT element under the root. It stores each element child as its tag
	 * mapped to the value of the child's first node, or an empty string when the child is empty. A
	 * reply without RESULT becomes error 1400.
	 */
	private static synchronized MPOMRData parseResult_DOM(DataInputStream in) throws ParserConfigurationException, IOException, SAXException, DOMException {
		MPOMRData retdata = new MPOMRData();
		
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		NodeList nodes = doc.getDocumentElement().getElementsByTagName("RESULT");
		
		if( nodes != null && nodes.getLength() > 0) {
			Node resultNode = nodes.item(0);
			// RESULT의 자식 값들을 넣어줌
			for(Node child = resultNode.getFirstChild(); child != null; child = child.getNextSibling()){
				
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					String tag = child.getNodeName();
					String value = "";
					
					if(child.getFirstChild() != null)
						value = child.getFirstChild().getNodeValue();
						
					retdata.putString(tag, value);
				}
			}
		} else {
			Log.e( "MPOMR", "RETURN RESULT ERROR: OUTPUT NULL" );
			retdata = setError("1400", "서버에서 작업이 실패하였습니다");
		}
		
		return retdata;
	}
	
	/**
	 * Hands every callback to a fresh XHandler, so the returned data holds the text of every
	 * element in the document, RESULT included, keyed by element name.
	 */
	public static synchronized MPOMRData parseResult_SAX(DataInputStream in) throws ParserConfigurationException, SAXException, IOException {
		MPOMRData retdata = null;
		SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
//实际上SAX的解析工作由saxParser.parse()实现.
//这个方法有两个参数，分别是要解析的XML输入流和DefaultHandler对象。对于handler参数，
//我们传入的是XHandler类的一个实例对象。要解析的XML通过in对象传入
		XHandler handler = new XHandler();
//XHandler为继承DefaultHandler的一个类
		Log.e("robin","parse Test");
		saxParser.parse(in, handler);
		Log.e("robin","parse Test END");
//XHandler完成XML的解析工作.
		retdata = handler.getXmlResult();
//retdata用来保存XML文件中的内容.
		
		return retdata;
	}

	public static synchronized MPOMRData parseResult_XMLPULL(DataInputStream in) throws XmlPullParserException, IOException {
		MPOMRData retdata = new MPOMRData();
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// The stream is read as EUC-KR.
		parser.setInput(in, "EUC-KR");

		// XML의 이벤트 타입
		int parserEvent = parser.getEventType();
		String tag = null;

		// 문서의 끝까지 이동할 동안 반복한다.
		while (parserEvent != XmlPullParser.END_DOCUMENT) {

			switch (parserEvent) {
			case XmlPullParser.START_TAG: // XML파일의 Tag 시작 부분
				tag = parser.getName();
				// For RESULT the && short-circuits, so next() is not called and its first child
				// tag is still seen. For other tags next() advances one event, and only a directly
				// following TEXT event is stored; the loop's own next() then moves past it.
				if(tag.length() > 0) {
					// RESULT 영역은 제외한다.
					if(!tag.equals("RESULT") && parser.next() == XmlPullParser.TEXT)
						retdata.putString(tag, parser.getText());
				}
				break;
			}

			parserEvent = parser.next();
		}
		
		return retdata;
	}
	
	// 결과 코드와 메시지로 오류 데이터를 만든다
	public static MPOMRData setError(String result_code, String result_message) {
		// RC and RM are the keys that carry the result code and message; Param.setError builds the
		// same record.
		MPOMRData retdata = new MPOMRData();
		
		retdata.putString("RC", result_code);
		retdata.putString("RM", result_message);
		
		return retdata;
	}
	
	public static String getFileName(String path, String type) {
		String file_name = path;
		
		// type is a MIME string, so getFileName("photo", "image/jpeg") gives photo.jpeg.
		file_name = file_name + "." + getExtension(type);
		
		return file_name;
	}
	
	public static String getExtension(String path) {
		String file_extension = "";
		// Returns the last '/'-separated token, or an empty string when there is none; for
		// example, image/png gives png.
		StringTokenizer st = new StringTokenizer(path, "/");
		
		while(st.hasMoreTokens()) {
			file_extension = st.nextToken();
		}
		
		return file_extension;
	}
	
	public static ArrayList<String> getFileTypeList(String fileType)
	{
		ArrayList<String> cstrFilePath = new ArrayList<String>();

		// StringTokenizer drops empty pieces, so "a;;b" yields [a, b]. Adding at index count
		// appends the pieces in order.
		StringTokenizer streFile = new StringTokenizer( fileType, ";" );
		int length = streFile.countTokens();
		for( int count = 0; count < length; count++ )
		{
			if( streFile.hasMoreTokens() )
			{
				cstrFilePath.add( count, streFile.nextToken() );
			}
		}

		return cstrFilePath;
	}
	
	public static String makeReciveMDNList(ArrayList<String> recvMDNList) {
		String retString = "";
		
		Iterator<String> it = recvMDNList.iterator();
		while(it.hasNext()) {
			// Every number is followed by ';', so [a, b] gives "a;b;" and an empty list gives an
			// empty string.
			retString += it.next() + ";";
		}
		
		return retString;
	}
	
	public static String getDataType(Bundle b, String keyPrefix)
	{
		// Only the text before the first '_' is used, so a keyPrefix of IMG_1 looks up
		// IMG_data.type. Bundle.getString returns null when that key is absent.
		StringTokenizer st = new StringTokenizer( keyPrefix, "_" );
		// 첫번 째 토큰을 키의 접두어로 사용한다
		String type = "";

		if( st.hasMoreTokens() )
		{
			type = st.nextToken() + "_data.type";
		}
		type = b.getString( type );
		return type;
	}
}
