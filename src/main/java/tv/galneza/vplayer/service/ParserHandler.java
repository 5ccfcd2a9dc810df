/*
 * Turns JSON response text from the server into model objects, lists of model objects or string
 * maps for the app's screens. Most methods share one shape: they skip null or empty input, parse
 * the text with org.json, look up one named top-level key (or first wrap a bare array under a
 * made-up key), and copy fields from the array elements into setters or map entries. Nothing is
 * shared between calls besides the log tag, so the methods can be called in any order and from any
 * caller. In most methods a JSONException is logged through MyLog and swallowed, and System.gc()
 * is then requested before returning.
 */
package tv.galneza.vplayer.service;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.galneza.vplayer.model.BackgroundInfo;
import tv.galneza.vplayer.model.ClientVersionEntity;
import tv.galneza.vplayer.model.FriendInfoResult;
import tv.galneza.vplayer.model.GbsListGameEntity;
import tv.galneza.vplayer.model.GbsListGroupEntity;
import tv.galneza.vplayer.model.GbsListHoleEntity;
import tv.galneza.vplayer.model.GbsListMessageEntity;
import tv.galneza.vplayer.model.GbsListRoundEntity;
import tv.galneza.vplayer.model.ImageEntity;
import tv.galneza.vplayer.model.MessageInfoResult;
import tv.galneza.vplayer.model.MessageMyCommentInfoResult;
import tv.galneza.vplayer.model.MyselfWeiboList;
import tv.galneza.vplayer.model.NewsEntity;
import tv.galneza.vplayer.model.PublicTimeLineResult;
import tv.galneza.vplayer.model.VerEntity;
import tv.galneza.vplayer.model.VideoEntity;
import tv.galneza.vplayer.utils.MyLog;

public class ParserHandler {
	/**
	 * Log tag passed to every MyLog call in this class.
	 */
	private static final String TAG = "ParserHandler";

    //解析客户端是否更新信息数据
   	public static ClientVersionEntity parseClientVersionData(String msg){
   		// The entity is created before any check, so callers always get a non-null object. When
   		// msg is null or empty, lacks the update key, or fails to parse, its fields keep whatever
   		// defaults ClientVersionEntity gives them.
   		ClientVersionEntity clientVersionEntity = new ClientVersionEntity();
   		// Null and the empty string skip parsing entirely. A whitespace-only string still reaches
   		// the JSONObject constructor, which throws, and the error is logged.
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject JObject = new JSONObject(msg);
				
				// A response without an update key is not treated as an error: the unset entity is
				// returned and nothing is logged.
				if (JObject.has("update")) {
					JSONArray  jArray = JObject.getJSONArray("update");
					// Only the first element of the update array is read. An empty array makes
					// getJSONObject(0) throw, which lands in the catch and leaves the entity
					// unset.
					JSONObject status = jArray.getJSONObject(0);
				
					// All nine values are read into locals before any setter runs, because
					// getString throws JSONException on a missing key. So an element without
					// apkfilesize sets none of id, appname or the rest, instead of leaving a
					// half-filled entity.
					String id = status.getString("id");
					String appname = status.getString("appname");
					String apkname = status.getString("apkname");
					String downloadurl = status.getString("downloadurl");
					String vername = status.getString("vername");
					String vercode = status.getString("vercode");
					String updatetime = status.getString("updatetime");
					String apkfilesize = status.getString("apkfilesize");
					String type = status.getString("type");
					
					clientVersionEntity.setId(id);
					clientVersionEntity.setAppname(appname);
					clientVersionEntity.setApkname(apkname);
					clientVersionEntity.setDownloadurl(downloadurl);
					clientVersionEntity.setVername(vername);
					clientVersionEntity.setVercode(vercode);
					clientVersionEntity.setUpdatetime(updatetime);
					clientVersionEntity.setApkfilesize(apkfilesize);
					clientVersionEntity.setType(type);
				}
			} catch (JSONException e) {
				// Only JSONException is caught; its text goes to the error log and the method
				// still returns the entity.
				MyLog.e(TAG, e.toString());
			}
			// A collection is requested after every non-empty input, whether parsing succeeded or
			// not.
			System.gc();
		}
		return clientVersionEntity;
   	}
   	
   	//解析高尔夫滚动头条数据
   	public static ArrayList<HashMap<String, String>> parseHeadLineData(String msg){
   		// Returns null for null or empty msg, and also when the text is not valid JSON, since the
   		// constructor throws before data is assigned. Valid JSON without heads gives an empty,
   		// non-null list.
   		ArrayList<HashMap<String, String>> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject jsonObject = new JSONObject(msg);
   				data = new ArrayList<HashMap<String,String>>();
   				
   				if (jsonObject.has("heads")) {
					JSONArray  jArray = jsonObject.getJSONArray("heads");
					// A JSONException inside the loop stops it but keeps the maps already added.
					// With three heads where the second lacks shorttitle, the caller gets a list
					// holding just the first map.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
	    				String typeid = status.getString("typeid");
	    				String click = status.getString("click");
	    				String title = status.getString("title");
	    				String shorttitle = status.getString("shorttitle");
	    				String litpic = status.getString("litpic");
	    				String senddate = status.getString("senddate");
	    				String description = status.getString("description");
	    				String type = status.getString("type");
	    				
	    				// Each map uses the JSON key names as its keys, so readers of the list
	    				// must look up exactly these strings.
	    				HashMap<String, String> map = new HashMap<String, String>();
	    				map.put("id", id);
	    				map.put("typeid", typeid);
	    				map.put("click", click);
	    				map.put("title", title);
	    				map.put("shorttitle", shorttitle);
	    				map.put("litpic", litpic);
	    				map.put("senddate", senddate);
	    				map.put("description", description);
	    				map.put("type", type);
	    				
	    				data.add(map);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
   	
    //高尔夫滚动头条的焦点图片数据
   	public static ArrayList<HashMap<String, String>> parseHeadLineViewPagerData(String msg){
   		ArrayList<HashMap<String, String>> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject jsonObject = new JSONObject(msg);
   				data = new ArrayList<HashMap<String,String>>();
   				
   				// Reads the singular head key, not heads, and keeps only four fields per element.
   				// Null, empty and partial results otherwise behave as in parseHeadLineData.
   				if (jsonObject.has("head")) {
					JSONArray  jArray = jsonObject.getJSONArray("head");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
	    				String title = status.getString("title");
	    				String litpic = status.getString("litpic");
	    				String type = status.getString("type");
	    				
	    				HashMap<String, String> map = new HashMap<String, String>();
	    				map.put("id", id);
	    				map.put("title", title);
	    				map.put("litpic", litpic);
	    				map.put("type", type);
	    				
	    				data.add(map);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
   	
   	//解析高尔夫电视数据
   	public static ArrayList<VideoEntity> parseTvStationData(String msg){
   		ArrayList<VideoEntity> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject jsonObject = new JSONObject(msg);
   				data = new ArrayList<VideoEntity>();
   				
   				// Same as parseVideoData except for the list_tv key. Both fill the same nine
   				// VideoEntity fields, including litpicinfo, which the headline maps do not carry.
   				if (jsonObject.has("list_tv")) {
					JSONArray  jArray = jsonObject.getJSONArray("list_tv");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
	    				String typeid = status.getString("typeid");
	    				String click = status.getString("click");
	    				String title = status.getString("title");
	    				String shorttitle = status.getString("shorttitle");
	    				String litpic = status.getString("litpic");
	    				String senddate = status.getString("senddate");
	    				String description = status.getString("description");
	    				String litpicinfo = status.getString("litpicinfo");
	    				
	    				VideoEntity videoEntity = new VideoEntity();
	    				videoEntity.setId(id);
	    				videoEntity.setTypeid(typeid);
	    				videoEntity.setClick(click);
	    				videoEntity.setTitle(title);
	    				videoEntity.setShorttitle(shorttitle);
	    				videoEntity.setLitpic(litpic);
	    				videoEntity.setSenddate(senddate);
	    				videoEntity.setDescription(description);
	    				videoEntity.setLitpicinfo(litpicinfo);
	    				
	    				data.add(videoEntity);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
    
   //解析视频列表数据
   	public static ArrayList<VideoEntity> parseVideoData(String msg){
   		ArrayList<VideoEntity> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject jsonObject = new JSONObject(msg);
   				data = new ArrayList<VideoEntity>();
   				
   				// Each list_video element must hold all nine keys. The first element missing one
   				// ends the loop, so any valid elements after it are dropped too.
   				if (jsonObject.has("list_video")) {
					JSONArray  jArray = jsonObject.getJSONArray("list_video");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
	    				String typeid = status.getString("typeid");
	    				String click = status.getString("click");
	    				String title = status.getString("title");
	    				String shorttitle = status.getString("shorttitle");
	    				String litpic = status.getString("litpic");
	    				String senddate = status.getString("senddate");
	    				String description = status.getString("description");
	    				String litpicinfo = status.getString("litpicinfo");
	    				
	    				VideoEntity videoEntity = new VideoEntity();
	    				videoEntity.setId(id);
	    				videoEntity.setTypeid(typeid);
	    				videoEntity.setClick(click);
	    				videoEntity.setTitle(title);
	    				videoEntity.setShorttitle(shorttitle);
	    				videoEntity.setLitpic(litpic);
	    				videoEntity.setSenddate(senddate);
	    				videoEntity.setDescription(description);
	    				videoEntity.setLitpicinfo(litpicinfo);
	    				
	    				data.add(videoEntity);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
   	
  //解析新闻列表数据
   	public static ArrayList<NewsEntity> parseNewsData(String msg){
   		ArrayList<NewsEntity> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject jsonObject = new JSONObject(msg);
   				data = new ArrayList<NewsEntity>();
   				
   				// Mirrors the video list parser field for field, but builds NewsEntity objects
   				// from list_article.
   				if (jsonObject.has("list_article")) {
					JSONArray  jArray = jsonObject.getJSONArray("list_article");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
	    				String typeid = status.getString("typeid");
	    				String click = status.getString("click");
	    				String title = status.getString("title");
	    				String shorttitle = status.getString("shorttitle");
	    				String litpic = status.getString("litpic");
	    				String senddate = status.getString("senddate");
	    				String description = status.getString("description");
	    				String litpicinfo = status.getString("litpicinfo");
	    				
	    				NewsEntity newsEntity = new NewsEntity();
	    				newsEntity.setId(id);
	    				newsEntity.setTypeid(typeid);
	    				newsEntity.setClick(click);
	    				newsEntity.setTitle(title);
	    				newsEntity.setShorttitle(shorttitle);
	    				newsEntity.setLitpic(litpic);
	    				newsEntity.setSenddate(senddate);
	    				newsEntity.setDescription(description);  
	    				newsEntity.setLitpicinfo(litpicinfo);
	    				
	    				data.add(newsEntity);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
   	
   	//解析图库列表数据
   	public static ArrayList<ImageEntity> parsePhotoData(String msg){
   		ArrayList<ImageEntity> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject jsonObject = new JSONObject(msg);
   				data = new ArrayList<ImageEntity>();
   				
   				// Image list elements are read without click or description, so only seven keys
   				// are required. Extra keys in an element are ignored.
   				if (jsonObject.has("list_images")) {
					JSONArray  jArray = jsonObject.getJSONArray("list_images");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
	    				String typeid = status.getString("typeid");
	    				String title = status.getString("title");
	    				String shorttitle = status.getString("shorttitle");
	    				String litpic = status.getString("litpic");
	    				String senddate = status.getString("senddate");
	    				String litpicinfo = status.getString("litpicinfo");
	    				
	    				ImageEntity imageEntity = new ImageEntity();
	    				imageEntity.setId(id);
	    				imageEntity.setTypeid(typeid);
	    				imageEntity.setTitle(title);
	    				imageEntity.setShorttitle(shorttitle);
	    				imageEntity.setLitpic(litpic);
	    				imageEntity.setSenddate(senddate);
	    				imageEntity.setLitpicinfo(litpicinfo);
	    				
	    				data.add(imageEntity);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
   	
   	//高尔夫电视的详细数据
   	public static VideoEntity parseTvDetailData(String msg){
   		// Detail parsers return a fresh entity on every path. An empty or failed parse therefore
   		// looks like an entity with no fields set rather than null, and callers have to tell the
   		// cases apart by its fields.
   		VideoEntity videoEntity = new VideoEntity();
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				
				if (jsonObject.has("detail_tv")) {
					JSONArray  jArray = jsonObject.getJSONArray("detail_tv");
					// Only element 0 of detail_tv is used. The detail fields keywords, body, flv1
					// and videourl are filled here, while list-only fields such as click stay
					// unset.
					JSONObject status = jArray.getJSONObject(0);
					
					String id = status.getString("id");
    				String typeid = status.getString("typeid");
    				String title = status.getString("title");
    				String litpic = status.getString("litpic");
    				String senddate = status.getString("senddate");
    				String keywords = status.getString("keywords");
    				String body = status.getString("body");
    				String flv1 = status.getString("flv1");
    				String videourl = status.getString("videourl");
    				
    				videoEntity.setId(id);
    				videoEntity.setTypeid(typeid);
    				videoEntity.setTitle(title);
    				videoEntity.setLitpic(litpic);
    				videoEntity.setSenddate(senddate);
    				videoEntity.setKeywords(keywords);
    				videoEntity.setBody(body);
    				videoEntity.setFlv1(flv1);
    				videoEntity.setVideourl(videourl);
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return videoEntity;
   	}

   	//高尔夫视频的详细数据
   	public static VideoEntity parseVideoDetailData(String msg){
   		VideoEntity videoEntity = new VideoEntity();
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				
				// Reads the same nine keys as the TV detail but under detail_video. The read order
				// differs, which has no effect because all reads finish before the setters run.
				if (jsonObject.has("detail_video")) {
					JSONArray  jArray = jsonObject.getJSONArray("detail_video");
					JSONObject status = jArray.getJSONObject(0);
					
					String id = status.getString("id");
    				String typeid = status.getString("typeid");
    				String title = status.getString("title");
    				String litpic = status.getString("litpic");
    				String senddate = status.getString("senddate");
    				String keywords = status.getString("keywords");
    				String body = status.getString("body");
    				String videourl = status.getString("videourl");
    				String flv1 = status.getString("flv1");
    				
    				videoEntity.setId(id);
    				videoEntity.setTypeid(typeid);
    				videoEntity.setTitle(title);
    				videoEntity.setLitpic(litpic);
    				videoEntity.setSenddate(senddate);
    				videoEntity.setKeywords(keywords);
    				videoEntity.setBody(body);
    				videoEntity.setVideourl(videourl);
    				videoEntity.setFlv1(flv1);
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return videoEntity;
   	}	
    
   	//高尔夫新闻的详细数据
    public static NewsEntity parseNewsDetailData(String msg){
    	NewsEntity newsEntity = new NewsEntity();
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				
				// The article detail adds writer and source and omits litpic, so a NewsEntity from
				// here and one from parseNewsData fill different sets of fields.
				if (jsonObject.has("detail_article")) {
					JSONArray  jArray = jsonObject.getJSONArray("detail_article");
					JSONObject status = jArray.getJSONObject(0);
					
					String id = status.getString("id");
    				String typeid = status.getString("typeid");
    				String title = status.getString("title");
    				String writer = status.getString("writer");
    				String source = status.getString("source");
    				String senddate = status.getString("senddate");
    				String body = status.getString("body");
    				
    				newsEntity.setId(id);
    				newsEntity.setTypeid(typeid);
    				newsEntity.setTitle(title);
    				newsEntity.setWriter(writer);
    				newsEntity.setSource(source);
    				newsEntity.setSenddate(senddate);
    				newsEntity.setBody(body);
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return newsEntity;
   	}
   	
   	//高尔夫图片数据的详细数据
   	public static ImageEntity parsePhotoDetailData(String msg){
   		// As in the other detail parsers, all seven keys are read before any setter, so an element
   		// missing one leaves the entity blank.
   		ImageEntity imageEntity = new ImageEntity();
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				
				if (jsonObject.has("detail_images")) {
					JSONArray  jArray = jsonObject.getJSONArray("detail_images");
					JSONObject status = jArray.getJSONObject(0);
					
					String id = status.getString("id");
    				String typeid = status.getString("typeid");
    				String title = status.getString("title");
    				String senddate = status.getString("senddate");
    				String body = status.getString("body");
    				// imgurls and imgtext are stored as the raw strings the server sent; nothing
    				// here splits them into separate images.
    				String imgurls = status.getString("imgurls");
    				String imgtext = status.getString("imgtext");
    				
    				imageEntity.setId(id);
    				imageEntity.setTypeid(typeid);
    				imageEntity.setTitle(title);
    				imageEntity.setSenddate(senddate);
    				imageEntity.setBody(body);
    				imageEntity.setImgurls(imgurls);
    				imageEntity.setImgtext(imgtext);
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return imageEntity;
   	}

    //解析启动页面背景
   	public static BackgroundInfo parseStartviewInfo(String msg)
   	{
   		// Always non-null. When startview-list is absent or msg is empty, the object keeps its
   		// defaults and nothing is logged at info level.
   		BackgroundInfo backInfo = new BackgroundInfo();
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject JObject = new JSONObject(msg);
				
				if (JObject.has("startview-list")) {
					JSONArray  jArray = JObject.getJSONArray("startview-list");
					JSONObject status = (JSONObject) jArray.get(0);
					
				
					// Unlike the other single-object parsers, each setter runs right after its own
					// read, so a missing key leaves earlier fields set. For example, an element
					// lacking size yields a BackgroundInfo with only name and resolution filled.
					backInfo.setName(status.getString("name"));
					backInfo.setResolution(status.getString("resolution"));
					backInfo.setSize(status.getString("size"));
					backInfo.setPic_small(status.getString("pic_small"));
					backInfo.setPic_large(status.getString("pic_large"));
					backInfo.setDescription(status.getString("description"));
					// Logs the filled object through its toString once all six setters have run.
					MyLog.i(TAG, "解析启动页面背景:"+ backInfo.toString());
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return backInfo;
   	}
 

      //解析客户端是否更新信息数据
   	public static ArrayList<VerEntity> parseVerData(String msg){
   		// Reads the same update array as parseClientVersionData but keeps every element as a
   		// VerEntity, not just the first. Null input or invalid JSON gives null, and a missing
   		// update key gives an empty list.
   		ArrayList<VerEntity> data= null;
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject JObject = new JSONObject(msg);
				data = new ArrayList<VerEntity>();
				
				if (JObject.has("update")) {
					JSONArray  jArray = JObject.getJSONArray("update");
					for (int i = 0; i < jArray.length(); i++) {
						// An element missing any of the nine keys ends the loop and keeps the
						// versions parsed before it. For example, three entries where the third
						// lacks type give a two-item list.
						JSONObject status = jArray.getJSONObject(i);
						String id = status.getString("id");
						String appname = status.getString("appname");
						String apkname = status.getString("apkname");
						String downloadurl = status.getString("downloadurl");
						String vername = status.getString("vername");
						String vercode = status.getString("vercode");
						String updatetime = status.getString("updatetime");
						String apkfilesize = status.getString("apkfilesize");
						String type = status.getString("type");
						
						VerEntity verEntity = new VerEntity();
						verEntity.setId(id);
						verEntity.setAppname(appname);
						verEntity.setApkname(apkname);
						verEntity.setDownloadurl(downloadurl);
						verEntity.setVername(vername);
						verEntity.setVercode(vercode);
						verEntity.setUpdatetime(updatetime);
						verEntity.setApkfilesize(apkfilesize);
						verEntity.setType(type);
						
						data.add(verEntity);
					}
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return data;
   	}
   	
   	public static HashMap<String , String> parseLoginUserInfo(String msg)
   	{
   		// The map stays null unless an_login exists and its first element has both uname and
   		// email. A JSONException here is caught without logging and no collection is requested, so
   		// a failed parse and a null msg look the same to the caller.
   		HashMap<String , String> map = null;
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject JObject = new JSONObject(msg);
				if (JObject.has("an_login")) {

					JSONArray  jArray = JObject.getJSONArray("an_login");
					// Only the first an_login element is read. An empty array throws into the
					// catch and leaves the map null.
					JSONObject status = jArray.getJSONObject(0);
						
						String uname = status.getString("uname");
						String email = status.getString("email");
	    				// The map is created only after both reads succeed, so callers never see a
	    				// map holding just one of the two keys.
	    				map = new HashMap<String, String>();
	    				map.put("uname", uname);
	    				map.put("email", email);
				}
			} catch (JSONException e) {
			}
		}
		return map;
   	}
   	
   	//获得oauth_token 和 oauth_token_secret 等信息
   	public static ArrayList<HashMap<String, String>> parseTokenInfo(String msg){
       	// Wraps msg as the value of a token key so that a bare JSON array response can be read
       	// through a JSONObject. The wrapped text is only parsed once msg passes the check below.
       	// If msg is a JSON object rather than an array, getJSONArray("token") throws and the
       	// caller gets an empty list.
       	String jsonMsg = "{\"token\":" + msg + "}";
   		ArrayList<HashMap<String, String>> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject jsonObject = new JSONObject(jsonMsg);
   				data = new ArrayList<HashMap<String,String>>();
   				
   				if (jsonObject.has("token")) {
					JSONArray  jArray = jsonObject.getJSONArray("token");
					// Each element becomes one map with oauth_token, oauth_token_secret and uid,
					// in array order. For example, a response with two entries yields a two-map
					// list.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						String oauth_token = status.getString("oauth_token");
						String oauth_token_secret = status.getString("oauth_token_secret");
						String uid = status.getString("uid");
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("oauth_token", oauth_token);
						map.put("oauth_token_secret", oauth_token_secret);
						map.put("uid", uid);
	    				
	    				data.add(map);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
   	
	/*
	 * 解析首页数据
	 */
	public static ArrayList<PublicTimeLineResult> parsePublic_TimeLine(String msg) {
		//由于是直接返回的json数组, 即[{},{}], 因此需要加上{}对象
		// The array, brackets and all, becomes the value of public_timeline. Null or empty msg
		// returns null without parsing.
		String jsonMsg = "{\"public_timeline\":"+msg+"}";
		ArrayList<PublicTimeLineResult> data = null;
		if (msg != null && !msg.equals("")) {
			try {
				// Once this parse succeeds the public_timeline key is always present, so the has
				// check below always passes for valid input.
				JSONObject JObject = new JSONObject(jsonMsg);
				data = new ArrayList<PublicTimeLineResult>();
				
				if (JObject.has("public_timeline")) {
					// If the response is a JSON object rather than an array, getJSONArray throws
					// here and the caller gets an empty, non-null list.
					JSONArray  jArray = JObject.getJSONArray("public_timeline");
					for (int i = 0; i < jArray.length(); i++) {
						// Seventeen keys are required per element. A status missing any of them
						// ends the loop, dropping that status and every later one.
						JSONObject status = jArray.getJSONObject(i);
    					String weibo_id = status.getString("weibo_id");
    					String uid = status.getString("uid");
    					String content = status.getString("content");
    					String ctime = status.getString("ctime");
    					String from = status.getString("from");
    					String comment = status.getString("comment");
    					String transpond_id = status.getString("transpond_id");
    					String transpond = status.getString("transpond");
    					String type = status.getString("type");
    					// from_data is read with getBoolean and favorited with getInt, so these
    					// two must hold values org.json can convert (true/false, or a number or
    					// numeric string); otherwise the loop ends with a JSONException.
    					Boolean from_data = status.getBoolean("from_data");
    					String isdel = status.getString("isdel");
    	    			String uname = status.getString("uname");
    	    			String face = status.getString("face");
    	    			String transpond_data = status.getString("transpond_data");
    	    			String timestamp = status.getString("timestamp");
    	    			Integer favorited = status.getInt("favorited");
    	    			// type_data must be a nested JSON object. The parsed JSONObject is handed
    	    			// to the result as is, with no fields pulled out of it here.
    	    			JSONObject type_data = status.getJSONObject("type_data");
    	    			
    	    	    	PublicTimeLineResult publicTimeLineResult= new PublicTimeLineResult();
    	    	    	publicTimeLineResult.setWeibo_id(weibo_id);
    	    	    	publicTimeLineResult.setUid(uid);
    	    	    	publicTimeLineResult.setContent(content);
    	    	    	publicTimeLineResult.setCtime(ctime);
    	    	    	publicTimeLineResult.setFrom(from);
    	    	    	publicTimeLineResult.setComment(comment);
    	    	    	publicTimeLineResult.setTranspond_id(transpond_id);
    	    	    	publicTimeLineResult.setTranspond(transpond);
    	    	    	publicTimeLineResult.setType(type);
    	    	    	publicTimeLineResult.setFrom_data(from_data);
    	    	    	publicTimeLineResult.setIsdel(isdel);
    	    	    	publicTimeLineResult.setUname(uname);
    	    	    	publicTimeLineResult.setFace(face);
    	    	    	publicTimeLineResult.setTranspond_data(transpond_data); 
    	    	    	publicTimeLineResult.setTimestamp(timestamp);
    	    	    	publicTimeLineResult.setFavorited(favorited);
    	    	    	publicTimeLineResult.setType_data(type_data);
    	    	    	
						data.add(publicTimeLineResult);
					}
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return data;
	}
	
    /*
     * 解析好友列表
     */
   	public static ArrayList<FriendInfoResult> parseFriendList(String msg){
   		ArrayList<FriendInfoResult> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject JObject = new JSONObject(msg);
   				data = new ArrayList<FriendInfoResult>();
   				FriendInfoResult snsFriEntity = null;
   				if (JObject.has("friends_timeline")) {
   					JSONArray  jArray = JObject.getJSONArray("friends_timeline");
   					for (int i = 0; i < jArray.length(); i++) {
   						data.add(snsFriEntity);
   					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}

    /*
     * 解析私信列表
     */
   	public static ArrayList<MessageInfoResult> parseMessageInfo(String msg){
		ArrayList<MessageInfoResult> data = null;
		if (msg != null && msg.equals("")) {
		}
		return data;
	}
   	
    /*
     * 评论列表
     */
   	public static ArrayList<MessageMyCommentInfoResult> pareseMsgMyCommentInfo(String msg){
		ArrayList<MessageMyCommentInfoResult> data = null;
		if (msg != null && msg.equals("")) {
		}
		return data;
	}
    
   	
    /*
     * 解析我的微博
     */
   	public static ArrayList<MyselfWeiboList> pareseMyselfWeiboList(String msg){
		ArrayList<MyselfWeiboList> data = null;

		if (msg != null && msg.equals("")) {
		}
		return data;

	}
   	
   	/**
   	 * 	功能:解析http返回的数据，去除数据前的\ufeff
   	 * 	返回值:String 截取后的字符串
   	 * 	参数:String
   	 */
   	public static String JSONTokener(final String in) {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff")) { 
            return in.substring(1);
        }
        return in;
    }
   	
   	

    //解析高尔夫比赛数据
   	public static ArrayList<GbsListGameEntity> parseGbsListGameData(String msg){
   		// The five game-data parsers all read a top-level result array and differ only in the
   		// fields they copy. Null input or invalid JSON gives null, and a missing result key gives
   		// an empty list.
   		ArrayList<GbsListGameEntity> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject JObject = new JSONObject(msg);
   				data = new ArrayList<GbsListGameEntity>();
   				
   				if (JObject.has("result")) {
					JSONArray  jArray = JObject.getJSONArray("result");
					// The loop keeps items parsed before a failing element. For example, a result
					// array whose fourth game lacks end_date returns the first three games.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
						String name = status.getString("name");
						String organizer = status.getString("organizer");
						String course = status.getString("course");
						String start_date = status.getString("start_date");
						String end_date = status.getString("end_date");
						// The JSON status value goes into statusValue because status already names
						// the current element object.
						String statusValue = status.getString("status");
						
						GbsListGameEntity gbslistgameEntity = new GbsListGameEntity();
						gbslistgameEntity.setId(id);
						gbslistgameEntity.setName(name);
						gbslistgameEntity.setOrganizer(organizer);
						gbslistgameEntity.setCourse(course);
						gbslistgameEntity.setStart_date(start_date);
						gbslistgameEntity.setEnd_date(end_date);
						gbslistgameEntity.setStatus(statusValue);
	    				
	    				data.add(gbslistgameEntity);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}

    //高尔夫比赛轮次新闻数据
   	public static ArrayList<GbsListRoundEntity> parseGbsListRoundData(String msg){
   		ArrayList<GbsListRoundEntity> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject JObject = new JSONObject(msg);
   				data = new ArrayList<GbsListRoundEntity>();
   				
   				if (JObject.has("result")) {
					JSONArray  jArray = JObject.getJSONArray("result");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						// Ids such as game_id are kept as strings, and nothing here checks that
						// they match entries returned by parseGbsListGameData.
						String id = status.getString("id");
						String game_id = status.getString("game_id");
						String name = status.getString("name");
						String type = status.getString("type");
						String team = status.getString("team");
						String start_date = status.getString("start_date");
						String end_date = status.getString("end_date");
						String statusValue = status.getString("status");
						
						GbsListRoundEntity gbslistroundEntity = new GbsListRoundEntity();
						gbslistroundEntity.setId(id);
						gbslistroundEntity.setGame_id(game_id);
						gbslistroundEntity.setName(name);
						gbslistroundEntity.setType(type);
						gbslistroundEntity.setTeam(team);
						gbslistroundEntity.setStart_date(start_date);
						gbslistroundEntity.setEnd_date(end_date);
						gbslistroundEntity.setStatus(statusValue);
	    				
	    				data.add(gbslistroundEntity);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;	
   	}
   	
    //高尔夫比赛组别新闻数据
   	public static ArrayList<GbsListGroupEntity> parseGbsListGroupData(String msg){
   		ArrayList<GbsListGroupEntity> data = null;
   		if(msg != null&&!msg.equals("")){
   			try{
   				JSONObject JObject = new JSONObject(msg);
   				data = new ArrayList<GbsListGroupEntity>();
   				
   				if (JObject.has("result")) {
					JSONArray  jArray = JObject.getJSONArray("result");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						// Group elements need five keys; a group without player ends the loop, and
						// the groups already added are returned.
						String id = status.getString("id");
						String name = status.getString("name");
						String game_id = status.getString("game_id");
						String round_id = status.getString("round_id");
						String player = status.getString("player");
						
						GbsListGroupEntity gbslistgroupEntity= new GbsListGroupEntity();
						gbslistgroupEntity.setId(id);
						gbslistgroupEntity.setName(name);
						gbslistgroupEntity.setGame_id(game_id);
						gbslistgroupEntity.setRound_id(round_id);
						gbslistgroupEntity.setPlayer(player);
	    				
	    				data.add(gbslistgroupEntity);
					}
				}
   			} catch (JSONException e) {
   				MyLog.e(TAG, e.toString());
   			}
   			System.gc();
   		}
   		return data;
   	}
   	
   	
    //高尔夫比赛球洞新闻数据
   	public static ArrayList<GbsListHoleEntity> parseGbsListHoleData(String msg){
   		ArrayList<GbsListHoleEntity> data = null;
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject JObject = new JSONObject(msg);
				data = new ArrayList<GbsListHoleEntity>();
				
				if (JObject.has("result")) {
					JSONArray jArray = JObject.getJSONArray("result");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
						String name = status.getString("name");
						String game_id = status.getString("game_id");
						String round_id = status.getString("round_id");
						String group_id = status.getString("group_id");
						// par is stored as a string, so callers that need a number must parse it
						// themselves.
						String par = status.getString("par");
						String statusValue = status.getString("status");
						
						GbsListHoleEntity gbslistholeEntity = new GbsListHoleEntity();
						gbslistholeEntity.setId(id);
						gbslistholeEntity.setName(name);
						gbslistholeEntity.setGame_id(game_id);
						gbslistholeEntity.setRound_id(round_id);
						gbslistholeEntity.setGroup_id(group_id);
						gbslistholeEntity.setPar(par);
						gbslistholeEntity.setStatus(statusValue);

						data.add(gbslistholeEntity);
					}
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return data;
   	}

    //高尔夫比赛留言新闻数据
   	public static ArrayList<GbsListMessageEntity> parseGbsListMessageData(String msg){
   		ArrayList<GbsListMessageEntity> data = null;
   		if (msg != null && !msg.equals("")) {
			try {
				JSONObject JObject = new JSONObject(msg);
				data = new ArrayList<GbsListMessageEntity>();
				
				if (JObject.has("result")) {
					JSONArray jArray = JObject.getJSONArray("result");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject status = jArray.getJSONObject(i);
						
						String id = status.getString("id");
						String game_id = status.getString("game_id");
						String round_id = status.getString("round_id");
						String group_id = status.getString("group_id");
						String hole_id = status.getString("hole_id");
						String send_date = status.getString("send_date");
						String text = status.getString("text");
						String pic = status.getString("pic");
						// pic and media_url are required like every other key. An element without
						// media_url ends the loop, and the messages already added are returned.
						String media_url = status.getString("media_url");
						
						GbsListMessageEntity gbslistmessageEntity = new GbsListMessageEntity();
						gbslistmessageEntity.setId(id);
						gbslistmessageEntity.setGame_id(game_id);
						gbslistmessageEntity.setRound_id(round_id);
						gbslistmessageEntity.setGroup_id(group_id);
						gbslistmessageEntity.setHole_id(hole_id);
						gbslistmessageEntity.setSend_date(send_date);
						gbslistmessageEntity.setText(text);
						gbslistmessageEntity.setPic(pic);
						gbslistmessageEntity.setMedia_url(media_url);

						data.add(gbslistmessageEntity);
					}
				}
			} catch (JSONException e) {
				MyLog.e(TAG, e.toString());
			}
			System.gc();
		}
		return data;
   	}
}
