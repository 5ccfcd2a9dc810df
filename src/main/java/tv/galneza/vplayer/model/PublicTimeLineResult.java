/*
 * A mutable holder for one timeline post: the post and author ids, text, times, source, repost and
 * deletion markers, author name and face, and a favourite flag. It is built either from all
 * seventeen values through the full constructor or empty and then filled through setters, and it
 * holds no logic beyond storing and returning them. Most fields are raw Strings, so callers parse
 * any numbers or times themselves.
 */
package tv.galneza.vplayer.model;

public class PublicTimeLineResult {
	private String weibo_id;
	private String uid;
	private String content;
	private String ctime;
	private String from;
	private String comment;
	private String transpond_id;
	private String transpond;
	private String type;
	/**
	 * Declared as Object so any payload fits here, which means callers must test its type with
	 * instanceof before casting or a ClassCastException follows.
	 */
	private Object type_data;
	/**
	 * A boxed Boolean, so testing an unset value in an if statement unboxes null and throws
	 * NullPointerException.
	 */
	private Boolean from_data;
	private String isdel;
	private String uname;
	private String face;
	/**
	 * A plain String, not a nested post object.
	 */
	private String transpond_data;
	private String timestamp;
	/**
	 * The only Integer field, whereas the other flags such as isdel are Strings.
	 */
	private Integer favorited;

	public PublicTimeLineResult() {
		super();
	}

	/**
	 * Arguments follow field order. Sixteen of them are object types that accept null, and
	 * adjacent Strings can be swapped without a compile error, so match positions carefully.
	 */
	public PublicTimeLineResult(String weibo_id, String uid, String content,
			String ctime, String from, String comment, String transpond_id,
			String transpond, String type, Object type_data,
			Boolean from_data, String isdel, String uname, String face,
			String transpond_data, String timestamp, Integer favorited) {
		super();
		this.weibo_id = weibo_id;
		this.uid = uid;
		this.content = content;
		this.ctime = ctime;
		this.from = from;
		this.comment = comment;
		this.transpond_id = transpond_id;
		this.transpond = transpond;
		this.type = type;
		this.type_data = type_data;
		this.from_data = from_data;
		this.isdel = isdel;
		this.uname = uname;
		this.face = face;
		this.transpond_data = transpond_data;
		this.timestamp = timestamp;
		this.favorited = favorited;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTranspond_id() {
		return transpond_id;
	}

	public void setTranspond_id(String transpond_id) {
		this.transpond_id = transpond_id;
	}

	public String getTranspond() {
		return transpond;
	}

	public void setTranspond(String transpond) {
		this.transpond = transpond;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getType_data() {
		return type_data;
	}

	public void setType_data(Object type_data) {
		this.type_data = type_data;
	}

	public Boolean getFrom_data() {
		return from_data;
	}

	public void setFrom_data(Boolean from_data) {
		this.from_data = from_data;
	}

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getTranspond_data() {
		return transpond_data;
	}

	public void setTranspond_data(String transpond_data) {
		this.transpond_data = transpond_data;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getFavorited() {
		return favorited;
	}

	public void setFavorited(Integer favorited) {
		this.favorited = favorited;
	}
}
