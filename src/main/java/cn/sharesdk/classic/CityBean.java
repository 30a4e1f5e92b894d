package cn.sharesdk.classic;

/**
 * A city of the city picker; iskg is 1 for the first city of its letter group.
 */
public class CityBean {

	private String cityname;
	private String wid;
	private String letter;
	private String type;
	private int iskg;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIskg() {
		return iskg;
	}

	public void setIskg(int iskg) {
		this.iskg = iskg;
	}

}
