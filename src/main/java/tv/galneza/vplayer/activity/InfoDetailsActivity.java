/*
 * Shows one news item passed in the intent extras under "newsEntity": onCreate copies and formats
 * its fields, initView looks up the views and wires the back button, and runnable writes the
 * fields into the views and loads the HTML body into the WebView. The runnable is posted to a
 * Handler created on the main thread, so the view updates run there even though the post is issued
 * from a new thread.
 */
package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.model.NewsEntity;

public class InfoDetailsActivity extends Activity implements View.OnClickListener{
	
	private Handler handler=null;
    private TextView tvTitle;
    private String title;
    private String date;
    private String writer;
    private String source;
    private String body;

    private TextView tvDate;
    private TextView tvWriter;
    
    private TextView tvSource;

    private WebView webView;
    
    private TextView tvTitleBar;
    private ImageView btn_back;
	
    /**
     * Touches views, so it must run on the UI thread and only after initView has assigned them.
     */
    Runnable runnable=new Runnable(){
    	public void run() {
    	    tvTitle.setText(title);
    	    tvDate.setText(date);
    	    tvWriter.setText(writer);
    	    tvSource.setText(source);
    	    webView.loadDataWithBaseURL("about:blank", body, "text/html", "utf-8", null);
    	}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		Bundle bundle = this.getIntent().getExtras();  
		NewsEntity newsEntity = null;
		if (bundle != null) {  
			newsEntity = (NewsEntity)bundle.get("newsEntity");  
		}
		// 没有新闻数据时无法显示详情
		if (newsEntity == null) {
			finish();
			return;
		}
		
		this.title=newsEntity.getTitle();
		this.body=newsEntity.getBody();
		// Keeps the first ten characters of senddate; a shorter string throws
		// StringIndexOutOfBoundsException, and a null one throws NullPointerException.
		this.date=newsEntity.getSenddate().substring(0,10);
		this.writer="编辑:"+newsEntity.getWriter();
		// Source "未知" gives an empty source line; any other value gets the "来源:" prefix, and a
		// null source would throw here.
		if(newsEntity.getSource().equals("未知")){
			this.source="";
		}else{
			this.source="来源:"+newsEntity.getSource();
		}

		// Created before initView, so the thread started there finds a non-null handler.
		handler = new Handler();
		initView();
	}

	
	private void initView(){
		tvTitle=(TextView)findViewById(R.id.tv_show_title);
		tvDate=(TextView)findViewById(R.id.tv_show_date);
		tvWriter=(TextView)findViewById(R.id.tv_show_writer);		
		tvSource=(TextView)findViewById(R.id.tv_show_sourse);
		webView=(WebView)findViewById(R.id.wv_show_news_details);
		//标题栏
		tvTitleBar=(TextView)findViewById(R.id.second_titlebar_title);
		tvTitleBar.setText(R.string.menu_title_info);		
		btn_back=(ImageView)findViewById(R.id.second_titlebar_btnleft);
		btn_back.setOnClickListener(this);

		 new Thread(){
			  public void run() {
				  handler.post(runnable);
			  };
		  }.start();  
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.second_titlebar_btnleft:
			finish();
			break;
		default:
			break;		
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
    
}
