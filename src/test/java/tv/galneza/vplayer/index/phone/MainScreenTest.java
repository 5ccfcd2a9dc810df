/*
 * Robolectric tests of MainActivity as a whole against the stub server: the headline first screen,
 * the left menu's content screens, the website screen, pull to refresh, the detail activities that
 * rows start, the title-bar menu buttons and the order screen. Each test starts a fresh
 * MainActivity. The content helper returns the fragment in the content frame, and contentView
 * returns the frame's view, so both see whatever screen is current. The requests helper counts
 * logged requests containing a piece of text from firstRequest on, and page builds that text for a
 * page number. Started activities are read from the activity's Robolectric shadow.
 */
package tv.galneza.vplayer.index.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.galneza.vplayer.TestSupport.rowText;
import static tv.galneza.vplayer.TestSupport.text;
import static tv.galneza.vplayer.TestSupport.firstRows;
import static tv.galneza.vplayer.TestSupport.pull;
import static tv.galneza.vplayer.TestSupport.drag;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.Serializable;

import stubserver.ApiServer;
import tv.galneza.vplayer.TestSupport;
import tv.galneza.vplayer.activity.InfoDetailsActivity;
import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.activity.PhotoActivity;
import tv.galneza.vplayer.activity.VideoBuffer;
import tv.galneza.vplayer.model.ImageEntity;
import tv.galneza.vplayer.model.NewsEntity;
import tv.galneza.vplayer.model.VideoEntity;
import tv.galneza.vplayer.view.PullToRefreshView;

/** The app's shell as MainActivity joins it: first screen, menus, pull to refresh, detail screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ApiServer server;
	private MainActivity activity;
	private int firstRequest;

	@Before
	public void launch() {
		server = TestSupport.server();
		firstRequest = server.requests().size();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void firstScreenShowsHeadlineRowsAndFeaturedGrid() {
		assertTrue(content() instanceof HeadLineFragment);
		assertEquals(activity.getString(R.string.app_title), text(contentView().findViewById(R.id.main_titlebar_title)));
		ListView list = headlineList(2);
		// The second headline row must be a video row, marked by "[视频]" and its title.
		assertEquals("Player TV 1 | Player TV show 1 | [电视台] | 2015-06-01 | 10次", rowText(list, 0));
		assertTrue(rowText(list, 1).contains("[视频]") && rowText(list, 1).contains("Video 1"));
		// The featured grid is the first page of the picture pager.
		ViewGroup pager = contentView().findViewById(R.id.headline_pic_pager);
		TestSupport.waitFor(() -> pager.getChildCount() > 0 && ((AdapterView<?>) pager.getChildAt(0)).getAdapter() != null);
		AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(0);
		// The featured grid has four cells, checked in order against the expected titles.
		assertEquals(4, grid.getAdapter().getCount());
		String[] featured = { "Photos 1", "China TV 1", "Info 3", "Video 2" };
		for (int i = 0; i < 4; i++) {
			assertEquals(featured[i], rowText(grid, i));
		}
		// Thumbnails come from the server over HTTP.
		TestSupport.waitFor(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0)
				.findViewById(R.id.headline_listview_item_thumbnail)).getDrawable() != null);
		// Thumbnail requests are logged with their full URL, so an exact match is possible.
		assertTrue(server.requests().contains("http://www.videosite.example/uploads/photo1.png"));
	}

	@Test
	public void leftMenuRowsSwitchContentAndMoveHighlight() {
		ListView menu = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_left)).getListView();
		assertEquals(8, menu.getCount());
		// Each row holds the fragment that the menu row at that index opens, text expected in its
		// first list row, the page request text (with %d where the page number sits inside it, or
		// else the number is appended), and the activity its first row starts. The eighth menu
		// row, index 7, is the website screen, tested on its own.
		Object[][] rows = {
				{ InfoFragment.class, "Info 1", "list_article.php?count=10&typeid=63487&page=", InfoDetailsActivity.class },
				{ TvStationFragment.class, "Player TV 1", "list_tv.php?count=10&page=%d&typeid=player", VideoBuffer.class },
				{ VideoEstateFragment.class, "Estate video 1", "list_dcvideo.php?count=10&page=", VideoBuffer.class },
				{ TvStationFragment.class, "China TV 1", "list_tv.php?count=10&page=%d&typeid=china", VideoBuffer.class },
				{ VideoFragment.class, "Video 1", "list_video.php?count=10&page=", VideoBuffer.class },
				{ NewsFragment.class, "Info 1", "video-portal.example/api/3/list_article.php?count=10&page=", InfoDetailsActivity.class },
				{ PhotoFragment.class, "Photos 1", "list_images.php?&count=10&page=", PhotoActivity.class } };
		// The selected menu row must have the darkgray background and the row above it gray.
		int darkgray = activity.getResources().getColor(R.color.darkgray);
		int gray = activity.getResources().getColor(R.color.gray);
		for (int i = 0; i < rows.length; i++) {
			final Object[] row = rows[i];
			// The menu is reopened before each click because selecting a row closes it, as the
			// isShown check confirms.
			activity.showMenu();
			menu.performItemClick(null, i, i);
			TestSupport.waitFor(() -> ((Class<?>) row[0]).isInstance(content()) && firstRows(contentView()) != null
					&& rowText(firstRows(contentView()), 0).contains((String) row[1]));
			// Switching to a screen requests its first page exactly once.
			assertEquals(1, requests(page((String) row[2], 1)));
			if (row[0] == TvStationFragment.class) {
				// The picture pager's first page shows the first item's title.
				assertEquals(row[1], text(((ViewGroup) contentView().findViewById(R.id.tv_pic_pager)).getChildAt(0)));
			}
			assertFalse(activity.findViewById(R.id.menu_frame_left).isShown());
			assertEquals(darkgray, background(menu, i));
			if (i > 0) {
				assertEquals(gray, background(menu, i - 1));
			}
			// Pull-up appends the next page; a row opens its detail screen.
			AdapterView<?> list = firstRows(contentView());
			int shown = list.getAdapter().getCount();
			PullToRefreshView pull = (PullToRefreshView) list.getParent();
			// The list is scrolled to its last row, and the pull-up waits until the list can
			// scroll no further down.
			list.setSelection(shown - 1);
			TestSupport.waitFor(() -> !list.canScrollVertically(1));
			pull(pull, false);
			TestSupport.idleFor(1000);
			// The pull-up must grow the list past its first page and request page 2 exactly once.
			TestSupport.waitFor(() -> firstRows(contentView()).getAdapter().getCount() > shown);
			assertEquals(1, requests(page((String) row[2], 2)));
			// Clicking the first row must start the detail activity listed for this screen.
			firstRows(contentView()).performItemClick(null, 0, 0);
			TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertEquals(((Class<?>) row[3]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static String page(String request, int page) {
		// page("list_video.php?count=10&page=", 2) appends to give "...page=2", while
		// page("list_tv.php?count=10&page=%d&typeid=player", 2) fills in the number to give
		// "list_tv.php?count=10&page=2&typeid=player".
		return request.contains("%d") ? String.format(request, page) : request + page;
	}

	@Test
	public void websiteRowShowsTheSiteAndBackStepsThroughItsHistory() {
		ListView menu = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_left)).getListView();
		// Index 7 is the eighth and last menu row, which opens the website screen.
		menu.performItemClick(null, 7, 7);
		TestSupport.waitFor(() -> content() instanceof WebsiteFragment && contentView().findViewById(R.id.webview) != null);
		WebView web = contentView().findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://www.galneza.tv", shadow.getLastLoadedUrl());
		// A followed link stays in the WebView, so Back returns to the first page.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.galneza.tv/news"));
		assertEquals("http://www.galneza.tv/news", web.getUrl());
		// The shadow's history is filled by hand so that a Back press has a page to return to.
		shadow.pushEntryToHistory("http://www.galneza.tv");
		shadow.pushEntryToHistory("http://www.galneza.tv/news");
		pressBack();
		assertEquals("http://www.galneza.tv", web.getUrl());
		assertFalse(activity.isFinishing());
		// With no page to go back to, Back leaves the app.
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pullDownReloadsFirstPageAndPullUpAppendsTheNext() {
		ListView list = headlineList(2);
		PullToRefreshView pull = contentView().findViewById(R.id.main_pull_refresh_view);
		TestSupport.waitFor(() -> pull.getHeight() > 0);
		// A pull shorter than the threshold does not refresh.
		drag(pull, 5, 45);
		TestSupport.idleFor(1000);
		assertEquals(1, requests("list_heads.php"));

		pull(pull, false);
		TestSupport.idleFor(1000);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		// Headlines come two per page, so the pull-up requests page 2 and the list reaches 4 rows.
		assertEquals(1, requests("list_heads.php?count=2&page=2"));
		assertTrue(rowText(list, 2).contains("Info 1") && rowText(list, 3).contains("Photos 1"));

		pull(pull, true);
		// The pull-down replaces both pages with page 1 again, back to 2 rows, and the header
		// shows the "最近一次更新:" text.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && text(pull.getChildAt(0)).contains("最近一次更新:"));
		assertEquals(2, requests("list_heads.php?count=2&page=1"));
	}

	@Test
	public void headlineRowsOpenTheDetailOfTheirType() {
		ListView list = headlineList(2);
		PullToRefreshView pull = contentView().findViewById(R.id.main_pull_refresh_view);
		TestSupport.waitFor(() -> pull.getHeight() > 0);
		pull(pull, false);
		TestSupport.idleFor(1000);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		// After the pull-up, the four rows are two videos, one article and one gallery. Each row
		// must start the activity for its type, carrying its entity under the matching extra key
		// with the expected id.
		Object[][] rows = { { VideoBuffer.class, "videoEntity", "101" }, { VideoBuffer.class, "videoEntity", "201" },
				{ InfoDetailsActivity.class, "newsEntity", "401" }, { PhotoActivity.class, "imageEntity", "501" } };
		for (int i = 0; i < rows.length; i++) {
			list.performItemClick(null, i, i);
			TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) rows[i][0]).getName(), intent.getComponent().getClassName());
			Serializable entity = intent.getSerializableExtra((String) rows[i][1]);
			// The entity's class decides which getter provides its id.
			String id = entity instanceof VideoEntity ? ((VideoEntity) entity).getId()
					: entity instanceof NewsEntity ? ((NewsEntity) entity).getId() : ((ImageEntity) entity).getId();
			assertEquals(rows[i][2], id);
		}
	}

	@Test
	public void titleBarButtonsOpenTheMenusAndSnsTogglesTheLeftOne() {
		View left = activity.findViewById(R.id.menu_frame_left);
		View right = activity.findViewById(R.id.menu_frame_right);
		// The left title-bar button shows only the left menu, and the right button then switches
		// to the right menu.
		contentView().findViewById(R.id.main_titlebar_btnleft).performClick();
		assertTrue(left.isShown());
		assertFalse(right.isShown());
		contentView().findViewById(R.id.main_titlebar_btnright).performClick();
		assertTrue(right.isShown());
		assertFalse(left.isShown());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_right) instanceof RightMenuFragment);

		activity.switchContent(new SnsFragment());
		// Switching the content closes the right menu that was open.
		assertFalse(right.isShown());
		TestSupport.waitFor(() -> content() instanceof SnsFragment && contentView().findViewById(R.id.sns_main_back_leftmenu) != null);
		// The SNS screen's button toggles the left menu: the first click shows it and the second
		// hides it.
		contentView().findViewById(R.id.sns_main_back_leftmenu).performClick();
		assertTrue(left.isShown());
		contentView().findViewById(R.id.sns_main_back_leftmenu).performClick();
		assertFalse(left.isShown());
	}

	@Test
	public void orderShowsItsFourCourses() {
		activity.switchContent(new OrderFragment());
		TestSupport.waitFor(() -> content() instanceof OrderFragment && firstRows(contentView()) != null);
		AdapterView<?> rows = firstRows(contentView());
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("大连长兴球场 | 评分:######", rowText(rows, 3));
		// The second tab label turns the pager to the second page.
		ViewPager pager = contentView().findViewById(R.id.order_viewpager);
		// Clicking the second tab label must turn the order pager to page index 1.
		contentView().findViewById(R.id.tv_order2).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	private Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private View contentView() {
		// The frame's view, not the fragment's own view, so lookups reach whichever fragment is
		// current.
		return activity.findViewById(R.id.content_frame);
	}

	private long requests(String part) {
		// Matches any request containing the text, unlike the suffix match in the golf-score
		// tests.
		return server.requests().stream().skip(firstRequest).filter(r -> r.contains(part)).count();
	}

	private static int background(ListView menu, int row) {
		// The row view is built fresh from the adapter, and its background must be a ColorDrawable
		// for the color to be read.
		return ((ColorDrawable) menu.getAdapter().getView(row, null, menu).getBackground()).getColor();
	}

	private ListView headlineList(int rows) {
		ListView list = contentView().findViewById(R.id.main_content_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private void pressBack() {
		// Back is sent as a key-down then key-up pair through dispatchKeyEvent, as a hardware key
		// would send it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
