/*
 * Small static string helpers: hyphenating phone numbers by length, formatting dates as digit-only
 * strings, and comparing dotted version strings.
 */
package Com.weldano.minit.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
	
	public static String displayFormatMdn(String mdn) {
		
		if(!TextUtils.isEmpty(mdn)){
			int length = mdn.length();
			StringBuilder sb = new StringBuilder();
			// For example, "1234567890" becomes "123-456-7890", and the 11-digit "12345678901"
			// becomes "123-4567-8901".
			if(10 == length) {
				sb.append(mdn.substring(0, 3)).append("-");
				sb.append(mdn.substring(3, 6)).append("-");
				sb.append(mdn.substring(6));
			} else if(11 == length) {
				sb.append(mdn.substring(0, 3)).append("-");
				sb.append(mdn.substring(3, 7)).append("-");
				sb.append(mdn.substring(7));
			} else {
				// Any other length is returned unchanged.
				sb.append(mdn);
			}
			mdn = sb.toString();
		}
		
		return mdn;
	}
	
	public static String simpleDateFormat(Date date) {
		
		// SimpleDateFormat uses the default locale and time zone; for example, noon on 5 March
		// 2021 gives "20210305".
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		
		return 	format.format(date);
	}
	
	public static String simpleDateTimeFormat(Date date) {
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		return 	format.format(date);
	}
	
	/**
	 * 버전 비교
	 * @param lastVer	최신버전  
	 * @param currentVer  현재버전
	 * @return 현재버전이 최신버전보다 낮으면 "Y", 아니면 "N"
	 */
	public static String compareVersion(String lastVer, String currentVer) {
		
		// Only the first five characters of lastVer are kept. For example, lastVer "1.2.3b" gives
		// "123" and currentVer "1.2.2" gives "122", so 122 < 123 yields "Y". A lastVer shorter
		// than five characters throws, and any non-digit left after removing dots throws
		// NumberFormatException.
		String lvs = lastVer.substring(0, 5).replace(".", "");
		String cvs = currentVer.replace(".", "");
		
		return Integer.valueOf(cvs) < Integer.valueOf(lvs) ? "Y" : "N";
	}
}
