/*
 * A plain bean with getters and setters for three picture URL strings and an attachment id, with
 * no logic, and every field null until set.
 */
package tv.galneza.vplayer.model;

public class BaseTypeDataInfo {
	private String thumburl;
	private String thumbmiddleurl;
	private String picurl;
	/**
	 * Boxed Integer, so a missing id stays null, whereas TypeDataResult stores the same field as a
	 * String.
	 */
	private Integer attach_id;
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
	public Integer getAttach_id() {
		return attach_id;
	}
	public void setAttach_id(Integer attach_id) {
		this.attach_id = attach_id;
	}
}
