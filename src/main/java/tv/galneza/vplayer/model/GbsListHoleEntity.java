/*
 * Stores seven text fields for one hole, each with a plain getter and setter.
 */
package tv.galneza.vplayer.model;

/**
 * One hole of a group's round; status "2" is shown as started, any other value as "未开始".
 */
public class GbsListHoleEntity {

	private String id;
	private String name;
	private String game_id;
	private String round_id;
	/**
	 * game_id, round_id and group_id place the hole under its group, round and game.
	 */
	private String group_id;
	/**
	 * par is text, so any arithmetic on it needs parsing first.
	 */
	private String par;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPar() {
		return par;
	}

	public void setPar(String par) {
		this.par = par;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
