/*
 * Stores five text fields for one player group, each with a getter and setter and no checks.
 */
package tv.galneza.vplayer.model;

/**
 * One group of players in a round; player is the raw text the server sends.
 */
public class GbsListGroupEntity {

	private String id;
	private String name;
	/**
	 * game_id and round_id tie the group to its game and round by their ids, kept as text.
	 */
	private String game_id;
	private String round_id;
	private String player;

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

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}
}
