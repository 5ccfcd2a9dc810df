/*
 * Stores eight text fields for one round, each with a plain getter and setter and no parsing.
 */
package tv.galneza.vplayer.model;

/**
 * One round of a golf game.
 */
public class GbsListRoundEntity {

	private String id;
	/**
	 * game_id links the round to its game by id.
	 */
	private String game_id;
	private String name;
	/**
	 * type and team are raw text, and no allowed values are checked here.
	 */
	private String type;
	private String team;
	/**
	 * start_date and end_date stay as text, so ordering rounds by date needs parsing first.
	 */
	private String start_date;
	private String end_date;
	private String status;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
