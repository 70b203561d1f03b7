/*
 * Builds 6-byte network headers in one of three ways: by reading exactly six bytes from a stream,
 * by decoding a given array, or as an all-zero header ready to be filled in. A single shared
 * instance is created lazily behind a synchronized accessor.
 */
package com.ellazo.smart.common.net;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.smart.common.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public class NetHeaderFactory {
	public static final Logger log = LoggerFactory.getInstance().getLogger(NetHeaderFactory.class);
	
	private static NetHeaderFactory instance = null;

	// 싱글톤(Singleton) 패턴
	public static synchronized NetHeaderFactory getInstance() {
		if (instance == null) {
			instance = new NetHeaderFactory();
		}
		return instance;
	}

	private NetHeaderFactory() {
		super();
	}

	public NetHeader getNetHeader(InputStream is) throws IOException {

		byte[] buf = new byte[6];
        // Six bytes is the fixed header size, so a stream that ends before six bytes raises
        // IOException rather than yielding a partial header.
        int n=StreamUtils.fillBuffer(is, buf);
        if(n<6) {
            throw new IOException("cannot read NetHeader bytes!!! ("+n+", "+6+")");
        }
		return new NetHeaderImpl(buf);
	}
	
	public NetHeader getNetHeader(byte[] headerData) {
		return new NetHeaderImpl(headerData);
	}
	
	public NetHeader getNewNetHeader() {		
		return new NetHeaderImpl();
	}
}
