/*
 * Stores seven text fields for one golf game, each with a getter and setter; no field is parsed or
 * checked.
 */
package tv.galneza.vplayer.model;

/**
 * One golf game of the score service.
 */
public class GbsListGameEntity {

	private String id;
	private String name;
	private String organizer;
	private String course;
	/**
	 * Start and end dates stay as the server's text; no date type is built from them.
	 */
	private String start_date;
	private String end_date;
	/**
	 * status is raw text, and no set of allowed values is enforced here.
	 */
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

	public String getOrganizer() {
		return organizer;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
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
