/*
 * A Serializable value object for an image entry with ten String fields. It is filled either all
 * at once through the full constructor or one field at a time through setters after the empty
 * constructor. Nothing is parsed or checked, so ids, dates and URL text stay as raw strings, and
 * toString prints every field in declaration order for logging.
 */
package tv.galneza.vplayer.model;

import java.io.Serializable;

public class ImageEntity implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after rebuilds, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String typeid;
	private String title;
	private String shorttitle;
	private String senddate;
	private String body;
	private String litpic;
	/**
	 * A single String rather than a list, so any splitting into separate URLs happens outside this
	 * class.
	 */
	private String imgurls;
	private String imgtext;
	private String litpicinfo;

	/**
	 * Leaves every field null so the object can be filled through setters afterwards.
	 */
	public ImageEntity() {
	}

	/**
	 * Arguments follow field order, and all ten are Strings, so swapping two of them still
	 * compiles and silently stores values in the wrong fields.
	 */
	public ImageEntity(String id, String typeid, String title,
			String shorttitle, String senddate, String body, String litpic,
			String imgurls, String imgtext, String litpicinfo) {
		this.id = id;
		this.typeid = typeid;
		this.title = title;
		this.shorttitle = shorttitle;
		this.senddate = senddate;
		this.body = body;
		this.litpic = litpic;
		this.imgurls = imgurls;
		this.imgtext = imgtext;
		this.litpicinfo = litpicinfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getImgurls() {
		return imgurls;
	}

	public void setImgurls(String imgurls) {
		this.imgurls = imgurls;
	}

	public String getImgtext() {
		return imgtext;
	}

	public void setImgtext(String imgtext) {
		this.imgtext = imgtext;
	}

	public String getLitpicinfo() {
		return litpicinfo;
	}

	public void setLitpicinfo(String litpicinfo) {
		this.litpicinfo = litpicinfo;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, because string concatenation converts them that way.
		return "ImageEntity [id=" + id + ", typeid=" + typeid + ", title="
				+ title + ", shorttitle=" + shorttitle + ", senddate="
				+ senddate + ", body=" + body + ", litpic=" + litpic
				+ ", imgurls=" + imgurls + ", imgtext=" + imgtext
				+ ", litpicinfo=" + litpicinfo + "]";
	}

}
