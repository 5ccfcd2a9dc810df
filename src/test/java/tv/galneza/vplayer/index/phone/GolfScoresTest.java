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

/** Golf scores: games, rounds, groups, holes and hole messages, as MainActivity.switchContent opens them. */
@RunWith(RobolectricTestRunner.class)
public class GolfScoresTest {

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
		assertFalse(rowText(holes, 0).contains("未开始"));
		assertTrue(rowText(holes, 2).contains("未开始"));
		open(holes, 0);

		ListView messages = shown(GbsListMessageFragment.class, 2);
		assertEquals("Hole 1", barTitle());
		assertEquals("返回到第1组", bottomButton().getText().toString());
		assertEquals(1, holeRequests());
		assertEquals("Birdie for Li Wei | 2015-06-01 09:00:00", rowText(messages, 0));
		assertEquals("Par for Tom Park | 2015-06-01 10:00:00", rowText(messages, 1));
		// The row's picture comes from the server.
		TestSupport.waitFor(() -> messages.getChildCount() > 0 && ((ImageView) messages.getChildAt(0)
				.findViewById(R.id.headline_listview_item_thumbnail)).getDrawable() != null);
		// Pulling down asks for the messages again.
		((GbsListMessageFragment) content()).onHeaderRefresh(null);
		TestSupport.waitFor(() -> "刷新成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, holeRequests());
		shown(GbsListMessageFragment.class, 2);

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
		adapter.add(new BaseFragment.SampleItem("", "Broken", "", "", "", "", "x"));
		open(games, 10);
		assertSame(gameList, content());
	}

	private long holeRequests() {
		return server.requests().stream().skip(firstRequest).filter(r -> r.endsWith(HOLE_1)).count();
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
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
		});
		return content().getView().findViewById(R.id.main_content_listview);
	}

	private static void open(ListView list, int position) {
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
