/*
 * Carries nine text fields about one client version, each with a plain getter and setter and no
 * parsing or validation.
 */
package tv.galneza.vplayer.model;

/**
 * A client version, as one entry of update carries it.
 */
public class ClientVersionEntity {

	private String id;
	private String appname;
	private String apkname;
	private String downloadurl;
	private String vername;
	/**
	 * vercode is kept as text, so comparing it with a numeric version code needs parsing first.
	 */
	private String vercode;
	private String updatetime;
	/**
	 * apkfilesize and updatetime are also stored as text, in whatever format the server sends.
	 */
	private String apkfilesize;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getApkname() {
		return apkname;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getVername() {
		return vername;
	}

	public void setVername(String vername) {
		this.vername = vername;
	}

	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getApkfilesize() {
		return apkfilesize;
	}

	public void setApkfilesize(String apkfilesize) {
		this.apkfilesize = apkfilesize;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
