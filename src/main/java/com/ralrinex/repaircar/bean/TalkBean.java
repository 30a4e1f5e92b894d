package com.ralrinex.repaircar.bean;

/**
 * A chat bubble; type 1 is the other side, 0 is me; url is the head picture.
 */
public class TalkBean {

	private String msg;
	private int type;
	private String url;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
