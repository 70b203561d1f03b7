package com.ellazo.smart.common.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream관련 Util
 */
public class StreamUtils {

    /**
     * 주어진 stream으로 부터 주어진 buffer에 length크기만큼 데이터를 채운다.
     * @param is Input Stream
     * @param buffer 읽어들인 내용을 담을 buffer
     * @param length 읽어 들일 데이터 길이
     * @return 읽어들인 길이를 리턴한다.
     * @exception IOException
     */
    public static int read(InputStream is, byte[] buffer, int length) throws IOException {
        if (buffer.length < length)
            throw new IllegalArgumentException("buffer length is too short!!");


        int offset = 0;

        // Loops until length bytes are read or the stream ends. A return below length means end of
        // stream. With length 0, read returns 0 and the loop ends at once.
        for (int readcount = 0; (readcount = is.read(buffer,offset,length-offset)) > 0;) {
            offset += readcount;
        }
        return offset;
    }

    /**
     * 주어진 stream으로 부터 주어진 buffer에 지정된 만큼만 데이터를 채운다.
     * @param is Input Stream
     * @param buffer 읽어들인 내용을 담을 buffer
     * @return 읽어들인 길이를 리턴한다.
     * @exception IOException
     */
    public static int fillBuffer(InputStream is, byte[] buffer) throws IOException {

        int offset = 0;

        // Same as read, but fills the whole buffer. A short count means the stream ended first.
        for (int readcount = 0; (readcount = is.read(buffer,offset,buffer.length-offset)) > 0;) {
            offset += readcount;
        }
        return offset;
    }
}
