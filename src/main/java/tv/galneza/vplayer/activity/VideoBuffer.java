package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;

import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.model.VideoEntity;

/**
 * Plays the video of the "videoEntity" extra that the TV, video and headline screens send: its
 * videourl, or flv1 when videourl is empty, under the entity's title.
 */
public class VideoBuffer extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_buffer);
		Bundle bundle = this.getIntent().getExtras();
		VideoEntity videoEntity = null;
		if (bundle != null) {
			videoEntity = (VideoEntity) bundle.get("videoEntity");
		}
		String url = null;
		if (videoEntity != null) {
			url = videoEntity.getVideourl();
			if (url == null || url.equals("")) {
				url = videoEntity.getFlv1();
			}
		}
		// 没有视频数据时无法播放: no entity, or an empty one from a failed detail request
		if (url == null || url.equals("")) {
			finish();
			return;
		}
		TextView tvTitle = (TextView) findViewById(R.id.video_buffer_title);
		tvTitle.setText(videoEntity.getTitle());
		videoView = (VideoView) findViewById(R.id.video_buffer_videoview);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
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
