/*
 * Shows a four-tab social screen inside a ViewFlipper. onCreateView inflates the layout, registers
 * the fragment as click listener on the tab buttons and action icons, and starts on child 0.
 * onClick is the single dispatcher for all of them: tab buttons switch the flipper child and swap
 * enabled states and drawables, while action icons start other activities through the context
 * captured in onCreateView. Separately, onActivityCreated starts a background thread that requests
 * a token and hands the raw reply to ParserHandler.
 */
package tv.galneza.vplayer.index.phone;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;

import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.activity.SnsAddFriendActivity;
import tv.galneza.vplayer.activity.SnsDetailedInformationActivity;
import tv.galneza.vplayer.activity.SnsMessageActivity;
import tv.galneza.vplayer.activity.WriteWeiboActivity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;

public class SnsFragment extends BaseFragment implements View.OnClickListener {
	private static String count = "20";
	private static String since_id = "1";
	private static String max_id = "4";
	private ViewFlipper sns_viewflipper;
	private ImageView btn_main, btn_friend, btn_msg, btn_more;
	private ImageView sns_main_btn_letf,sns_main_iv_WriteWeibo;
	private ImageView sns_fri_addfriend;
	private ImageView sns_myself_friendlist,sns_myself_writeweibo;
	private Button sns_myself_details;
	private ImageView sns_writemsg;
	/**
	 * Set in onCreateView only when the fragment is attached; every activity-launching branch of
	 * onClick checks it for null first and does nothing without it.
	 */
	private Context mContext;
	private ListView listview;
	private ArrayList<HashMap<String, String>> data = null;
	/**
	 * Passed as the single parameter of the AsyncTask started when the main tab is selected.
	 */
	private HashMap<String, String> tokenmap;
	private View snsfragment_main;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		Log.i("onCreateView", "布局界面加载");
		// Inflating with a null parent means the root's layout_* attributes are not resolved
		// against the container; the root is kept so the later lookups can search it.
		snsfragment_main=inflater.inflate(R.layout.sns_fragment_main, null);
		sns_viewflipper = (ViewFlipper) snsfragment_main
				.findViewById(R.id.sns_ViewFlipper);
		btn_main = (ImageView) snsfragment_main
				.findViewById(R.id.sns_button_main);
		btn_main.setOnClickListener(this);
		
		btn_friend = (ImageView) snsfragment_main
				.findViewById(R.id.sns_button_friend);
		btn_friend.setOnClickListener(this);
		btn_msg = (ImageView) snsfragment_main
				.findViewById(R.id.sns_button_msg);
		btn_msg.setOnClickListener(this);
		btn_more = (ImageView) snsfragment_main
				.findViewById(R.id.sns_button_more);
		btn_more.setOnClickListener(this);
		sns_main_btn_letf=(ImageView) snsfragment_main.findViewById(R.id.sns_main_back_leftmenu);
		sns_main_btn_letf.setOnClickListener(this);
		sns_main_iv_WriteWeibo=(ImageView) snsfragment_main.findViewById(R.id.sns_main_writeweibo);
		sns_main_iv_WriteWeibo.setOnClickListener(this);
		sns_fri_addfriend=(ImageView) snsfragment_main.findViewById(R.id.sns_fri_addnewfriend_iv1);
		sns_fri_addfriend.setOnClickListener(this);
		sns_myself_friendlist=(ImageView) snsfragment_main.findViewById(R.id.sns_myself_friendlist);
		sns_myself_friendlist.setOnClickListener(this);
		sns_myself_writeweibo=(ImageView) snsfragment_main.findViewById(R.id.sns_myself_writeweibo);
		sns_myself_writeweibo.setOnClickListener(this);
		sns_myself_details=(Button) snsfragment_main.findViewById(R.id.sns_myself_details);
		sns_myself_details.setOnClickListener(this);
		sns_writemsg=(ImageView)snsfragment_main.findViewById(R.id.sns_msg_sendmessage_ib1);
		sns_writemsg.setOnClickListener(this);
		// Initial state mirrors the sns_button_main branch of onClick: child 0 shown, main button
		// disabled with its "_b" drawable, the other three enabled with "_a". Keep the two in step
		// when tabs change.
		sns_viewflipper.setDisplayedChild(0);
		btn_main.setEnabled(false);
		btn_friend.setEnabled(true);
		btn_more.setEnabled(true);
		btn_msg.setEnabled(true);
		btn_main.setImageResource(R.drawable.sns_main_btn_main_b);
		btn_friend.setImageResource(R.drawable.sns_main_btn_friend_a);
		btn_more.setImageResource(R.drawable.sns_main_btn_myself_a);
		btn_msg.setImageResource(R.drawable.sns_main_btn_msg_a);

		if (isAdded()) {
			mContext = getActivity();
		}
		return snsfragment_main;
	}
	protected void initData() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Request an access token in the background
		new Thread(new Runnable() {	
			@Override
			public void run() {
				Log.i("onActivityCreated", "开始执行授权操作");
				 // The request map carries exactly two keys, email and passwd; whatever
				 // parseTokenInfo does with the reply, this method keeps nothing from it.
				 HashMap<String, String> map = new HashMap<String, String>();
	             String email="user@mail.example";
	             String passwd="YOUR_PASSWORD";
	             map.put("email", email);
	             map.put("passwd", passwd);
	             // toString() runs on this worker thread, so a null reply from getNewToken would
	             // throw NullPointerException here and end the thread without touching the UI.
	             String token_result=CommHandler.getNewToken(map).toString();
	             ParserHandler.parseTokenInfo(token_result);
			}
		}).start();
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Tab buttons map to flipper children 0 to 3 (main, friend, msg, more). The selected
		// button is disabled so repeated taps do nothing, and its "_b" drawable marks the
		// selection while the others show "_a".
		switch (v.getId()) {
		case R.id.sns_button_main:
			sns_viewflipper.setDisplayedChild(0);
			btn_main.setEnabled(false);
			btn_friend.setEnabled(true);
			btn_more.setEnabled(true);
			btn_msg.setEnabled(true);
			btn_main.setImageResource(R.drawable.sns_main_btn_main_b);
			btn_friend.setImageResource(R.drawable.sns_main_btn_friend_a);
			btn_more.setImageResource(R.drawable.sns_main_btn_myself_a);
			btn_msg.setImageResource(R.drawable.sns_main_btn_msg_a);
			// Runs each time the main tab is chosen. doInBackground hands tokenmap to
			// CommHandler.getPublicInfo and ignores what it returns, so list stays null and
			// onPostExecute receives null and only calls super.
			new AsyncTask<HashMap<String, String>, Void, ArrayList<HashMap<String, String>>>(){

				@Override
				protected ArrayList<HashMap<String, String>> doInBackground(
						HashMap<String, String>... params) {
					ArrayList<HashMap<String, String>> list = null;
					CommHandler.getPublicInfo(params[0]);
					return list;
				}

				@Override
				protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
					 super.onPostExecute(result); 
				}	
			}.execute(tokenmap);
			break;
		case R.id.sns_button_friend:
			sns_viewflipper.setDisplayedChild(1);
			btn_main.setEnabled(true);
			btn_friend.setEnabled(false);
			btn_more.setEnabled(true);
			btn_msg.setEnabled(true);
			btn_main.setImageResource(R.drawable.sns_main_btn_main_a);
			btn_friend.setImageResource(R.drawable.sns_main_btn_friend_b);
			btn_more.setImageResource(R.drawable.sns_main_btn_myself_a);
			btn_msg.setImageResource(R.drawable.sns_main_btn_msg_a);			
			break;
		case R.id.sns_button_msg:
			sns_viewflipper.setDisplayedChild(2);
			btn_main.setEnabled(true);
			btn_friend.setEnabled(true);
			btn_more.setEnabled(true);
			btn_msg.setEnabled(false);
			btn_main.setImageResource(R.drawable.sns_main_btn_main_a);
			btn_friend.setImageResource(R.drawable.sns_main_btn_friend_a);
			btn_more.setImageResource(R.drawable.sns_main_btn_myself_a);
			btn_msg.setImageResource(R.drawable.sns_main_btn_msg_b);
			break;
		// The "more" tab uses the myself drawables; child 3 holds the views wired to the
		// sns_myself_* cases below.
		case R.id.sns_button_more:
			sns_viewflipper.setDisplayedChild(3);
			btn_main.setEnabled(true);
			btn_friend.setEnabled(true);
			btn_more.setEnabled(false);
			btn_msg.setEnabled(true);
			btn_main.setImageResource(R.drawable.sns_main_btn_main_a);
			btn_friend.setImageResource(R.drawable.sns_main_btn_friend_a);
			btn_more.setImageResource(R.drawable.sns_main_btn_myself_b);
			btn_msg.setImageResource(R.drawable.sns_main_btn_msg_a);
			
			break;
		case R.id.sns_fri_addnewfriend_iv1:
            if (mContext != null) {
                Intent intent_addfri = new Intent(mContext, SnsAddFriendActivity.class);
                startActivity(intent_addfri);  
            }
			break;
		case R.id.sns_main_back_leftmenu:
			// The left-menu toggle applies only when the host is a MainActivity; under any other
			// host the tap is ignored.
			if (getActivity() != null && getActivity() instanceof MainActivity) {
	            MainActivity mActivity = (MainActivity) getActivity();
	            mActivity.toggle();
	        }
			break;
		// Both write buttons, this one and sns_myself_writeweibo, open the same
		// WriteWeiboActivity.
		case R.id.sns_main_writeweibo:
			if (mContext != null) {
                Intent intent = new Intent(mContext, WriteWeiboActivity.class);
                startActivity(intent);  
            }
			break;
		case R.id.sns_msg_sendmessage_ib1:
			if (mContext != null) {
                Intent intent_sns_writemsg = new Intent(mContext, SnsMessageActivity.class);
                startActivity(intent_sns_writemsg);  
            }
			break;
		case R.id.sns_myself_details:
			if (mContext != null) {
                Intent intent_my_details = new Intent(mContext, SnsDetailedInformationActivity.class);
                startActivity(intent_my_details);  
            }
			break;
		case R.id.sns_myself_writeweibo:
			if (mContext != null) {
                Intent intent_my_writeweibo = new Intent(mContext, WriteWeiboActivity.class);
                startActivity(intent_my_writeweibo);  
            }
			break;
		default:
			break;
		}
	}
}
