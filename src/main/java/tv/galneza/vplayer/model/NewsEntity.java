/*
 * Holds the text fields of one news article, each with a plain getter and setter. It implements
 * Serializable so that a whole article fits in an Intent extra.
 */
package tv.galneza.vplayer.model;

import java.io.Serializable;

/**
 * A news article. parseNewsData fills the list fields, parseNewsDetailData the writer, source
 * and body. It travels in the "newsEntity" Intent extra.
 */
public class NewsEntity implements Serializable {

	/**
	 * An explicit serialVersionUID replaces the one Java would compute from the class shape, so
	 * adding or removing fields does not by itself make older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, so all of them serialize without extra work; a field that was never
	 * set stays null.
	 */
	private String id;
	private String typeid;
	/**
	 * click is text, so the count it holds is displayed exactly as sent.
	 */
	private String click;
	private String title;
	private String shorttitle;
	private String litpic;
	private String senddate;
	private String description;
	private String litpicinfo;
	/**
	 * writer, source and body stay null on an entity built only from list data, until the detail
	 * parse sets them.
	 */
	private String writer;
	private String source;
	private String body;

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

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
