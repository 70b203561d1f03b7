package com.ellazo.smart.common.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;

/**
 * 파일처리를 위한 Util
 */
public class FileUtils {

	/**
	 * 주어진 filename을 가지고 있는 파일을 읽어 문자열로 만들어 리턴한다.
	 * @param filename 파일명
	 * @return 파일로 부터 읽은 문자열을 리턴한다.
	 */
	public static String getStringFromFile(String filename) throws IOException{
		// Returns null when filename is null, does not exist or is a directory. Bytes are always
		// decoded as EUC_KR, whatever the platform charset. Read errors propagate after the reader
		// is closed.
		String s = null; 
	    
		if( filename != null ){
	        File fd = new File( filename );
                
	        if( fd.exists() && !fd.isDirectory() ){
	            // The initial capacity comes from the byte count. Decoded characters may be fewer,
	            // which only oversizes the buffer.
	            StringWriter out = new StringWriter( (int)fd.length() );
	            char[] buffer = new char[1024];
	            Reader in = null;
	
	            try{
	                in = new InputStreamReader( new FileInputStream(fd),"EUC_KR" );
	                while( true )
	                {
	                    int readed = in.read( buffer );
	                    if( readed <= 0 )
	                        break;
	                    out.write( buffer, 0, readed );
	                }
	                out.flush();
	                s = out.toString();
	            }
	            finally
	            {
	                if( in != null )
	                {
	                    try
	                    {
	                        in.close();
	                    } catch( IOException ex ){}
	                }
	            }
	        }
		}
		return s;
	}
	
	/**
	 * 파일 내용을 모두 읽어 byte배열로 리턴한다.
	 * @param fileName fileName
	 * @return 파일 내용을 byte배열로 리턴한다.
	 */
	public static byte[] getBytesFromFile(String fileName){
		// Any failure, including a missing file, is swallowed and yields null rather than an
		// exception.
		FileInputStream fis = null;
		byte[] fileBytes = null;
		try{
			fis = new FileInputStream(fileName);
			fileBytes = readBtyesFromStream(fis);
		}
		
		catch( Exception ex ){
		}
		finally{
			if( fis != null )
			{
				try{ fis.close(); } catch( Exception ce ){}
			}
		}
		return fileBytes;
	}
	
	/**
	 * InputStream으로 부터 byte배열을 생성한다.
	 * 처음부터 끝까지 전체를 다 읽는다.
	 * 보통 File의 끝까지 읽어야 할 경우 사용한다.
	 */
	private static byte[] readBtyesFromStream( InputStream is )
			throws IOException
	{
		// Reads until read returns -1, so on a stream that never ends this blocks. The output
		// grows past 10 KB as needed.
		ByteArrayOutputStream bytearray = new ByteArrayOutputStream(10*1024);
		
		byte[] tempBytes = new byte[10*1024];
		int i = 0;
		while((i = is.read(tempBytes)) != -1){
			bytearray.write(tempBytes, 0, i);
		}
		
		return bytearray.toByteArray();
	}

	/**
	 * 주어진 정보로 파일 내용을 읽어 리턴한다.
	 * @param fileName 파일명
	 * @return 파일로 부터 읽은 문자열을 리턴한다.
	 */
	public static String readFile( String fileName )
	{
		// Bytes are decoded with the platform default charset. Errors are only logged to stderr,
		// and whatever was read so far is returned.
		FileInputStream fp = null;
				
		StringBuffer buf = new StringBuffer();
	
		try {
			fp = new FileInputStream(fileName);
	        int n;
	        byte b[];
	        
	        while ((n = fp.available()) > 0) {
	            b = new byte[n];
	            
	            if(fp.read(b) == -1)
	               break;
	            else
	            	buf.append(new String(b));
	        }
		}
		catch (IOException ioe) {
			System.err.println("FileUtils readFile() IOException. "+ ioe.toString());
		}
		finally {
			if (fp != null) {
	    		try { fp.close(); } catch (IOException ce) {
			    System.err.println("FileUtils readFile() FileInputStream close IOException. "+ ce.toString());
	    		}
			}
		}

		return buf.toString();
	}
	
	/**
	 * 주어진 내용을 정보를 참고하여 파일에 기록한다.
	 * @param dataStr 기록할 문자열
	 * @param fileName 파일명
	 * @param append 파일에 내용을 append할 것인지 기록한다.
	 */
	public static void writeFile( String dataStr, String fileName, boolean append ) throws IOException {
                
           // Creates or truncates the file unless append is true. The writer uses the platform
           // default charset. Close flushes the buffer, so it must run even after a failed write.
           // Close failures are only logged.
           BufferedWriter fw = null;
                
		try {
			fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, append)));
			fw.write(dataStr);
                }
		catch (IOException ioe) {
                    throw ioe;
		}
		finally {
			if (fw != null) {
	    		try { fw.close(); } catch (IOException ce) {
			    System.err.println("FileUtils writeFile() FileWriter close IOException. "+ ce.toString());
	    		}
			}
		}
        }
}
