package Com.weldano.minit.component.setting.model;

/**
 * 설정 액션값
 * CALL = 음성
 * SMS = 단문
 * DATA = 데이터
 * 데이터 없음 = NO
 */
public enum SettingAction {
	/**
	 * parsWidgetData fills only the CALL, SMS and DATA keys.
	 */
	CALL, SMS, DATA, NO
}
