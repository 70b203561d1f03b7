package com.ellazo.smart.common.util;

import static org.junit.Assert.assertEquals;

import com.ellazo.smart.common.net.NetHeader;
import com.ellazo.smart.common.net.NetHeaderFactory;
import com.ellazo.smart.common.net.NetMessage;
import com.ellazo.smart.common.net.NetMessageFactory;
import com.ellazo.smart.common.net.data.DataMessage;
import com.ellazo.smart.common.net.data.DataMessageGenerator;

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

	@Test
	public void aMessageIsMadeOfANewHeaderAndItsContent() throws Exception {
		byte[] content = DataMessageGenerator.generate("cert list").encode();
		NetHeader header = NetHeaderFactory.getInstance().getNewNetHeader();
		header.setType(5);
		header.setLength(content.length);
		NetMessage nm = NetMessageFactory.getInstance().getNetMessage(header, content, false);
		assertEquals(5, nm.getNetHeader().getType());
		assertEquals("cert list", new String(((DataMessage) nm.getDataMessage().get(0)).getContentBytes(), "UTF-8"));
	}
}
