/*
 * Holds numeric error codes and static helpers that sort an error code by its leading digits.
 * convertToInt parses a code string and falls back to INVALID_ERROR. The two predicates decide
 * whether an error is hidden or shown with the generic text built by makeDefaultErrorMessage. Each
 * int overload converts with String.valueOf and delegates to the string version.
 */
package Com.weldano.minit;

import android.text.TextUtils;

public class SSOError  {

	public static final int INVALID_ERROR = -1;
	public static final int CODE_0 = 0;
	public static final int CODE_1001 = 1001;
	public static final int CODE_1002 = 1002;
	public static final int CODE_1003 = 1003;
	public static final int CODE_1004 = 1004;
	public static final int CODE_1005 = 1005;
	public static final int CODE_1006 = 1006;
	public static final int CODE_1007 = 1007;
	public static final int CODE_1008 = 1008;
	public static final int CODE_1101 = 1101;
	public static final int CODE_1102 = 1102;
	public static final int CODE_1103 = 1103;
	public static final int CODE_1201 = 1201;
	public static final int CODE_1203 = 1203;
	public static final int CODE_1301 = 1301;
	public static final int CODE_1302 = 1302;
	public static final int CODE_1500 = 1500;
	public static final int CODE_3101 = 3101;
	public static final int CODE_3110 = 3110;
	public static final int CODE_3113 = 3113;
	public static final int CODE_4001 = 4001;
	public static final int CODE_4004 = 4004;
	public static final int CODE_5001 = 5001;
	public static final int CODE_5002 = 5002;
	public static final int CODE_5301 = 5301;
	public static final int CODE_5311 = 5311;
	public static final int CODE_5312 = 5312;
	public static final int CODE_5313 = 5313;

	/**
	 * Null, empty or non-numeric input returns -1. For example, "1003" gives 1003, while "abc"
	 * prints a stack trace and gives -1.
	 */
	public static int convertToInt(String errorCode) {
		int code = INVALID_ERROR;
		if (!TextUtils.isEmpty(errorCode)) {
			try {
				code = Integer.parseInt(errorCode);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return code;
	}

	/**
	 * This is a plain prefix test on the text. "1500", "1501", "3101" and "3113" match, and so
	 * does null or empty. "1005" and "5301" do not.
	 */
	public static boolean isNoExposureError(String errorCode) {
		if (TextUtils.isEmpty(errorCode)
				|| errorCode.startsWith("15")
				|| errorCode.startsWith("3"))	return true;

		return false;
	}

	/**
	 * String.valueOf never returns an empty string, so INVALID_ERROR becomes "-1" and does not
	 * match here.
	 */
	public static boolean isNoExposureError(int errorCode) {
		return isNoExposureError(String.valueOf(errorCode));
	}


	/**
	 * True for null or empty, or for codes starting with "40" or "50". For example, 4004 and 5002
	 * match, but 5301 does not because it starts with "53".
	 */
	public static boolean isDefaultMessageError(String errorCode) {
		if (TextUtils.isEmpty(errorCode)
				|| errorCode.startsWith("40")
				|| errorCode.startsWith("50"))	return true;

		return false;
	}

	public static boolean isDefaultMessageError(int errorCode) {
		return isDefaultMessageError(String.valueOf(errorCode));
	}

	/**
	 * Joins three fixed lines with newlines. A non-empty code is appended in parentheses directly
	 * after the last line, as in "...(4001)"; nothing is appended for null or empty.
	 */
	public static String makeDefaultErrorMessage(String errorCode) {
		return new StringBuilder()
				.append("일시적으로 접속이 지연되고 있습니다.")
				.append("\n")
				.append("잠시 후 다시 접속하여 주시기 바랍니다.")
				.append("\n")
				.append("사용에 불편을 드려 대단히 죄송합니다. 감사합니다.")
				.append(TextUtils.isEmpty(errorCode) ? "" : "(" + errorCode + ")").toString();
	}
}
