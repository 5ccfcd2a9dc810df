/*
 * Stores nine text fields for one message, each with a plain getter and setter and no checks.
 */
package tv.galneza.vplayer.model;

/**
 * One message posted on a hole.
 */
public class GbsListMessageEntity {

	/**
	 * GbsListMessageFragment puts id, pic, text and send_date into its list rows; it does not
	 * display the other fields.
	 */
	private String id;
	private String game_id;
	private String round_id;
	private String group_id;
	private String hole_id;
	/**
	 * send_date is shown exactly as sent, with no reformatting.
	 */
	private String send_date;
	private String text;
	private String pic;
	private String media_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getRound_id() {
		return round_id;
	}

	public void setRound_id(String round_id) {
		this.round_id = round_id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getHole_id() {
		return hole_id;
	}

	public void setHole_id(String hole_id) {
		this.hole_id = hole_id;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}
}
