/*
 * Shows the groups of one game round as a pull-to-refresh list and navigates away from it. The
 * game and round names and ids arrive as fragment arguments. They fill the title, the back button
 * and the query string of the group-list request. Each fetch runs in an AsyncTask that stores the
 * parsed entities in the shared data field and posts message 0, and the handler then rebuilds the
 * list. Tapping a row stores that group's id and title and posts message 1 to open the hole list,
 * while the bottom button posts message 3 to go back to the round list.
 */
package tv.galneza.vplayer.index.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.model.GbsListGroupEntity;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;
import tv.galneza.vplayer.view.PullToRefreshView;

/**
 * The fragment is both refresh listener of the pull view, and both refresh paths reload the whole
 * group list rather than fetching a further page.
 */
public class GbsListGroupFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private static final String TAG = "gbslistroundFragment";

    private ListView listview1;
    private View tab1, view1, view2, view3, view4;
    private Context mContext;
    private List<View> viewList, viewList1;
    private SampleAdapter adapter;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Shared between background fetches and the handler: doInBackground writes it and handling
     * message 0 or 2 reads it. It is null until a parse succeeds.
     */
    private ArrayList<GbsListGroupEntity> data = null;

    private GbsListGroupEntity gbslistgroupEntity = null;
    private Button button1;

    /**
     * Game and round values come from the arguments. The group values are set by a row tap just
     * before message 1 is posted, so the handler reads them only after the tap has stored them.
     */
    String send_game_name,send_round_name,send_group_name;
    /**
     * The ids stay 0 when the arguments are absent, and the request then carries
     * game_id=0&round_id=0.
     */
    int send_game_id = 0,send_round_id = 0,send_group_id = 0;
    private String id,name,player;


    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * constructs the fragment. Background tasks post here so that list and fragment changes happen
     * on that thread rather than in doInBackground.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initListViewData();

                    break;
                case 1:

                    // Carries all six values, including the tapped group, for the hole list.
                    Fragment newContent =new GbsListHoleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("send_game_name",send_game_name);
                    bundle.putString("send_round_name",send_round_name);
                    bundle.putString("send_group_name",send_group_name);
                    bundle.putInt("send_game_id",send_game_id);
                    bundle.putInt("send_round_id",send_round_id);
                    bundle.putInt("send_group_id",send_group_id);
                    newContent.setArguments(bundle);//Fragment传递参数
                    Log.i("open new group = ","send_group_id");
                    switchFragment(newContent);

                    break;
                case 2:
                    initaddListViewData();
                    break;
                case 3:

                    // Only the game and round values are passed, because no group applies when
                    // going back.
                    Fragment newRoundContent =new GbsListRoundFragment();
                    Bundle roundBundle = new Bundle();
                    roundBundle.putString("send_game_name",send_game_name);
                    roundBundle.putString("send_round_name",send_round_name);
                    roundBundle.putInt("send_game_id",send_game_id);
                    roundBundle.putInt("send_round_id",send_round_id);
                    newRoundContent.setArguments(roundBundle);//Fragment传递参数
                    Log.i("open new round = ","send_round_id");
                    switchFragment(newRoundContent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      main_content_layout = inflater.inflate(R.layout.main_content_layout_listgame, null);
        setMenuOnClickListener(main_content_layout);

        //获取传递过来的数据
        Bundle bundle = getArguments();

        // Without arguments the names stay null, so the button reads 返回到null and the title is set
        // from a null string.
        if(getArguments() != null) {
            send_game_name = bundle.getString("send_game_name");
            send_round_name = bundle.getString("send_round_name");
            send_game_id = bundle.getInt("send_game_id", 0);
            send_round_id = bundle.getInt("send_round_id", 0);
            Log.i("send_game_name",String.valueOf(send_game_name));
            Log.i("send_round_name",String.valueOf(send_round_name));
            Log.i("send_game_id",String.valueOf(send_game_id));
            Log.i("send_round_id",String.valueOf(send_round_id));
        }

       TextView tvTitle = (TextView) main_content_layout.findViewById(R.id.main_titlebar_title);
       tvTitle.setText(send_round_name);

        button1 = (Button) main_content_layout.findViewById(R.id.main_bottombar_button);
        button1.setText("返回到"+ send_game_name);
        button1.setOnClickListener(buttonListener);
        // mContext is set only while the fragment is attached. Every list update and row tap
        // checks it and does nothing when it is null.
        if(isAdded()){
            mContext = getActivity();
        }

        // initViewPager must run before initListView and the pull-view lookup, since both search
        // inside tab1, which it inflates.
        initTextView();
        initViewPager(inflater);

        initListView();
        // 下拉刷新部分
        mPullToRefreshView = (PullToRefreshView) tab1.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        return main_content_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists, and its message 0 fills the list view
        // prepared in onCreateView.
        getData();
    }

    private void getData() {

        // On an exception or a null result, data keeps its previous value (null on the first load)
        // and message 0 is still sent, so the list stays as it was.
        new AsyncTask<String, Void, ArrayList<GbsListGroupEntity>>() {
            protected ArrayList<GbsListGroupEntity> doInBackground(String... params) {
                try {
                    //获取数据
                    CommResult result = CommHandler.httpGet(params[0]);
                    //解析数据
                    if (result != null) {
                        data = ParserHandler.parseGbsListGroupData(result.getMessage());
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e.toString());
                }
                handler.sendEmptyMessage(0);
                return data;
            }
        }.execute("http://203.0.113.10/api/group/list?auth_code=YOUR_AUTH_CODE&game_id=" + send_game_id + "&round_id=" + send_round_id);
    }

    private void initListViewData() {
        try {
            if (mContext != null) {
                // A fresh adapter is made on every rebuild, so a refresh replaces the rows instead
                // of appending them. With null or empty data no adapter is made and the old rows
                // stay.
                if (data != null && !data.isEmpty()) {
                    adapter = new SampleAdapter(mContext);
                    listview1.setAdapter(adapter);
                    for (int i = 0; i < data.size(); i++) {
                        gbslistgroupEntity = data.get(i);
                        // Scratch fields hold each row's text. For example, name 5 gives 第5组 and
                        // player A gives 参赛选手：A, while a null player gives an empty summary.
                        name = "第"+gbslistgroupEntity.getName()+"组";
                        if(gbslistgroupEntity.getPlayer() != null){
                            player = "参赛选手：" +gbslistgroupEntity.getPlayer();
                        }else{
                            player = "";
                        }

                        id = gbslistgroupEntity.getId();
                        adapter.add(new SampleItem("", name, player, "", "", "", id));
                    }
                    //改变ListView高度
                    setListViewHeight(listview1);
                }
            }
        } catch (Exception e) {
            MyLog.e(TAG, e.toString());
        }
    }

    /**
     * Appends the current data to the adapter from an earlier rebuild instead of replacing it. If
     * no adapter exists yet, add throws and the exception is only logged.
     */
    private void initaddListViewData() {
        try {
            if (mContext != null && data != null && !data.isEmpty()) {
                for (int i = 0; i < data.size(); i++) {
                    gbslistgroupEntity = data.get(i);
                    name = "第"+gbslistgroupEntity.getName()+"组";
                    if(gbslistgroupEntity.getPlayer() != null){
                        player = "参赛选手：" +gbslistgroupEntity.getPlayer();
                    }else{
                        player = "";
                    }
                    id = gbslistgroupEntity.getId();
                    adapter.add(new SampleItem("", name, player, "", "", "", id));
                }
                //改变ListView高度
                setListViewHeight(listview1);

            }
        } catch (Exception e) {
            MyLog.e(TAG, e.toString());
        }
    }

    private void initListView() {
        // The list lives inside the tab1 page, not directly in the fragment layout.
        listview1 = (ListView) tab1.findViewById(R.id.main_content_listview);
        listview1.setOnItemClickListener(mListener);
    }

    private void initViewPager(LayoutInflater inflater) {
        // tab1 is the only view in viewList, so the pager holds a single page containing the list,
        // and position 0 selects it.
        tab1 = inflater.inflate(R.layout.main_content_layout_tab, null);
        view1 = inflater.inflate(R.layout.main_content_viewpager_item, null);
        view2 = inflater.inflate(R.layout.main_content_viewpager_item, null);
        view3 = inflater.inflate(R.layout.main_content_viewpager_item, null);
        view4 = inflater.inflate(R.layout.main_content_viewpager_item, null);

        viewList = new ArrayList<View>();
        viewList.add(tab1);

        viewList1 = new ArrayList<View>();
        viewList1.add(view1);
        viewList1.add(view2);
        viewList1.add(view3);
        viewList1.add(view4);

        viewPager = (ViewPager) main_content_layout.findViewById(R.id.main_content_video_tab);
        viewPager.setAdapter(new MyPagerAdapter(viewList));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initTextView() {

        TextView video_channel_1 = (TextView) main_content_layout.findViewById(R.id.video_channel_1);

        // Index 0 matches that single pager page.
        video_channel_1.setOnClickListener(new MyOnClickListener(0));
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            handler.sendEmptyMessage(3);
        }
    };

    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
            try {
                // The tapped position indexes the adapter directly. An id that is not an integer
                // makes valueOf throw, and the exception is logged, so nothing opens.
                SampleItem item = adapter.getItem(position);
                if (mContext != null) {
                    //打开新的fragment
                    send_group_id = Integer.valueOf(item.id);
                    send_group_name = item.title;
                    handler.sendEmptyMessage(1);
                    // The analytics event is counted only after navigation has been posted, so
                    // taps made while detached are not counted.
                    MobclickAgent.onEvent(mContext, "gbslistroundOPENTIMES");
                }
            } catch (Exception e) {
                MyLog.e(TAG, e.toString());
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits 1000 ms before fetching. Clearing data in doInBackground means a failed request
        // leaves it null, and the rebuild then keeps the old rows.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新数据
                new AsyncTask<String, Void, ArrayList<GbsListGroupEntity>>() {
                    // This parameter is the value doInBackground returned and hides the field of
                    // the same name. The toast appears only when it is non-null.
                    protected void onPostExecute(ArrayList<GbsListGroupEntity> data) {
                        if (mContext != null) {
                            if (data != null) Toast.makeText(mContext, "刷新成功！", Toast.LENGTH_SHORT).show();
                            // The footer is released only when mContext is set, so a detached
                            // fragment leaves it unchanged.
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                    }

                    protected ArrayList<GbsListGroupEntity> doInBackground(String... params) {
                        data = null;
                        //获取数据
                        CommResult result = CommHandler.httpGet(params[0]);
                        //解析数据
                        if (result != null) {
                            data = ParserHandler.parseGbsListGroupData(result.getMessage());
                        }

                        handler.sendEmptyMessage(0);
                        return data;
                    }
                }.execute("http://203.0.113.10/api/group/list?auth_code=YOUR_AUTH_CODE&game_id=" + send_game_id + "&round_id=" + send_round_id);

            }
        }, 1000);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // Same reload as the footer path, but it starts with no delay.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新数据
                new AsyncTask<String, Void, ArrayList<GbsListGroupEntity>>() {
                    protected void onPostExecute(ArrayList<GbsListGroupEntity> data) {
                        // The completion label uses local time as HH:mm, so 09:07 gives
                        // 最近一次更新:09:07. It is set before the context check, so the header
                        // completes whether or not the fragment is attached.
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
                        String current_time = sDateFormat.format(Calendar.getInstance().getTime());
                        mPullToRefreshView.onHeaderRefreshComplete("最近一次更新:" + current_time);
                        if (mContext != null && data != null) {
                            Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    protected ArrayList<GbsListGroupEntity> doInBackground(String... params) {
                        // Reset first so that a null response produces a null result and a rebuild
                        // that keeps the old rows.
                        data = null;
                        //获取数据
                        CommResult result = CommHandler.httpGet(params[0]);

                        //解析数据
                        if (result != null) {
                            data = ParserHandler.parseGbsListGroupData(result.getMessage());
                        }

                        handler.sendEmptyMessage(0);
                        return data;
                    }
                }.execute("http://203.0.113.10/api/group/list?auth_code=YOUR_AUTH_CODE&game_id=" + send_game_id + "&round_id=" + send_round_id);
            }
        }, 0);
    }
    /**
     * 从ViewPager界面跳转至另一个Fragment
     * @param fragment 要跳转的Fragment
     */
    private void switchFragment(Fragment fragment){
        // When the fragment is detached or the host is not MainActivity, the switch is dropped
        // silently.
        if(getActivity() == null){
            return;
        }
        if(getActivity() instanceof MainActivity){
            MainActivity mActivity = (MainActivity) getActivity();
            mActivity.switchContent(fragment);
        }
    }

    public class SampleAdapter extends ArrayAdapter<SampleItem> {

        public SampleAdapter(Context context) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(context, 0);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and all four texts are reset below so it shows no
            // text from its previous item.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.main_listview_item_listgame, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.listgame_listview_item_title);
            title.setText(getItem(position).title);
            TextView summary = (TextView) convertView.findViewById(R.id.listgame_listview_item_summary);
            summary.setText(getItem(position).summary);
            TextView date = (TextView) convertView.findViewById(R.id.listgame_listview_item_date);
            date.setText(getItem(position).date);
            TextView click = (TextView) convertView.findViewById(R.id.listgame_listview_item_click);
            click.setText(getItem(position).click);
            return convertView;
        }

    }
}
