/*
 * Defines the SERVICE_TYPE key and MIME-type constants for attachments; the text after '/' in each
 * becomes the file extension in MPOMRUtil.getFileName. It also offers an instance form of the
 * RC/RM error record.
 */
package com.weldano.mpomr.common;

import com.weldano.mpomr.data.MPOMRData;

public class Param implements MPOMR {
	public static final String SERVICE_TYPE = "SERVICE_TYPE";
	public static final String TYPE_GIF = "image/gif";
	public static final String TYPE_JPEG = "image/jpeg";
	public static final String TYPE_JPG = "image/jpg";
	public static final String TYPE_PNG = "image/png";
	public static final String TYPE_SIS = "image/sis";
	public static final String TYPE_MA3 = "audio/ma3";
	public static final String TYPE_MMF = "audio/mmf";
	public static final String TYPE_3GP = "video/3gp";
	public static final String TYPE_MP4 = "video/mp4";
	public static final String TYPE_MPG = "video/mpg";
	public static final String TYPE_SKM = "video/skm";
	
	
	/**
	 * Gives the same result as MPOMRUtil.setError, for code that holds a Param instance.
	 */
	public MPOMRData setError(String result_code, String result_message) {
		MPOMRData retdata = new MPOMRData();
		
		retdata.putString("RC", result_code);
		retdata.putString("RM", result_message);
		
		return retdata;
	}
}
