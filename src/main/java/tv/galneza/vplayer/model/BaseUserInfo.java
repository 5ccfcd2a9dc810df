/*
 * A mutable bean for a user's profile, counters and flags, with one getter and one setter per
 * field and no checks or logic. Every field starts null until its setter is called. The flags are
 * mixed: is_followed is a String while is_verified and isInBlackList are Integers, so callers
 * compare them differently.
 */
package tv.galneza.vplayer.model;

import java.util.HashMap;

public class BaseUserInfo {
	private String uid;
	private String uname;
	private String province;
	private String city;
	private String location;
	private String face;
	private String space;
	private String sex;
	/**
	 * The counters are boxed Integers, so a missing count stays null, and unboxing it into an int
	 * throws NullPointerException.
	 */
	private Integer weibo_count;
	private Integer isInBlackList;
	private Integer favorite_count;
	private Integer followers_count;
	private Integer followed_count;
	private String is_followed;
	private Integer is_verified;
	/**
	 * Posts are keyed by String.
	 */
	private HashMap<String, BaseWeiboInfo> weibo;
	

	public Integer getIsInBlackList() {
		return isInBlackList;
	}

	public void setIsInBlackList(Integer isInBlackList) {
		this.isInBlackList = isInBlackList;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Integer getWeibo_count() {
		return weibo_count;
	}

	public void setWeibo_count(Integer weibo_count) {
		this.weibo_count = weibo_count;
	}

	public Integer getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(Integer favorite_count) {
		this.favorite_count = favorite_count;
	}

	public Integer getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(Integer followers_count) {
		this.followers_count = followers_count;
	}

	public Integer getFollowed_count() {
		return followed_count;
	}

	public void setFollowed_count(Integer followed_count) {
		this.followed_count = followed_count;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

	public Integer getIs_verified() {
		return is_verified;
	}

	public void setIs_verified(Integer is_verified) {
		this.is_verified = is_verified;
	}

	/**
	 * Returns the stored map itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public HashMap<String, BaseWeiboInfo> getWeibo() {
		return weibo;
	}

	/**
	 * Keeps the given map reference, so later changes the caller makes to that map are shared with
	 * this object.
	 */
	public void setWeibo(HashMap<String, BaseWeiboInfo> weibo) {
		this.weibo = weibo;
	}
}
