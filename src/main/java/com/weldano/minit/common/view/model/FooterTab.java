/*
 * Holds integer ids for the footer tabs, spaced ten million apart with NONE as zero, plus the
 * string key footerFilter.
 */
package Com.weldano.minit.common.view.model;

public class FooterTab
{
	public static final int NONE = 0;							///< 잘못된 탭
	public static final int HOME = 10000000;					///< 홈
	public static final int TALERT = 20000000;					///< TAlert
	public static final int RNM = 30000000;						///< RNM
	public static final int SETTING = 40000000;					///< 설정
	public static final int LOGIN = 50000000;					///< 로그인
	public static final int LOGOUT = 60000000;					///< 로그아웃
	
	public static final String FOOTER_FILTER = "footerFilter";
}
