/*
 * Collects request fields into one flat list and sends them over HTTPS, either as a URL-encoded
 * form or as a multipart/form-data body, then turns the server's XML reply into MPOMRData. Callers
 * fill the list through addBundle, addFile or addParameter, set the target URL, and call send,
 * which picks multipart only when some entry holds a byte array. The send paths share the list,
 * the timeout and resultCode, which ends up as the HTTP status or as -1 after a caught failure.
 * Caught send failures come back as an MPOMRData built by setError with an RC code and an RM
 * message, not as exceptions.
 */
package com.weldano.mpomr.network;

import android.os.Bundle;
import android.util.Log;

import com.weldano.mpomr.common.MPOMR;
import com.weldano.mpomr.common.MPOMRUtil;
import com.weldano.mpomr.data.MPOMRData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HttpsRequestor implements MPOMR, MPOMRRequestor {

	/**
	 * Occupies the value slot of a file entry whose byte array was null, so the entry keeps its
	 * three-slot shape; instanceof checks tell it apart from String values and byte arrays, and
	 * its toString gives an empty string.
	 */
	private class NullData {
		@Override
		public String toString() {
			return "";
		}
	};

	private static final String CONTENT_TYPE = "Content-Type: application/octet-stream";
	private static final String DISPOSITION = "Content-Disposition: form-data; name=";
	private static final String FILE_NAME = "; filename=";
	/**
	 * Multipart boundary: setHTTPHeader announces it in Content-Type, and each part and the
	 * closing marker in the body repeat it, so all three must stay in step.
	 */
	private static final String DELIMETER = "NextPart_000_0028_01C19839.84698430";
	private static final String TWO_DASH = "--";
	private static final String CRLF = "\r\n";
	private static final String QUTATION = "\"";
	private static final int INIT_CAPICITY = 30;
	/**
	 * Buffer size for the response reader and the buffered input streams.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 8912;

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Flat request list: a parameter takes two slots (name, String value) and a file takes three
	 * (name, byte[] or NullData, data type); encodeString and setHTTPBody walk it by these
	 * strides.
	 */
	private ArrayList<Object> list;
	private URL targetURL;
	/**
	 * Counts addFile calls; clearList does not reset it, so addBundle's FILE_CNT reflects every
	 * file added since construction.
	 */
	private int fileCount;
	/**
	 * HTTP status of the last POST, or -1 after a caught failure, including a bad URL in
	 * setTargetURL or a failure in addBundle.
	 */
	private int resultCode;
	private int timeout;

	/**
	 * Delegates with a list capacity of 20.
	 */
	public HttpsRequestor() {
		this(20);
	}

	public HttpsRequestor(URL targetURL) {
		this(targetURL, 20);
	}

	/**
	 * Leaves targetURL null, so setTargetURL must be called before any send; timeout defaults to
	 * 90000 ms.
	 */
	public HttpsRequestor(int initialCapacity) {
		this.list = new ArrayList<Object>(initialCapacity);
		this.timeout = 90000;
	}

	public HttpsRequestor(URL targetURL, int intitialCapacity) {
		this.targetURL = targetURL;
		this.list = new ArrayList<Object>(intitialCapacity);
		this.timeout = 90000;
	}

	/**
	 * @param targetURL
	 */
	public void setTargetURL(String targetURL) {
		// On a malformed string the previous URL is kept and resultCode becomes -1; nothing is
		// thrown.
		try {
			this.targetURL = new URL(targetURL);
		} catch (Exception e) {
			resultCode = -1;
		}
	}

	/**
	 * @return targetURL
	 */
	public URL getTargetURL() {
		return this.targetURL;
	}

	// Accepts only the known service hosts presenting a certificate issued
	// for one of them
	public HostnameVerifier getModifyVerificationHost() {
		// The URL host must appear in this list before any certificate check runs, so an unlisted
		// host is refused even with a valid certificate.
		final String[] knownHosts = { "203.0.113.197", "203.0.113.198",
				"server.example", "mobile.server.example" };
		final HostnameVerifier defaultVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();
		HostnameVerifier hv = new HostnameVerifier() {
			public boolean verify(String urlHostName, SSLSession session) {

				boolean known = false;
				for (String host : knownHosts) {
					if (host.equals(urlHostName)) {
						known = true;
						break;
					}
				}
				if (!known) {
					return false;
				}
				if (defaultVerifier.verify(urlHostName, session)) {
					return true;
				}
				// Otherwise the certificate may match any other listed host, so a request to one
				// listed address passes with a certificate issued for one of the listed names.
				for (String host : knownHosts) {
					if (defaultVerifier.verify(host, session)) {
						return true;
					}
				}
				return false;
			}
		};
		return hv;
	}

	/**
	 * AddBundle
	 * 
	 * @param bundle
	 */
	public void addBundle(Bundle bundle) {
		Set<String> s = bundle.keySet();
		Iterator<String> iter = s.iterator();

		try {
			while (iter.hasNext()) {
				String key = iter.next();
				Object obj = bundle.get(key);

				// Byte arrays become file entries, lists are turned into one string by
				// MPOMRUtil.makeReciveMDNList, and everything else is cast to String; a null value
				// reaches addParameter and is dropped, while any other type throws
				// ClassCastException into the catch below.
				if (obj instanceof byte[]) {
					addFile(key, (byte[]) obj,
							MPOMRUtil.getDataType(bundle, key));
				} else if (obj instanceof ArrayList<?>) {
					addParameter(key,
							MPOMRUtil.makeReciveMDNList((ArrayList) obj));
				} else {
					addParameter(key, (String) obj);
				}
			}
			// FILE_CNT is appended after all bundle keys, carrying the running fileCount.
			addParameter("FILE_CNT", Integer.toString(fileCount));
		} catch (Exception e) {
			Log.e("MPOMR", "ERROR:" + e);
			// Any failure stops processing of the remaining keys; resultCode -1 marks it.
			setError("2100", "서버에서 작업이 실패하였습니다");
			resultCode = -1;
		}

	}

	public void addFile(String dataName, byte[] fileBuffer, String dataType) {
		// Unlike addParameter, a missing name or type throws instead of being logged.
		if (dataName == null || dataType == null) {
			throw new IllegalArgumentException("dataName:" + dataName
					+ " dataType:" + dataType
					+ " parameterValue can't be null!");
		}
		// A null buffer is recorded as NullData so the triple keeps its shape; setFileAttachment
		// then writes an empty filename and no content, and checkMultipart does not count it as a
		// file.
		if (fileBuffer == null) {
			list.add(dataName);
			list.add(new NullData());
			list.add(dataType);
		} else {
			list.add(dataName);
			list.add(fileBuffer);
			list.add(dataType);
		}
		// Counted whether or not bytes were given.
		fileCount++;
	}

	public void addParameter(String parameterName, String parameterValue) {
		// A null name or value is logged and skipped, leaving the list unchanged.
		if (parameterName == null || parameterValue == null) {
			Log.e("MPOMR", "dataName:" + parameterName + " dataType:"
					+ parameterValue + " parameterValue can't be null!");
		} else {
			list.add(parameterName);
			list.add(parameterValue);
		}
	}

	/**
	 * True as soon as any slot holds a byte array; NullData entries alone leave it false, so such
	 * a list goes out as a URL-encoded form with its file entries skipped.
	 */
	public boolean checkMultipart() {
		boolean returnValue = false;

		int cnt = list.size();
		final Object[] array = new Object[cnt];
		list.toArray(array);

		for (int i = 0; i < cnt; i++) {
			if (array[i] instanceof byte[]) {
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}

	public void clearList() {
		// Replaces the list rather than clearing it; fileCount and resultCode keep their values.
		list = new ArrayList<Object>(30);
	}

	public String getStringFromInputStream(InputStream inputStream)
			throws IOException {
		// Decodes the body as EUC-KR and joins the lines without their line breaks.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream, "euc-kr"), DEFAULT_BUFFER_SIZE);
		String returnValue = "";
		String tempStr = "";

		while (true) {
			tempStr = reader.readLine();
			if (tempStr == null) {
				break;
			} else {
				returnValue += tempStr;
				// Stops once the joined text contains /RESULT past its first character, e.g. after
				// a line holding </RESULT>, so later content is not read; otherwise reads to the
				// end of the stream.
				if (returnValue.indexOf("/RESULT") > 0) {
					break;
				}
			}
		}
		return returnValue;
	}

	/**
	 * Parses the whole stream as XML and copies each element child of the first RESULT element
	 * below the root into the result as tag name to text.
	 */
	public synchronized MPOMRData parseResult(BufferedInputStream bis)
			throws ParserConfigurationException, IOException, SAXException,
			DOMException {

		MPOMRData returnValue = new MPOMRData();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(bis);
		Element root = doc.getDocumentElement();

		// getElementsByTagName searches all descendants of the root in document order, so a nested
		// RESULT is found, but the root element itself is not matched.
		NodeList list = root.getElementsByTagName("RESULT");

		if (list != null && list.getLength() > 0) {
			Element elem = (Element) list.item(0);
			Node tmpNode = elem.getFirstChild();

			// Text and comment nodes between the children are skipped by the node type check.
			while (tmpNode != null) {
				// Element
				if (tmpNode.getNodeType() == Node.ELEMENT_NODE) {
					String tagString = tmpNode.getNodeName();
					String data = "";
					// An empty element yields an empty string; if its first child is another
					// element, the DOM node value is null and null is stored.
					if (tmpNode.getFirstChild() != null)
						data = tmpNode.getFirstChild().getNodeValue();

					returnValue.putString(tagString, data);
				}
				tmpNode = tmpNode.getNextSibling();
			}
		} else {
			Log.e("MPOMR", "RETURN RESULT ERROR: OUTPUT NULL");
			// A reply without RESULT gives error 1400 but leaves resultCode unchanged.
			returnValue = setError("1400", "서버에서 작업이 실패하였습니다");
		}
		return returnValue;
	}

	public MPOMRData send() {
		// Multipart is used only when a real byte array is present.
		if (checkMultipart()) {
			return sendMultipartPost();
		} else {
			return sendPost();
		}
	}

	/**
	 * send HTTP Message by GET
	 * 
	 * @return result data
	 */
	public MPOMRData sendGet() {
		MPOMRData returnValue = new MPOMRData();
		URLConnection con = null;
		BufferedInputStream bis = null;

		try {
			String targetStrURL = "";
			if (list.size() > 0) {
				// Every non-file entry goes into the query string, e.g. base?a=1&b=2; an empty
				// list requests the bare URL.
				targetStrURL = "?" + HttpsRequestor.encodeString(list);
			}

			con = new URL(targetURL.toExternalForm() + targetStrURL)
					.openConnection();
			bis = new BufferedInputStream(con.getInputStream(),
					DEFAULT_BUFFER_SIZE);

			returnValue = parseResult(bis);

		} catch (MalformedURLException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1100", "서버 접속에 실패하였습니다");
			resultCode = -1;
		} catch (SAXException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1400", "서버에서 작업이 실패하였습니다");
			resultCode = -1;
		} catch (DOMException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1400", "서버에서 작업이 실패하였습니다");
			resultCode = -1;
		} catch (IOException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1000", "네트워크 사용이 불가능합니다");
			resultCode = -1;
		} catch (Exception e) {
			Log.e("MPOMR", "ERROR:" + e);
			returnValue = setError("5900",
					"죄송합니다. 잠시후 다시 이용해 주시기 바랍니다");
			resultCode = -1;
		} finally {
			// A close failure replaces even a successful parse result with error 5900.
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				Log.e("MPOMR", "ERROR:" + e.getMessage());
				returnValue = setError("5900",
						"죄송합니다. 잠시후 다시 이용해 주시기 바랍니다");
				resultCode = -1;
			}
		}

		return returnValue;
	}

	/**
	 * send HTTP Message by POST to targetURL URL
	 * 
	 * @return result data
	 */
	public MPOMRData sendPost() {
		MPOMRData returnValue = new MPOMRData();
		DataOutputStream dos = null;
		HttpTimer timeover = null;
		try {
			String data = "";
			HttpsURLConnection connection = null;

			if (list.size() > 0) {
				data = HttpsRequestor.encodeString(list);
			}

			connection = (HttpsURLConnection) targetURL.openConnection();
			// The HttpTimer gets the connection and timeout and is started before any network
			// step; it is stopped once the status arrives and again in finally for paths that
			// throw earlier.
			timeover = new HttpTimer(connection, timeout);
			timeover.start();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			// Installs the host-list check from getModifyVerificationHost on this connection only.
			connection.setHostnameVerifier(getModifyVerificationHost());

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			dos = new DataOutputStream(connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, which is enough because URLEncoder
			// output is ASCII.
			dos.writeBytes(data);
			dos.flush();

			// getResponseCode sends the request and waits for the status line; resultCode keeps it
			// even when it is not 200.
			resultCode = connection.getResponseCode();

			timeover.stopTimer();
			// Nulling the timer keeps finally from stopping it a second time.
			timeover = null;

			if (resultCode == HttpsURLConnection.HTTP_OK) {
				BufferedInputStream bis = new BufferedInputStream(
						connection.getInputStream(), DEFAULT_BUFFER_SIZE);
				try {
					returnValue = parseResult(bis);
				} finally {
					try {
						bis.close();
					} catch (IOException e) {
						Log.e("MPOMR", "ERROR:" + e.getMessage());
					}
				}
			} else {
				// Any non-200 status is reported as 1100 without reading the body.
				Log.e("MPOMR", "HTTP ERROR ResCpode:" + resultCode);
				returnValue = setError("1100", "서버 접속에 실패하였습니다");
			}

		} catch (MalformedURLException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1100", "서버 접속에 실패하였습니다");
			resultCode = -1;
		} catch (SAXException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1400", "서버에서 작업이 실패하였습니다");
			resultCode = -1;
		} catch (DOMException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1400", "서버에서 작업이 실패하였습니다");
			resultCode = -1;
		} catch (IOException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1000", "네트워크 사용이 불가능합니다");
			resultCode = -1;
		} catch (Exception e) {
			Log.e("MPOMR", "ERROR:" + e);
			returnValue = setError("5900",
					"죄송합니다. 잠시후 다시 이용해 주시기 바랍니다");
			resultCode = -1;
		} finally {
			if (timeover != null) {
				timeover.stopTimer();
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					Log.e("MPOMR", "ERROR:" + e.getMessage());
					returnValue = setError("5900",
							"죄송합니다. 잠시후 다시 이용해 주시기 바랍니다");
					resultCode = -1;
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					Log.e("MPOMR", "ERROR:" + e.getMessage());
					returnValue = setError("5900",
							"죄송합니다. 잠시후 다시 이용해 주시기 바랍니다");
					resultCode = -1;
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Performs the same POST exchange as sendPost but returns the raw response text from
	 * getStringFromInputStream instead of parsed XML; the result is null on a non-200 status or
	 * any exception, and resultCode tells these apart.
	 */
	public String sendPostNDK() {
		DataOutputStream dos = null;
		String httpResult = null;
		HttpTimer timeover = null;
		try {
			String data = "";
			HttpsURLConnection connection = null;

			if (list.size() > 0) {
				data = HttpsRequestor.encodeString(list);
			}

			connection = (HttpsURLConnection) targetURL.openConnection();
			timeover = new HttpTimer(connection, timeout);
			timeover.start();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			connection.setHostnameVerifier(getModifyVerificationHost());

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			dos = new DataOutputStream(connection.getOutputStream());
			dos.writeBytes(data);
			dos.flush();

			resultCode = connection.getResponseCode();

			timeover.stopTimer();

			if (resultCode == HttpsURLConnection.HTTP_OK) {
				InputStream is = connection.getInputStream();
				try {
					httpResult = getStringFromInputStream(is);
				} finally {
					is.close();
				}
			} else {
				Log.e("MPOMR", "HTTP ERROR ResCpode:" + resultCode);
			}

		} catch (Exception e) {
			Log.e("MPOMR", "ERROR:" + e);
			resultCode = -1;
		} finally {
			if (timeover != null) {
				timeover.stopTimer();
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					Log.e("MPOMR", "ERROR:" + e.getMessage());
					resultCode = -1;
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					Log.e("MPOMR", "ERROR:" + e.getMessage());
					resultCode = -1;
				}
			}
		}
		
		return httpResult;
	}

	/*
	 * sending multipart HTTP Message by POST to targetURL URL, returns result data
	 */
	public MPOMRData sendMultipartPost() {
		MPOMRData returnValue = new MPOMRData();
		HttpTimer timeover = null;
		try {
			HttpsURLConnection connection = (HttpsURLConnection) targetURL
					.openConnection();
			timeover = new HttpTimer(connection, timeout);
			timeover.start();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			connection.setHostnameVerifier(getModifyVerificationHost());

			connection.setRequestProperty("Connection", "Keep-Alive");

			// Method and headers must be set before setHTTPBody calls getOutputStream, which
			// connects; HttpURLConnection refuses header changes after that.
			setHTTPHeader(connection);
			setHTTPBody(connection);

			resultCode = connection.getResponseCode();

			timeover.stopTimer();

			if (resultCode == HttpsURLConnection.HTTP_OK) {
				BufferedInputStream bis = new BufferedInputStream(
						connection.getInputStream(), DEFAULT_BUFFER_SIZE);
				try {
					returnValue = parseResult(bis);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} finally {
					bis.close();
				}
			} else {
				Log.e("MPOMR", "HTTP ERROR ResCpode:" + resultCode);
				returnValue = setError("1100", "서버 접속에 실패하였습니다");
			}

		} catch (MalformedURLException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1100", "서버 접속에 실패하였습니다");
			resultCode = -1;
		} catch (SAXException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1400", "서버에서 작업이 실패하였습니다");
			resultCode = -1;
		} catch (DOMException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1400", "서버에서 작업이 실패하였습니다");
			resultCode = -1;
		} catch (IOException e) {
			Log.e("MPOMR", "ERROR:" + e.getMessage());
			returnValue = setError("1000", "네트워크 사용이 불가능합니다");
			resultCode = -1;
		} finally {
			if (timeover != null) {
				timeover.stopTimer();
			}
		}
		return returnValue;
	}

	/*******************************************
	 * Method for multipart message sending
	 *******************************************/

	public void setHTTPHeader(HttpsURLConnection connection)
			throws ProtocolException {
		// The boundary named here must match the one the body writers emit.
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + DELIMETER);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
	}

	public void setHTTPBody(HttpsURLConnection connection) throws IOException {
		BufferedOutputStream dos = new BufferedOutputStream(
				connection.getOutputStream());
		int cnt = list.size();
		final Object[] array = new Object[cnt];
		list.toArray(array);

		// Walks the list by entry: a String in the next slot means a two-slot parameter, anything
		// else a three-slot file, which moves i one extra step.
		int nextIndex = 0;
		int i = 0;
		while (i < cnt) {
			// Send Multipart Header
			setMultipartHeader(dos, array, i);

			// send parameters
			if (array[(i + 1)] instanceof String) {
				setParameterNames(dos, array, i); // names
			}
			// send binary data
			else {
				setFileAttachment(dos, array, i);
				i = i + 1; // file entries carry an extra data type element
			}
			nextIndex = i + 2; // set next element's index

			// The closing boundary is written when fewer than two slots remain; e.g. for [a, 1, f,
			// bytes, jpg] the parameter gives nextIndex 2, the file moves i to 3 and nextIndex to
			// 5, equal to the size, so the body ends.
			if (nextIndex == cnt) {
				setEndBoundary(dos);
				break;
			} else if (nextIndex + 1 == cnt) {
				setEndBoundary(dos);
				break;
			} else {
				i = nextIndex; // control index value
			}
		}
		dos.flush();
		// Closing the stream completes the request body before sendMultipartPost asks for the
		// response code.
		dos.close();
	}

	/**
	 * Opens a part with the boundary line and the Content-Disposition name, leaving the line open
	 * so setFileAttachment can append the filename.
	 */
	public void setMultipartHeader(BufferedOutputStream dos, Object[] array,
			int i) throws IOException {
		dos.write(TWO_DASH.getBytes());
		dos.write(DELIMETER.getBytes());
		dos.write(CRLF.getBytes());

		dos.write(DISPOSITION.getBytes());
		dos.write(QUTATION.getBytes());
		dos.write(((String) array[i]).getBytes());

		dos.write(QUTATION.getBytes());
	}

	public void setParameterNames(BufferedOutputStream dos, Object[] array,
			int i) throws IOException {
		// The blank line ends the part headers; the value is written in the platform default
		// charset.
		dos.write(CRLF.getBytes());
		dos.write(CRLF.getBytes());
		dos.write(((String) array[i + 1]).getBytes());
		dos.write(CRLF.getBytes());
	}

	public void setFileAttachment(BufferedOutputStream dos, Object[] array,
			int i) throws IOException {
		// The filename comes from MPOMRUtil.getFileName with the entry name and data type; a
		// NullData entry gets an empty quoted filename and no content bytes.
		if (array[i + 1] instanceof byte[]) {
			dos.write(FILE_NAME.getBytes());
			dos.write(QUTATION.getBytes());
			dos.write(MPOMRUtil.getFileName((String) array[i],
					(String) array[i + 2]).getBytes());
		} else {
			dos.write(FILE_NAME.getBytes());
			dos.write(QUTATION.getBytes());
		}
		dos.write(QUTATION.getBytes());
		dos.write(CRLF.getBytes());

		dos.write(CONTENT_TYPE.getBytes());
		dos.write(CRLF.getBytes());
		dos.write(CRLF.getBytes());

		if (array[i + 1] instanceof byte[]) {
			dos.write((byte[]) array[i + 1]);
		}

		// CRLF ends the content before the next boundary line.
		dos.write(CRLF.getBytes());
	}

	/**
	 * The closing marker is the boundary followed by two dashes.
	 */
	public void setEndBoundary(BufferedOutputStream dos) throws IOException {
		dos.write(TWO_DASH.getBytes());
		dos.write(DELIMETER.getBytes());
		dos.write(TWO_DASH.getBytes());
		dos.write(CRLF.getBytes());
	}

	/**
	 * Builds name=value pairs with URLEncoder.encode, which uses the platform default charset,
	 * joined by '&'.
	 */
	private static String encodeString(ArrayList<Object> list) {
		StringBuffer stringBuffer = new StringBuffer(256);
		int cnt = list.size();
		final Object[] array = new Object[cnt];
		list.toArray(array);
		// just send string message
		for (int i = 0; i < cnt; i = i + 2) {
			// jump if binary or empty file data found
			if (array[i + 1] instanceof byte[]
					|| array[i + 1] instanceof NullData) {
				// This extra step plus the loop's two skips all three slots of a file entry, e.g.
				// [a, 1, f, bytes, jpg, b, 2] encodes to a=1&b=2.
				i = i + 1;
				continue;
			}
			stringBuffer.append(URLEncoder.encode((String) array[i]));
			stringBuffer.append('=');
			stringBuffer.append(URLEncoder.encode((String) array[i + 1]));

			// A separator is added whenever more slots follow this pair.
			if (i + 2 < cnt) {
				stringBuffer.append('&');
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Milliseconds; applied to the connect and read timeouts and to the HttpTimer on the next
	 * POST.
	 */
	public void setTimeout(int millSecond) {
		timeout = millSecond;
	}

	@Override
	public MPOMRData setError(String code, String msg) {
		MPOMRData errorData = new MPOMRData();
		errorData.putString("RC", code);
		errorData.putString("RM", msg);

		return errorData;
	}

}
