/*
 * Searches the YouTube Data API for videos matching keywords and turns each result into a
 * VideoItem, using an API key read from string resources at construction.
 */
package com.obvotro.completeorigamitutorials;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class YoutubeConnector {

	private String key;

	public YoutubeConnector(Context context) {
		key = context.getString(R.string.youtube_api_key);
	}

	public List<VideoItem> search(String keywords) {
		List<VideoItem> items = new ArrayList<VideoItem>();
		try {
			// The youtube.api system property overrides the base URL, as the tests do; the
			// keywords are URL-encoded so that spaces and symbols survive the query.
			Scanner in = new Scanner(new URL(System.getProperty("youtube.api",
					"https://www.googleapis.com/youtube/v3") + "/search?part=snippet&type=video&key="
					+ key + "&q=" + URLEncoder.encode(keywords, "UTF-8")).openStream(), "UTF-8");
			// The \\A delimiter makes next() return the whole response body as one token.
			JSONArray results = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("items");
			in.close();
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				JSONObject snippet = result.getJSONObject("snippet");
				items.add(new VideoItem(result.getJSONObject("id").getString("videoId"),
						snippet.getString("title"), snippet.getJSONObject("thumbnails")
								.getJSONObject("default").getString("url")));
			}
		} catch (Exception e) {
			Log.e("YoutubeConnector", "search failed", e);
			// Any failure, including a missing field partway through the loop, empties the list,
			// so the caller gets either every result or none.
			items.clear();
		}
		return items;
	}
}
