package Com.weldano.minit.common.model;

/**
 * One viewInfo of the version check answer: a web view id and the URL the back key leads to from it.
 */
public class ViewInfo {
	private String viewId;
	private String backUrl;

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}
}
