package Com.weldano.minit.common.view.model;

/**
 * @ingroup TopBar
 * @class TopMenuType
 * @brief <pre>
 * 화면별 탑메뉴 타입 구분
 * </pre>
 */
public enum TopMenuType 
{
	/**
	 * ordinal() and values() follow this declaration order, so reordering shifts them.
	 */
	LOGIN, // 로그인 전
	ALLMENU, // 전체메뉴
	SUB, // 서브메뉴
	MAP; // 지도
}
