/*
 * A plain bean holding three picture URL strings and an attachment id, built empty or from all
 * four values in field order. It matches BaseTypeDataInfo except that attach_id is a String here,
 * so copying it across needs parsing, for example "12" becomes 12, and non-numeric text throws
 * NumberFormatException.
 */
package tv.galneza.vplayer.model;

public class TypeDataResult {
	private String thumburl;
	private String thumbmiddleurl;
	private String picurl;
	private String attach_id;

	public TypeDataResult() {
		super();
	}

	/**
	 * All four arguments are Strings, so a swapped order compiles without complaint.
	 */
	public TypeDataResult(String thumburl, String thumbmiddleurl,
			String picurl, String attach_id) {
		super();
		this.thumburl = thumburl;
		this.thumbmiddleurl = thumbmiddleurl;
		this.picurl = picurl;
		this.attach_id = attach_id;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getThumbmiddleurl() {
		return thumbmiddleurl;
	}

	public void setThumbmiddleurl(String thumbmiddleurl) {
		this.thumbmiddleurl = thumbmiddleurl;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(String attach_id) {
		this.attach_id = attach_id;
	}
}
