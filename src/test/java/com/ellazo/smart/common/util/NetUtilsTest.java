package com.ellazo.smart.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.SmartNetServer;

public class NetUtilsTest {

	@Test
	public void messagesGoOutFramedAndTheAnswerComesBack() throws Exception {
		SmartNetServer server = new SmartNetServer(0);
		try {
			assertEquals("인증서 목록", NetUtils.sendAndReceiveNetMessage("127.0.0.1", server.getPort(), 5, "인증서 목록"));
			assertEquals("OK", NetUtils.sendAndReceiveNetMessage("127.0.0.1", server.getPort(), 23, "shutdown"));
			Thread.sleep(100);
			assertEquals(false, server.isRunning());
		} finally {
			server.close();
		}
	}
}
