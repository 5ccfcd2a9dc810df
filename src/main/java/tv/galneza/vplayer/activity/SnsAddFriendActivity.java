/*
 * Shows the add-friend screen with four search buttons (email, phone address book, QQ, Weibo
 * friend list) and a back image. initView looks up all five views and registers the activity as
 * their click listener. onClick acts only on the back image, which finishes the activity; taps on
 * the search buttons reach onClick but match no case. onResume and onPause report the screen to
 * Umeng analytics.
 */
package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import tv.galneza.vplayer.index.phone.R;

public class SnsAddFriendActivity extends Activity implements
		View.OnClickListener {

	private Button btn_search_email;
	private Button btn_search_phone_addressbook;
	private Button btn_search_qq;
	private Button btn_search_weibo_friendlist;
	private ImageView addFriend_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_activity_addfriend);
		initView();

	}

	private void initView() {
		btn_search_email = (Button) findViewById(R.id.sns_search_email_btn);
		btn_search_phone_addressbook = (Button) findViewById(R.id.sns_search_phone_addressbook_btn);
		btn_search_qq = (Button) findViewById(R.id.sns_search_qq_btn);
		btn_search_weibo_friendlist = (Button) findViewById(R.id.sns_search_weibo_friendlist);
		addFriend_back = (ImageView) findViewById(R.id.sns_addfriend_activity_back);
		// --------添加监听--------

		btn_search_email.setOnClickListener(this);
		btn_search_phone_addressbook.setOnClickListener(this);
		btn_search_qq.setOnClickListener(this);
		btn_search_weibo_friendlist.setOnClickListener(this);
		addFriend_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the back image's id has a case here.
		switch (v.getId()) {

		case R.id.sns_addfriend_activity_back:
			this.finish();
			break;

		}
	}

   /**
    * Paired with onPause so Umeng analytics can track this screen's session.
    */
   public void onResume() {  
	   super.onResume();  
	   MobclickAgent.onResume(this);  
  }  

  public void onPause() {  
	   super.onPause();  
	   MobclickAgent.onPause(this);  
  }  
}
