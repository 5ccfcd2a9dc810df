package tv.galneza.vplayer.index.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.galneza.vplayer.TestSupport.firstRows;
import static tv.galneza.vplayer.TestSupport.rowText;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.model.ImageEntity;
import tv.galneza.vplayer.model.VideoEntity;

/** TV station, video estate, video and photo lists: one-video pages, failed requests, leaving early. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

	private MainActivity activity;

	@Before
	public void launch() {
		TestSupport.server();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void networkUp() {
		TestSupport.server();
	}

	@Test
	public void tvPagesWithOneVideoShowIt() {
		TvStationFragment station = new TvStationFragment();
		Bundle args = new Bundle();
		args.putString("typeid", "lady");
		station.setArguments(args);
		activity.switchContent(station);
		TestSupport.waitFor(() -> rows() != null && rowText(rows(), 0).contains("Lady TV 1"));
		// The list is sized to its row.
		assertTrue(rows().getLayoutParams().height > 0);

		// The players' second page holds one video; the list grows to show it.
		ListView list = (ListView) open(1, "Player TV 1");
		int height = list.getLayoutParams().height;
		TestSupport.pullAndSettle(list, false);
		assertEquals(11, list.getCount());
		assertTrue(list.getLayoutParams().height > height);
	}

	@Test
	public void failedRequestsKeepRowsAndPagesAndOpenNothingStale() {
		// left menu row, title prefix, id of the first row
		Object[][] screens = { { 1, "Player TV ", "101" }, { 2, "Estate video ", "301" }, { 4, "Video ", "201" },
				{ 6, "Photos ", "501" } };
		for (Object[] screen : screens) {
			AdapterView<?> list = open((Integer) screen[0], screen[1] + "1");
			// A failed pull-up appends nothing, tells no success, and the next one asks for the same page.
			ShadowToast.reset();
			TestSupport.networkDown();
			TestSupport.pullAndSettle(list, false);
			assertEquals(10, list.getCount());
			assertEquals(0, ShadowToast.shownToastCount());
			TestSupport.server();
			TestSupport.pullAndSettle(list, false);
			assertEquals(11, list.getCount());
			assertTrue(rowText(list, 10).contains(screen[1] + "11"));

			// A failed pull-down keeps the rows and tells no success, and a failed detail opens nothing.
			ShadowToast.reset();
			TestSupport.networkDown();
			TestSupport.pullAndSettle(list, true);
			assertEquals(0, ShadowToast.shownToastCount());
			list.performItemClick(null, 0, 0);
			TestSupport.settle(0);
			TestSupport.server();
			assertEquals(11, list.getCount());
			assertNull(shadowOf(activity).getNextStartedActivity());
			// The rows still open their own detail.
			list.performItemClick(null, 0, 0);
			TestSupport.settle(0);
			assertEquals(screen[2], id(shadowOf(activity).getNextStartedActivity()));
			// The next pull-up goes on after the last page shown, not from page 2 again.
			TestSupport.pullAndSettle(list, false);
			assertEquals(11, list.getCount());

			// A detail that arrives after the screen was left opens nothing.
			list.performItemClick(null, 0, 0);
			activity.switchContent(new OrderFragment());
			activity.getSupportFragmentManager().executePendingTransactions();
			TestSupport.settle(0);
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	private AdapterView<?> open(int row, String first) {
		ListView menu = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_left)).getListView();
		menu.performItemClick(null, row, row);
		TestSupport.waitFor(() -> rows() != null && rowText(rows(), 0).startsWith(first));
		return rows();
	}

	private AdapterView<?> rows() {
		return firstRows(activity.findViewById(R.id.content_frame));
	}

	private static String id(Intent intent) {
		Object entity = intent.getSerializableExtra(intent.hasExtra("videoEntity") ? "videoEntity" : "imageEntity");
		return entity instanceof VideoEntity ? ((VideoEntity) entity).getId() : ((ImageEntity) entity).getId();
	}
}
