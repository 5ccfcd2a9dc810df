package tv.galneza.vplayer.model;

/**
 * The answer of one HTTP request: message is the body text, already freed of a leading BOM.
 */
public class CommResult {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
