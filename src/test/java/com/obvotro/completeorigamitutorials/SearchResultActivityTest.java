/*
 * Runs SearchResultActivity under Robolectric against a local helper process started once per
 * class, then checks the listed rows, the player opened by a tap, and the behaviour with no
 * network.
 */
package com.obvotro.completeorigamitutorials;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.google.android.gms.ads.AdView;

import java.io.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

	private static Process stub;

	@BeforeClass
	public static void startStub() throws Exception {
		// The process prints its base URL as its first output line, and that line becomes the
		// youtube.api property, so it is set before any search runs.
		stub = new ProcessBuilder("python3", "stubs/youtube_search.py", "0").start();
		System.setProperty("youtube.api",
				new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine());
	}

	@AfterClass
	public static void stopStub() {
		// Stops the process so that it doesn't outlive the test class.
		stub.destroy();
	}

	private ListView search() throws Exception {
		Intent intent = new Intent().putExtra("search_key", "origami");
		ListView list = (ListView) Robolectric.buildActivity(SearchResultActivity.class, intent)
				.setup().get().findViewById(R.id.searchresult_listview_result);
		// Polls until an adapter appears, with up to 50 rounds of a 100 ms sleep plus idling the
		// main looper (about 5 seconds), and returns the list even if no adapter arrived.
		for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private ViewGroup row(ListView list, int position) {
		// Passing null as the recycled view makes the adapter build a fresh row on each call.
		return (ViewGroup) list.getAdapter().getView(position, null, list);
	}

	@Test
	public void searchListsMatchesWithAdRows() throws Exception {
		ListView list = search();
		assertEquals("Loading : origami", ShadowToast.getTextOfLatestToast());
		// Ten rows include ad rows at positions 0 and 6, while the video rows hold a thumbnail
		// image followed by a title.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(row(list, 0).getChildAt(0) instanceof AdView);
		assertTrue(row(list, 6).getChildAt(0) instanceof AdView);
		assertTrue(row(list, 1).getChildAt(0) instanceof ImageView);
		assertEquals("Origami Crane", ((TextView) row(list, 1).getChildAt(1)).getText());
	}

	@Test
	public void tappedRowPlaysItsVideo() throws Exception {
		ListView list = search();
		// Position 6 is an ad row, so tapping it must start no activity.
		list.performItemClick(row(list, 6), 6, 6);
		assertNull(shadowOf(getApplication()).getNextStartedActivity());
		list.performItemClick(row(list, 9), 9, 9);
		Intent intent = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		// Replays the started intent into a real PlayerActivity to check the embed URL it loads.
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(PlayerActivity.class, intent)
				.setup().get().findViewById(android.R.id.content);
		assertEquals("https://www.youtube.com/embed/fox9",
				shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void noNetworkStartsNoSearch() throws Exception {
		// Clearing the active network info makes the activity see no connection, so no adapter is
		// ever set.
		shadowOf(getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		assertNull(search().getAdapter());
		assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
	}
}
