/*
 * Robolectric tests of the golf-score screens, which MainActivity shows one at a time in its
 * content frame: games, rounds, groups, holes and hole messages. Each test starts MainActivity
 * against the stub server and switches to the game list. The shown helper polls until the content
 * fragment has the expected class and its list has exactly the expected row count. The open helper
 * clicks a row with a view built from the adapter, and refresh drives the pull-to-refresh wrapper
 * and returns how many toasts it showed. The networkDown and server helpers turn the stub off and
 * on, and every test that turns it off turns it back on in finally.
 */
package tv.galneza.vplayer.index.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static tv.galneza.vplayer.TestSupport.rowText;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.view.PullToRefreshView;

/** Golf scores: games, rounds, groups, holes and hole messages, as MainActivity.switchContent opens them. */
@RunWith(RobolectricTestRunner.class)
public class GolfScoresTest {

	/**
	 * Tail of the message request for game 1, round 1, group 1 and hole 1, matched against the end
	 * of each logged request.
	 */
	private static final String HOLE_1 = "api/message/list?auth_code=YOUR_AUTH_CODE&game_id=1&round_id=1&group_id=1&hole_id=1";

	private ApiServer server;
	private MainActivity activity;
	private int firstRequest;

	@Before
	public void openGames() {
		server = TestSupport.server();
		firstRequest = server.requests().size();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.switchContent(new GbsListGameFragment());
	}

	@Test
	public void drillsDownFromGamesToHoleMessagesAndEachBottomButtonGoesBackOneLevel() {
		ListView games = shown(GbsListGameFragment.class, 10);
		assertEquals("Galneza Open 1", rowTitle(games, 0));
		// Opening a row replaces the content with the next level, whose bar title is the title of
		// the row that was opened.
		open(games, 0);

		ListView rounds = shown(GbsListRoundFragment.class, 2);
		assertEquals("Galneza Open 1", barTitle());
		assertEquals("Round 1", rowTitle(rounds, 0));
		open(rounds, 0);

		ListView groups = shown(GbsListGroupFragment.class, 2);
		assertEquals("Round 1", barTitle());
		assertEquals("第1组", rowTitle(groups, 0));
		open(groups, 0);

		ListView holes = shown(GbsListHoleFragment.class, 3);
		assertEquals("第1组", barTitle());
		// Of the three hole rows, the third carries "未开始" and the first does not.
		assertFalse(rowText(holes, 0).contains("未开始"));
		assertTrue(rowText(holes, 2).contains("未开始"));
		open(holes, 0);

		ListView messages = shown(GbsListMessageFragment.class, 2);
		assertEquals("Hole 1", barTitle());
		// The bottom button's text names the level it goes back to.
		assertEquals("返回到第1组", bottomButton().getText().toString());
		// Opening the hole fetches its messages exactly once.
		assertEquals(1, requests(HOLE_1));
		assertEquals("Birdie for Li Wei | 2015-06-01 09:00:00", rowText(messages, 0));
		assertEquals("Par for Tom Park | 2015-06-01 10:00:00", rowText(messages, 1));
		// The row's picture comes from the server.
		TestSupport.waitFor(() -> messages.getChildCount() > 0 && ((ImageView) messages.getChildAt(0)
				.findViewById(R.id.headline_listview_item_thumbnail)).getDrawable() != null);
		// Pulling down asks for the messages again.
		((GbsListMessageFragment) content()).onHeaderRefresh(null);
		TestSupport.waitFor(() -> "刷新成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The refresh sends a second request for the same hole, and the list still has two rows
		// afterwards.
		assertEquals(2, requests(HOLE_1));
		shown(GbsListMessageFragment.class, 2);

		// Each click goes back one level, to that level's row count and bar title, ending at the
		// ten games.
		bottomButton().performClick();
		shown(GbsListHoleFragment.class, 3);
		assertEquals("第1组", barTitle());
		bottomButton().performClick();
		shown(GbsListGroupFragment.class, 2);
		assertEquals("Round 1", barTitle());
		bottomButton().performClick();
		shown(GbsListRoundFragment.class, 2);
		assertEquals("Galneza Open 1", barTitle());
		bottomButton().performClick();
		shown(GbsListGameFragment.class, 10);
	}

	@Test
	public void aRowWithANonNumericIdOpensNothing() {
		ListView games = shown(GbsListGameFragment.class, 10);
		Fragment gameList = content();
		@SuppressWarnings("unchecked")
		ArrayAdapter<BaseFragment.SampleItem> adapter = (ArrayAdapter<BaseFragment.SampleItem>) games.getAdapter();
		// The added row is the eleventh, at position 10, and carries the non-numeric value "x".
		// Clicking it must leave the same game-list fragment instance in place.
		adapter.add(new BaseFragment.SampleItem("", "Broken", "", "", "", "", "x"));
		open(games, 10);
		assertSame(gameList, content());
	}

	@Test
	public void failedGamePullsKeepTheRowsAndThePaging() {
		ListView games = shown(GbsListGameFragment.class, 10);
		try {
			// A failed pull-up appends nothing and tells no success; the next one asks for page 2 again.
			TestSupport.networkDown();
			// With the network down, the pull-up shows no toast and the list keeps its ten rows.
			assertEquals(0, refresh(games, false));
			assertEquals(10, games.getAdapter().getCount());
			TestSupport.server();
			refresh(games, false);
			// After recovery, the retried pull-up appends page 2, whose first game lands at row
			// 10.
			assertEquals("Galneza Open 11", rowTitle(games, 10));
			// A failed pull-down keeps both pages and the paging; an empty page is asked for again.
			TestSupport.networkDown();
			assertEquals(0, refresh(games, true));
			TestSupport.server();
			refresh(games, false);
			refresh(games, false);
			// Page 2 adds one game. The two pull-ups after the failed pull-down both ask for page
			// 3, which adds nothing, so page 3 is requested twice and the list stays at 11 rows.
			assertEquals(11, games.getAdapter().getCount());
			assertEquals(2, requests("api/game/list?auth_code=YOUR_AUTH_CODE&page=3"));
			assertEquals("Galneza Open 1", rowTitle(games, 0));
			open(games, 0);
			shown(GbsListRoundFragment.class, 2);
		} finally {
			TestSupport.server();
		}
	}

	@Test
	public void failedRefreshesOfHolesAndMessagesKeepTheirRowsAndTellNoSuccess() {
		open(shown(GbsListGameFragment.class, 10), 0);
		open(shown(GbsListRoundFragment.class, 2), 0);
		open(shown(GbsListGroupFragment.class, 2), 0);
		ListView holes = shown(GbsListHoleFragment.class, 3);
		try {
			TestSupport.networkDown();
			// With the network down, both a pull-down and a pull-up on the holes finish without a
			// toast.
			assertEquals(0, refresh(holes, true));
			assertEquals(0, refresh(holes, false));
			TestSupport.server();
			open(holes, 1);
			ListView messages = shown(GbsListMessageFragment.class, 1);
			assertEquals("Hole 2", barTitle());
			TestSupport.networkDown();
			// Hole 2 has one message row, and a failed pull-down keeps it.
			assertEquals(0, refresh(messages, true));
			assertEquals(1, messages.getAdapter().getCount());
		} finally {
			TestSupport.server();
		}
	}

	/** Pulls the list down or up, waits until the refresh ends, and gives the number of toasts it showed. */
	private static int refresh(ListView list, boolean down) {
		// The list's parent is the PullToRefreshView that handles the drag.
		PullToRefreshView pull = (PullToRefreshView) list.getParent();
		// The list is scrolled to its first row for a pull-down or its last row for a pull-up. The
		// pull starts only once the wrapper is laid out and the list cannot scroll any further in
		// that direction.
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
		TestSupport.waitFor(() -> pull.getHeight() > 0 && !list.canScrollVertically(down ? -1 : 1));
		// Toasts are cleared first so that the returned count covers only this pull.
		ShadowToast.reset();
		TestSupport.pull(pull, down);
		View label = pull.getChildAt(down ? 0 : pull.getChildCount() - 1);
		// The header (first child) for a pull-down, or the footer (last child) for a pull-up, has
		// grown, so a refresh started; the refresh has ended once its height is back to 0.
		assertTrue(label.getLayoutParams().height > 0);
		TestSupport.idleFor(1000);
		TestSupport.waitFor(() -> label.getLayoutParams().height == 0);
		return ShadowToast.shownToastCount();
	}

	private long requests(String tail) {
		// Counts only requests made after firstRequest whose text ends with the tail, so the tail
		// must match the query's order exactly.
		return server.requests().stream().skip(firstRequest).filter(r -> r.endsWith(tail)).count();
	}

	private Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Waits until the content is a screen of the class whose list has that many rows. */
	private ListView shown(Class<? extends Fragment> screen, int rows) {
		TestSupport.waitFor(() -> {
			if (!screen.isInstance(content()) || content().getView() == null) {
				return false;
			}
			ListView list = content().getView().findViewById(R.id.main_content_listview);
			// Requiring the exact row count also waits out a list that is still loading or
			// appending.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
		});
		return content().getView().findViewById(R.id.main_content_listview);
	}

	private static void open(ListView list, int position) {
		// The row view is built fresh from the adapter and passed as the clicked view, and the
		// position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private String barTitle() {
		return ((TextView) content().getView().findViewById(R.id.main_titlebar_title)).getText().toString();
	}

	private TextView bottomButton() {
		return content().getView().findViewById(R.id.main_bottombar_button);
	}

	private static String rowTitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.listgame_listview_item_title)).getText().toString();
	}
}
