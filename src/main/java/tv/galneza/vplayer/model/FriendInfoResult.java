/*
 * Holds no state and adds no behaviour beyond what Object provides.
 */
package tv.galneza.vplayer.model;

public class FriendInfoResult {
}
