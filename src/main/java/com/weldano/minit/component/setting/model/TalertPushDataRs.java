/*
 * Collects resultCode and resultMessage text from a parsed response; getData returns null, so
 * results are read only through the two getters.
 */
package Com.weldano.minit.component.setting.model;

import Com.weldano.minit.common.http.model.BaseResponse;

/**
 * 사용자가 가입한 Talert Push 서비스 상태조회 response parser
 */
public class TalertPushDataRs extends BaseResponse {
	private static final String RESULT_CODE = "resultCode";

	private static final String RESULT_MESSAGE = "resultMessage";

	private String resultCode = "";
	private String resultMessage = "";


	@Override
	public Object getData() {
		return null;
	}

	@Override
	protected void characters(String s) {
		if (getStartTag().equals(RESULT_CODE)) {
			resultCode = s;
		} else if (getStartTag().equals(RESULT_MESSAGE)) {
			// Message text is appended, so text that arrives over several calls is joined, while
			// resultCode keeps only the last piece.
			resultMessage += s;
		}
	}
	
	public String getResultString() {
		return resultCode;
	}
	
	public String getResultMessageString() {
		return resultMessage;
	}
}
