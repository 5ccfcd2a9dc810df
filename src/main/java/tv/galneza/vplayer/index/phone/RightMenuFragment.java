/*
 * Builds the right-side menu: a list of five entries, a login label, and three icon buttons for
 * comments, favourites and messages. List taps are dispatched by position, so the order in which
 * onCreateView adds entries decides what each tap does; positions 0, 2 and 3 act and 1 and 4 do
 * nothing. The login label shows the user name carried by a "loginuname" broadcast, whose receiver
 * is registered in onStart and removed in onStop, so names sent while the fragment is stopped are
 * missed. The icon buttons route through onClick by view id.
 */
package tv.galneza.vplayer.index.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import tv.galneza.vplayer.activity.AboutActivity;
import tv.galneza.vplayer.activity.LoginActivity;
import tv.galneza.vplayer.activity.RightMenuMessageActivity;
import tv.galneza.vplayer.activity.SettingActivity;

public class RightMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept as a field so the receiver and touch listener can change its text and colour.
	 */
	public TextView login;

	public RightMenuFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Add order fixes the positions mListener switches on: 0 setting, 1 search, 2 share, 3
		// about, 4 update.
		SampleAdapter adapter = new SampleAdapter(getActivity());
		adapter.add(new SampleItem(R.string.menu_right_setting,
				R.drawable.ic_menu_setting));
		adapter.add(new SampleItem(R.string.menu_right_search,
				R.drawable.ic_menu_search));
		adapter.add(new SampleItem(R.string.menu_right_share,
				R.drawable.ic_menu_share));
		adapter.add(new SampleItem(R.string.menu_right_about,
				R.drawable.ic_menu_about));
		adapter.add(new SampleItem(R.string.menu_right_update,
				R.drawable.ic_menu_update));
		View menu_layout_right = inflater.inflate(R.layout.menu_layout_right,
				null);
		ListView listview = (ListView) menu_layout_right
				.findViewById(R.id.menu_right_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(mListener);

		login = (TextView) menu_layout_right
				.findViewById(R.id.menu_right_login);
		login.setText(R.string.menu_right_login);

		login.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Returning true on down keeps the gesture on this listener, so the up event opens
				// the login screen and the up or cancel event restores the colour.
				case MotionEvent.ACTION_DOWN:
					login.setTextColor(getActivity().getResources().getColor(R.color.yellow));
					return true;
				// This case has no break, so after starting the login screen it runs into the
				// cancel case and restores white.
				case MotionEvent.ACTION_UP:
					startActivity(new Intent(getActivity(),
							LoginActivity.class));
				case MotionEvent.ACTION_CANCEL:
					login.setTextColor(getActivity().getResources().getColor(R.color.white));
				}
				return false;
			}
		});

		ImageView comment = (ImageView) menu_layout_right
				.findViewById(R.id.menu_right_comment);
		ImageView collect = (ImageView) menu_layout_right
				.findViewById(R.id.menu_right_collect);
		ImageView message = (ImageView) menu_layout_right
				.findViewById(R.id.menu_right_message);
		comment.setOnClickListener(this);
		collect.setOnClickListener(this);
		message.setOnClickListener(this);
		return menu_layout_right;
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The label takes whatever the "uname" extra holds, replacing the default login text.
			String user = intent.getStringExtra("uname");
			login.setText(user);
		}

	};

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginuname");
		// Paired with the unregister in onStop; the receiver must be registered before it can be
		// unregistered there.
		getActivity().registerReceiver(myReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(myReceiver);
	}

	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The share text is read on every tap though only position 2 uses it.
			String share = getResources().getString(R.string.client_share);
			// Positions 1 and 4 have no case, so tapping them does nothing.
			switch (position) {

			case 0:// 设置
				Intent intent1 = new Intent(getActivity(),
						SettingActivity.class);
				startActivity(intent1);
				break;

			case 2:// 分享
				UMServiceFactory.shareTo(getActivity(), share, null);
				break;

			case 3:// 关于
				Intent intent2 = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent2);
				break;

			}
		}

	};

	private class SampleItem {
		public int tagRes;
		public int iconRes;

		public SampleItem(int tag, int icon) {
			tagRes = tag;
			iconRes = icon;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// The layout id 0 is never used because getView inflates its own row layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.menu_listview_item_right, null);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.menu_listview_item_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView
					.findViewById(R.id.menu_listview_item_title);
			// tagRes is a string resource id, so setText resolves it to the localised text.
			title.setText(getItem(position).tagRes);

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.menu_right_comment:
			// 直接跳转到评论列表
			UMSocialService comment_controller = UMServiceFactory
					.getUMSocialService("tv.activity.RightMenuCommentActivity",
							RequestType.SOCIAL);
			comment_controller.openComment(getActivity(), false);
			break;

		case R.id.menu_right_collect:
			// 添加收藏
			UMSocialService default_controller = UMServiceFactory
					.getUMSocialService("tv.activity.RightMenuCommentActivity",
							RequestType.SOCIAL);
			// Both callbacks are empty, so the outcome of the favourite toggle is not shown or
			// handled.
			default_controller.likeChange(getActivity(),
					new SocializeListeners.SocializeClientListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int status,
								SocializeEntity entity) {

						}
					});// 收藏操作
			break;

		case R.id.menu_right_message:
			Intent intent = new Intent(getActivity(),
					RightMenuMessageActivity.class);
			startActivity(intent);
			break;

		}
	}

}
