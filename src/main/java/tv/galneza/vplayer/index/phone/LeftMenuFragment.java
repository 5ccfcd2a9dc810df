/*
 * Builds the side menu of eight entries; a click highlights that row and hands a new content
 * fragment to MainActivity. Positions match the order of the adapter adds, which the switch in
 * onListItemClick relies on. Highlight state lives in isFocused, which the fragment owns but the
 * adapter's constructor creates, and whichClick records the last row clicked so only that row is
 * cleared next time.
 */
package tv.galneza.vplayer.index.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import tv.galneza.vplayer.activity.MainActivity;

public class LeftMenuFragment extends ListFragment {

	private SampleAdapter adapter; // 定义ListView适配器对象

	/**
	 * -1 means no row has been clicked yet, in which case row 0 is the one highlighted.
	 */
	private int whichClick = -1;

	/**
	 * Indexed by list position and sized 11, more than the eight rows added.
	 */
	private boolean[] isFocused;// 标记焦点

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_listview, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order of these adds sets each entry's position; reordering them requires the same
		// change in the switch in onListItemClick.
		adapter = new SampleAdapter(getActivity());
		adapter.add(new SampleItem(R.string.menu_title_info,
				R.drawable.ic_menu_headline, R.string.menu_title_info_en));
		adapter.add(new SampleItem(R.string.menu_title_player,
				R.drawable.ic_menu_sns, R.string.menu_title_player_en));
		adapter.add(new SampleItem(R.string.menu_title_estate,
				R.drawable.ic_menu_order, R.string.menu_title_estate_en));
		adapter.add(new SampleItem(R.string.menu_title_china,
				R.drawable.ic_menu_tvstation, R.string.menu_title_china_en));
		adapter.add(new SampleItem(R.string.menu_title_international,
				R.drawable.ic_menu_video, R.string.menu_title_international_en));
		adapter.add(new SampleItem(R.string.menu_title_news,
				R.drawable.ic_menu_news, R.string.menu_title_news_en));
		adapter.add(new SampleItem(R.string.menu_title_photo,
				R.drawable.ic_menu_photo, R.string.menu_title_photo_en));
		adapter.add(new SampleItem(R.string.menu_title_website,
				R.drawable.ic_menu_website, R.string.menu_title_website_en));

		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		adapter.changeListItemBg(position);
		
		Fragment newContent = null;
		Bundle bundle = new Bundle();
		switch (position) {
		case 0:
			newContent = new InfoFragment();
			break;
		case 1:
			// Positions 1 and 3 both open TvStationFragment and differ only in the typeid
			// argument.
			newContent = new TvStationFragment();
			bundle.putString("typeid", "player");// 选手typeid
			newContent.setArguments(bundle);
			break;
		case 2:
			newContent = new VideoEstateFragment();
			break;
		case 3:
			newContent = new TvStationFragment();
			bundle.putString("typeid", "china");// 国内typeid
			newContent.setArguments(bundle);
			break;
		case 4:
			newContent = new VideoFragment();
			break;
		case 5:
			newContent = new NewsFragment();
			break;
		case 6:
			newContent = new PhotoFragment();
			break;
		case 7:
			newContent = new WebsiteFragment();
			break;
		default:
			break;
		}
		if (newContent != null) {
			switchFragment(newContent);
		}

	}

	private void switchFragment(Fragment fragment) {
		// The highlight has already changed; the content switches only when the host is a
		// MainActivity.
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mActivity = (MainActivity) getActivity();
			mActivity.switchContent(fragment);
		}
	}

	private class SampleItem {
		public int tagRes;
		public int iconRes;
		public int tagResEn;

		public SampleItem(int tag, int iconRes, int tagResEn) {
			this.tagRes = tag;
			this.iconRes = iconRes;
			this.tagResEn = tagResEn;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			super(context, 0);
			
			// Assigns the fragment's array, so each new adapter resets the highlight, with row 0
			// highlighted to match whichClick being -1.
			isFocused = new boolean[11];//初始化焦点数组
			
			for (int i = 0; i < 6; i++) {
				isFocused[i] = false;
			}
			
			isFocused[0] = true;
		}

		public void changeListItemBg(int position) {
			// Example: the first click on row 3 clears index 0 and sets 3; a later click on row 5
			// clears 3 and sets 5.
			isFocused[whichClick == -1 ? 0 : whichClick] = false;
			
			whichClick = position;
			isFocused[position] = true;
			// Redraws the rows so that getView applies the new background colours.
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.menu_listview_item, null);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.menu_listview_item_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView
					.findViewById(R.id.menu_listview_item_title);
			title.setText(getItem(position).tagRes);
			TextView titleEn = (TextView) convertView
					.findViewById(R.id.menu_listview_item_title_en);
			titleEn.setText(getItem(position).tagResEn);
			
			// Set on every call so that a recycled row does not keep the highlight of the row it
			// last showed.
			convertView
					.setBackgroundResource(isFocused[position] ? R.color.darkgray
							: R.color.gray);

			return convertView;
		}
	}

}
