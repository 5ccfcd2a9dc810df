package tv.galneza.vplayer.index.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.galneza.vplayer.TestSupport.rowText;
import static tv.galneza.vplayer.TestSupport.settle;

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
import tv.galneza.vplayer.activity.InfoDetailsActivity;
import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.activity.VideoBuffer;
import tv.galneza.vplayer.view.PullToRefreshView;

/** The headline, info and news lists when their requests fail or a detail answer comes late. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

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
	public void headlineKeepsItsRowsAndPageWhenRequestsFail() {
		failingRequests(2, "Info 1", VideoBuffer.class, 0);
	}

	@Test
	public void infoKeepsItsRowsAndPageWhenRequestsFail() {
		open(0);
		failingRequests(10, "Info 11", InfoDetailsActivity.class, 5);
	}

	@Test
	public void newsKeepsItsRowsAndPageWhenRequestsFail() {
		open(5);
		failingRequests(10, "Info 11", InfoDetailsActivity.class, 0);
	}

	/**
	 * On the shown screen with a first page of pageRows: failed paging, a failed pull-down and a
	 * failed detail leave the list, page and screen as they were; a detail that answers after the
	 * screen was left opens nothing.
	 */
	private void failingRequests(int pageRows, String nextFirst, Class<?> detail, int leaveTo) {
		TestSupport.waitFor(() -> activity.findViewById(R.id.content_frame).findViewById(R.id.main_content_listview) != null);
		ListView list = activity.findViewById(R.id.content_frame).findViewById(R.id.main_content_listview);
		PullToRefreshView pull = (PullToRefreshView) list.getParent();
		TestSupport.waitFor(() -> count(list) == pageRows && pull.getHeight() > 0);
		int toasts = ShadowToast.shownToastCount();

		TestSupport.networkDown();
		TestSupport.pullAndSettle(list, false);
		assertEquals(pageRows, count(list));
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The next pull asks for page 2 again.
		TestSupport.server();
		TestSupport.pullAndSettle(list, false);
		TestSupport.waitFor(() -> count(list) > pageRows);
		assertTrue(rowText(list, pageRows), rowText(list, pageRows).contains(nextFirst));
		int shown = count(list);
		toasts = ShadowToast.shownToastCount();
		opens(list, detail);

		// A failed pull-down keeps every row, and the list still answers taps.
		TestSupport.networkDown();
		TestSupport.pullAndSettle(list, true);
		assertEquals(shown, count(list));
		assertEquals(toasts, ShadowToast.shownToastCount());
		// A failed detail request opens nothing, not the last detail shown.
		list.performItemClick(null, 0, 0);
		settle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		TestSupport.server();
		opens(list, detail);
		// The next pull-up goes on after the last page shown, not from page 2 again.
		TestSupport.pullAndSettle(list, false);
		assertTrue(count(list) == shown || !rowText(list, shown).equals(rowText(list, pageRows)));

		// The detail answer comes after the user switched to another screen.
		list.performItemClick(null, 0, 0);
		open(leaveTo);
		settle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private void opens(ListView list, Class<?> detail) {
		list.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(detail.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Switches the content through the left menu row, at once. */
	private void open(int row) {
		ListView menu = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_left)).getListView();
		menu.performItemClick(null, row, row);
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	private static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}
}
