/*
 * Robolectric tests of InfoDetailsActivity. The show helper builds a NewsEntity, passes it under
 * the "newsEntity" extra and polls until the title view has text, because the labels can be filled
 * after setup returns. The tests read each label and the HTML given to the WebView. They also
 * check that the screen finishes when it starts with no entity and when its title-bar back button
 * is clicked.
 */
package tv.galneza.vplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.galneza.vplayer.TestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.model.NewsEntity;

/** The news details screen: its labels from the entity, and closing. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailsActivityTest {

	/**
	 * Every field except the source is fixed, so callers differ only in the source label.
	 */
	private static Activity show(String source) {
		NewsEntity news = new NewsEntity();
		news.setTitle("Open day");
		news.setSenddate("2015-06-01 10:00:00");
		news.setWriter("Li");
		news.setSource(source);
		news.setBody("<p>Body</p>");
		Activity shown = Robolectric.buildActivity(InfoDetailsActivity.class,
				new Intent().putExtra("newsEntity", news)).setup().get();
		TestSupport.waitFor(() -> text(shown.findViewById(R.id.tv_show_title)).length() > 0);
		return shown;
	}

	@Test
	public void showsTheEntityAndDropsAnUnknownSource() {
		Activity shown = show("未知");
		assertEquals("Open day", text(shown.findViewById(R.id.tv_show_title)));
		// The date label keeps only the day part of the send date, so "2015-06-01 10:00:00"
		// becomes "2015-06-01".
		assertEquals("2015-06-01", text(shown.findViewById(R.id.tv_show_date)));
		assertEquals("编辑:Li", text(shown.findViewById(R.id.tv_show_writer)));
		// The source 未知 leaves the source label empty, while any other source is shown after the
		// "来源:" prefix, as the second show call checks.
		assertEquals("", text(shown.findViewById(R.id.tv_show_sourse)));
		WebView body = shown.findViewById(R.id.wv_show_news_details);
		// The body reaches the WebView through loadDataWithBaseURL and is read back from the
		// shadow's record of the last such call.
		assertEquals("<p>Body</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);

		assertEquals("来源:Golf Daily", text(show("Golf Daily").findViewById(R.id.tv_show_sourse)));
	}

	@Test
	public void closesWithoutAnEntityAndOnItsBackButton() {
		// Built from an empty intent, the activity is already finishing by the time setup returns.
		assertTrue(Robolectric.buildActivity(InfoDetailsActivity.class).setup().get().isFinishing());

		Activity shown = show("未知");
		shown.findViewById(R.id.second_titlebar_btnleft).performClick();
		assertTrue(shown.isFinishing());
	}
}
