/*
 * Gathers the text of six known tags into a string map as the base response parser reports
 * character data for the current start tag, and exposes that map through getData.
 */
package Com.weldano.minit.component.login.model;

import Com.weldano.minit.common.http.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class NomemberLoginRs extends BaseResponse {
	public static final String RESULT_CODE = "resultCode";
	public static final String RESULT_MESSAGE = "resultMessage";
	public static final String SVC_NUM = "svcNum";
	public static final String SVC_MGMT_NUM = "svcMgmtNum";
	public static final String CUST_NM = "custNm";
	public static final String GRADE = "grade";

	private Map<String, String> data = new HashMap<String, String>();

	/**
	 * Stores the text under the current start tag; text under any other tag is dropped, and a
	 * repeated call for the same tag overwrites the earlier value.
	 */
	@Override
	protected void characters(String string) {
		if (getStartTag().equals(RESULT_CODE)) {
			data.put(RESULT_CODE, string);
		} else if (getStartTag().equals(RESULT_MESSAGE)) {
			data.put(RESULT_MESSAGE, string);
		} else if (getStartTag().equals(SVC_NUM)) {
			data.put(SVC_NUM, string);
		} else if (getStartTag().equals(CUST_NM)) {
			data.put(CUST_NM, string);
		} else if (getStartTag().equals(GRADE)) {
			data.put(GRADE, string);
		} else if (getStartTag().equals(SVC_MGMT_NUM)) {
			data.put(SVC_MGMT_NUM, string);
		}

	}

	@Override
	public Map<String, String> getData() {
		// Returns the live map itself, so changes made by callers are visible to this object.
		return this.data;
	}
}
