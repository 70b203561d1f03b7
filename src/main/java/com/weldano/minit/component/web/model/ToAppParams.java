package Com.weldano.minit.component.web.model;

/**
 * The parameters of a toapp: keyword for the map screens, as WebUtil.parseToAppParams splits them.
 */
public class ToAppParams {
	private String longitude;
	private String latitude;
	private String dist;
	private String mode;
	private String area1;
	private String area2;
	private String codeArea1;
	private String codeArea2;
	private String cate_cd;
	private String other;

	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public String getLatitude() { return latitude; }
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public String getDist() { return dist; }
	public void setDist(String dist) { this.dist = dist; }
	public String getMode() { return mode; }
	public void setMode(String mode) { this.mode = mode; }
	public String getArea1() { return area1; }
	public void setArea1(String area1) { this.area1 = area1; }
	public String getArea2() { return area2; }
	public void setArea2(String area2) { this.area2 = area2; }
	public String getCodeArea1() { return codeArea1; }
	public void setCodeArea1(String codeArea1) { this.codeArea1 = codeArea1; }
	public String getCodeArea2() { return codeArea2; }
	public void setCodeArea2(String codeArea2) { this.codeArea2 = codeArea2; }
	public String getCate_cd() { return cate_cd; }
	public void setCate_cd(String cate_cd) { this.cate_cd = cate_cd; }
	public String getOther() { return other; }
	public void setOther(String other) { this.other = other; }
}
