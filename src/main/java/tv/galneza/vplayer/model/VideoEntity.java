/*
 * Holds one video item as thirteen plain String fields, each with a getter and a setter. Nothing
 * is parsed, checked or converted, so any field stays null until a parser sets it. Being
 * Serializable lets the whole object travel in an Intent extra.
 */
package tv.galneza.vplayer.model;

import java.io.Serializable;

/**
 * A tv or video item. List parsers fill the list fields, detail parsers the id, title, keywords,
 * body, flv1 and videourl. It travels in the "videoEntity" Intent extra.
 */
public class VideoEntity implements Serializable {

	/**
	 * Fixed at 1 so the stream ID does not change when fields are added or removed. An older
	 * stream then still reads, with fields it lacks left null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String typeid;
	/**
	 * Kept as text like every other field, so a count arrives here unparsed and callers must
	 * convert it themselves.
	 */
	private String click;
	private String title;
	private String shorttitle;
	private String litpic;
	/**
	 * Stored as the raw string given; no date format is checked or applied here.
	 */
	private String senddate;
	private String description;
	private String litpicinfo;
	private String keywords;
	private String body;
	private String flv1;
	private String videourl;

	public String getId() {
		return id;
	}

	/**
	 * Each setter stores the reference as given: no trimming, no null check and no copy.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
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

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLitpicinfo() {
		return litpicinfo;
	}

	public void setLitpicinfo(String litpicinfo) {
		this.litpicinfo = litpicinfo;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFlv1() {
		return flv1;
	}

	public void setFlv1(String flv1) {
		this.flv1 = flv1;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
}
