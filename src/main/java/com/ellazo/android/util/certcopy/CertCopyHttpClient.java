/*
 * Posts form-encoded requests over HTTPS and returns the response body as text. Each public fetch
 * method runs the same sequence on the shared instance. openConnection builds a POST connection
 * and empties the params list, the method adds at most one pair, sendParams writes the pairs and
 * connects, and readResponse reads the body. disconnect then runs in a finally block whether or
 * not a step threw. The connection and params fields are instance state kept between calls, so
 * each call replaces what the previous one left.
 */
package com.ellazo.android.util.certcopy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.message.BasicNameValuePair;

public class CertCopyHttpClient {
	/**
	 * Created lazily by getInstance, and every caller of getInstance gets this one object.
	 */
	private static CertCopyHttpClient instance = null;
	private HttpsURLConnection connection = null;
	/**
	 * Holds the pairs for the next request body. openConnection clears it, so it holds only the
	 * pair the current fetch adds.
	 */
	private List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	
	/**
	 * A null list sends no body, as fetch does. Any failure while writing or connecting is
	 * rewrapped as CertCopyException, with the cause's message in brackets.
	 */
	private void sendParams(List<BasicNameValuePair> params) throws CertCopyException {
		try {
			if (params != null) {
				OutputStream os = connection.getOutputStream();
				BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				wr.write(encodeParams(params));
				wr.flush();
				wr.close();
				os.close();
			}
			
			// When a body was written, getOutputStream has already opened the connection and this
			// call has no further effect. For fetch, this is the call that opens it.
			connection.connect();
		} catch (Exception ex) {
			throw new CertCopyException("connect fail [" +
					ex.getMessage() + "]");
		}
	}
	
	private void disconnect() throws CertCopyException {
		if (connection != null) {
			connection.disconnect();
		}
	}
	
	/**
	 * Lazy singleton: the first call builds the instance and later calls return it.
	 */
	public static CertCopyHttpClient getInstance() {
		if (instance == null) {
			instance = new CertCopyHttpClient();
		}
		
		return instance;
	}
	
	/**
	 * Joins pairs as name=value with '&' between them, each side URL-encoded in UTF-8. For
	 * example, (authcode, "a b") gives "authcode=a+b", and an empty list gives an empty string.
	 */
	private String encodeParams(List<BasicNameValuePair> params) {
		boolean first = true;
		StringBuilder result = new StringBuilder();
		
		for (BasicNameValuePair pair : params) {
			if (first) {
				first = false;
			} else {
				result.append("&");
			}
			
			try {
				result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
		
		return result.toString();
	}
	
	private void openConnection(String urlStr) throws CertCopyException {
		URL url;
		
		if (urlStr.startsWith("https://") == false) {
			throw new CertCopyException("Not https URL : " + urlStr);
		}
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException ex) {
			throw new CertCopyException(ex.getMessage());
		}
		
		try {
			connection = (HttpsURLConnection)url.openConnection();
		} catch (IOException ex) {
			throw new CertCopyException(ex.getMessage());
		}
		
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "UTF-8");
			// Connect and read timeouts are both 1000 ms, so a server slower than one second fails
			// the fetch.
			connection.setConnectTimeout(1000);
			connection.setReadTimeout(1000);
		} catch (ProtocolException ex) {
			throw new CertCopyException(ex.getMessage());
		}
		
		// Clearing here drops pairs left from an earlier call, which is why addParam must come
		// after openConnection.
		params.clear();
	}
	
	private String readResponse() throws CertCopyException {
		String line;
        StringBuilder builder;
        BufferedReader reader;
        
        if (this.connection == null) {
        		throw new CertCopyException("connection is null");
        }
        
        try {
            builder = new StringBuilder();
            // Only status 200 yields a body, decoded with the platform default charset. Each line
            // gets a trailing '\n', so a body "a\r\nb" comes back as "a\nb\n".
            if (this.connection.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(
                		connection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                     builder.append(line + "\n");
                }
                reader.close();
                
                return builder.toString();
            } else {
                // Any other status returns null rather than throwing, so callers must check for
                // null.
                return null;
            }
        } catch (UnsupportedEncodingException uex) {
        		throw new CertCopyException(uex.getMessage());
        } catch (IOException ioex) {
        		throw new CertCopyException(ioex.getMessage());
        } 
	}
	
	private void addParam(String key, String value) {
		this.params.add(new BasicNameValuePair(key, value));
	}
	
	/**
	 * Sends a POST with no body and returns the body text, or null on a non-200 status.
	 */
	public String fetch(String urlStr) throws CertCopyException {
		this.openConnection(urlStr);
		
		try {
			this.sendParams(null);
			
			return this.readResponse();
		} catch (CertCopyException ex) {
			throw ex;
		} finally {
			this.disconnect();
		}
	}
	
	public String fetchByAuthCode(String urlStr, String authCode) throws CertCopyException {
		this.openConnection(urlStr);
		// The list was just cleared, so the body is exactly "authcode=" plus the encoded value.
		this.addParam("authcode", authCode);
			
		try {
			this.sendParams(this.params);
			
			return this.readResponse();
		} catch (CertCopyException ex) {
			throw ex;
		} finally {
			this.disconnect();
		}
	}
	
	/**
	 * Same flow as fetchByAuthCode, but the single parameter is named hash.
	 */
	public String fetchByHash(String urlStr, String hash) throws CertCopyException {
		this.openConnection(urlStr);
		this.addParam("hash", hash);
			
		try {
			this.sendParams(this.params);
			
			return this.readResponse();
		} catch (CertCopyException ex) {
			throw ex;
		} finally {
			this.disconnect();
		}
	}
}
