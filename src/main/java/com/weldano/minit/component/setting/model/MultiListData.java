/*
 * Holds one row of a settings multi-select list, either a header or an item with a check state,
 * name, code and unit; after construction only the check state can change.
 */
package Com.weldano.minit.component.setting.model;

public class MultiListData {
	private boolean isHeader;
	private boolean mCheck;
	private String mName;
	private String mCode; // ServiceID

	private String mUnit; // Unit

	public MultiListData(boolean header, boolean check, String name,
			String code, String unit) {
		isHeader = header;
		mCheck = check;
		mName = name;
		mCode = code;
		mUnit = unit;
	}

	public void setCheck(boolean check) {
		mCheck = check;
	}

	public boolean getCheck() {
		return mCheck;
	}

	public String getName() {
		return mName;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public String getCode() {
		return mCode;
	}

	public String getUnit() {
		return mUnit;
	}
}
