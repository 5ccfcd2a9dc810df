/*
 * Holds six text fields that describe a start-screen background, with a getter and setter for each
 * and no checks on the values.
 */
package tv.galneza.vplayer.model;

/**
 * The start screen background, read from the first startview-list entry.
 */
public class BackgroundInfo {

	private String name;
	private String resolution;
	private String size;
	/**
	 * Two picture fields, one small and one large, each kept as given with no size check.
	 */
	private String pic_small;
	private String pic_large;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPic_small() {
		return pic_small;
	}

	public void setPic_small(String pic_small) {
		this.pic_small = pic_small;
	}

	public String getPic_large() {
		return pic_large;
	}

	public void setPic_large(String pic_large) {
		this.pic_large = pic_large;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Prints all six fields in declaration order; a field that was never set appears as
		// "null".
		return "BackgroundInfo [name=" + name + ", resolution=" + resolution
				+ ", size=" + size + ", pic_small=" + pic_small + ", pic_large="
				+ pic_large + ", description=" + description + "]";
	}
}
