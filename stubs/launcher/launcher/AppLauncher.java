/*
 * The app's start on this machine (the host's part, not the app's): starts the stub API server,
 * points the JVM's http proxy at it, launches MainActivity under Robolectric, waits until the
 * first screen has loaded and prints its title, list rows and featured grid.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.galneza.vplayer.activity.MainActivity;
import tv.galneza.vplayer.index.phone.R;

public class AppLauncher {

	public static void main(String[] args) throws Exception {
		ApiServer server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(FirstScreen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class FirstScreen {

		@Test
		public void show() throws InterruptedException {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			View content = activity.findViewById(R.id.content_frame);
			ListView list = (ListView) content.findViewById(R.id.main_content_listview);
			ViewGroup pager = (ViewPager) content.findViewById(R.id.headline_pic_pager);
			long end = System.currentTimeMillis() + 20000;
			while (list.getAdapter() == null || grid(pager) == null) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("the first screen did not load in 20 s");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println(((TextView) content.findViewById(R.id.main_titlebar_title)).getText());
			print(list.getAdapter(), list, R.id.headline_listview_item_category, R.id.headline_listview_item_title,
					R.id.headline_listview_item_date, R.id.headline_listview_item_click);
			System.out.println("featured:");
			GridView grid = grid(pager);
			print(grid.getAdapter(), grid, R.id.main_viewpager_item_title);
		}

		private static GridView grid(ViewGroup pager) {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i) instanceof GridView && ((GridView) pager.getChildAt(i)).getAdapter() != null) {
					return (GridView) pager.getChildAt(i);
				}
			}
			return null;
		}

		private static void print(ListAdapter adapter, ViewGroup parent, int... ids) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, parent);
				StringBuilder line = new StringBuilder("  ");
				for (int id : ids) {
					line.append(((TextView) row.findViewById(id)).getText()).append(' ');
				}
				System.out.println(line.toString().trim());
			}
		}
	}
}
