/*
 * Robolectric tests of how VideoBuffer picks its video source. The open helper starts the activity
 * and puts the entity under "videoEntity" only when one is given. The video helper builds an
 * entity titled "Video 1" with the two URL fields. The assertPlays helper reads the VideoView's
 * URI and state from its Robolectric shadow. The videourl field plays when it is set, and flv1
 * plays when videourl is empty. The screen finishes at once when there is no entity or when it
 * gets a bare VideoEntity.
 */
package tv.galneza.vplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.model.VideoEntity;

/** VideoBuffer plays the video of the entity it is sent. */
@RunWith(RobolectricTestRunner.class)
public class VideoBufferTest {

	private static VideoBuffer open(VideoEntity entity) {
		Intent intent = new Intent();
		if (entity != null) {
			intent.putExtra("videoEntity", entity);
		}
		return Robolectric.buildActivity(VideoBuffer.class, intent).setup().get();
	}

	private static VideoEntity video(String videourl, String flv1) {
		VideoEntity entity = new VideoEntity();
		entity.setTitle("Video 1");
		entity.setVideourl(videourl);
		entity.setFlv1(flv1);
		return entity;
	}

	private static void assertPlays(VideoBuffer screen, String url) {
		ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_buffer_videoview));
		assertEquals(url, video.getVideoURIString());
		// START only records that start() was called on the VideoView; the shadow plays nothing.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("Video 1", ((TextView) screen.findViewById(R.id.video_buffer_title)).getText().toString());
	}

	@Test
	public void playsTheVideoUrlUnderTheTitle() {
		assertPlays(open(video("http://www.media-host.example/video/v201.mp4", "http://www.media-host.example/flv/v201.flv")),
				"http://www.media-host.example/video/v201.mp4");
	}

	@Test
	public void playsFlv1WhenTheVideoUrlIsEmpty() {
		assertPlays(open(video("", "http://www.media-host.example/flv/v201.flv")), "http://www.media-host.example/flv/v201.flv");
	}

	@Test
	public void closesWithoutAnEntityOrWithOneThatHasNoVideo() {
		assertTrue(open(null).isFinishing());
		// A bare VideoEntity has neither URL field set, and that is enough to close the screen.
		assertTrue(open(new VideoEntity()).isFinishing());
	}
}
