package Com.weldano.minit.common.util;

/**
 * Korean initial-consonant search for the contact pickers: "ㄱㅎ" matches "김현", and plain characters match
 * themselves.
 */
public class SoundSearcher {
	private static final char HANGUL_BEGIN = 0xAC00;
	private static final char HANGUL_END = 0xD7A3;
	private static final char[] INITIALS = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ',
			'ㅌ', 'ㅍ', 'ㅎ'};

	public static boolean isInitialSound(char c) {
		for (char i : INITIALS) {
			if (i == c) return true;
		}
		return false;
	}

	private static char getInitialSound(char c) {
		if (c < HANGUL_BEGIN || c > HANGUL_END) return c;
		return INITIALS[(c - HANGUL_BEGIN) / (21 * 28)];
	}

	/** Whether keyword occurs in value, an initial consonant of the keyword matching any syllable it begins. */
	public static boolean matchString(String value, String keyword) {
		if (value == null || keyword == null) return false;
		int n = value.length() - keyword.length();
		for (int i = 0; i <= n; i++) {
			int j = 0;
			for (; j < keyword.length(); j++) {
				char k = keyword.charAt(j), v = value.charAt(i + j);
				if (isInitialSound(k) ? getInitialSound(v) != k : v != k) break;
			}
			if (j == keyword.length()) return true;
		}
		return false;
	}
}
