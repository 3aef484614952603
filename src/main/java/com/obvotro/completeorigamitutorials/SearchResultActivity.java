/*
 * Shows the videos found for a keyword passed in the launching intent, with banner-ad rows placed
 * among the video rows. onCreate checks connectivity and calls searchOnYoutube, which runs the
 * search on a worker thread and posts updateVideos back through handler so the adapter is built on
 * the UI thread. searchResults is the shared state: the worker writes it, then the adapter and the
 * click listener read it. getView and onItemClick map list positions to videos by the same rule:
 * every row whose index is divisible by six is an ad.
 */
package com.obvotro.completeorigamitutorials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchResultActivity extends Activity {

	private String search_key;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Stays null until the background search finishes, and the list has no adapter before then, so
	 * no row can be clicked earlier.
	 */
	private List<VideoItem> searchResults;
	private ListView list_videos;

	private AdView mAdView;
	private LinearLayout linearMain;
	private LinearLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_result);
		list_videos = (ListView) findViewById(R.id.searchresult_listview_result);
		AdView adViewBelow = (AdView) findViewById(R.id.searchresult_adView_below);
		adViewBelow.loadAd(new AdRequest.Builder().build());
		// The launching intent must carry a "search_key" string extra.
		search_key = getIntent().getExtras().getString("search_key");
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Without an active, connected network no search starts and the list stays empty.
		if (networkInfo != null && networkInfo.isConnected()) {
			searchOnYoutube(search_key);
			Toast.makeText(getBaseContext(), "Loading : " + search_key,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getBaseContext(), "Check Internet",
					Toast.LENGTH_LONG).show();
		}

		this.list_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ad rows (0, 6, 12, ...) do not open a video.
				if (position % 6 == 0)
					return;
				Intent intent = new Intent(getApplicationContext(),
						PlayerActivity.class);
				// Subtracts the ad rows at or before this position, so position 7 gives 7 - 1 - 1
				// = 5, the sixth video.
				intent.putExtra("VIDEO_ID", searchResults.get(position - position / 6 - 1).getId());
				startActivity(intent);
			}
		});
	}

	private void searchOnYoutube(final String keywords) {
		new Thread() {
			public void run() {
				YoutubeConnector yc = new YoutubeConnector(
						SearchResultActivity.this);
				// Assigned off the UI thread and read only after the posted runnable runs.
				searchResults = yc.search(keywords);
				handler.post(new Runnable() {
					public void run() {
						updateVideos();
					}
				});
			}
		}.start();
	}

	private void updateVideos() {
		// searchResults is the backing list, but getCount below reports more rows than it holds,
		// so getView must map positions itself.
		ArrayAdapter<VideoItem> adapter = new ArrayAdapter<VideoItem>(
				getBaseContext(), R.layout.row_search_result, searchResults) {

			// Adds one ad for each started group of five videos, rounding up, so 6 videos give 6 +
			// 2 = 8 rows with ads at 0 and 6, and an empty result gives zero rows.
			@Override
			public int getCount() {
				// one ad row before every five videos
				return searchResults.size() + (searchResults.size() + 4) / 5;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				LayoutInflater inflater = LayoutInflater.from(getContext());
				// A new row is inflated on every call and convertView is not reused, so each ad
				// row creates and loads a fresh AdView.
				view = inflater.inflate(R.layout.row_search_result, null);
				linearMain = (LinearLayout) view
						.findViewById(R.id.row_search_result_ll);
				// every sixth row shows a banner ad
				if ((position % 6) != 0) {
					// Uses the same mapping as the click listener, so position 1 maps to video 0.
					VideoItem myData = searchResults.get(position - position / 6 - 1);
					ImageView image = new ImageView(getBaseContext());
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_VERTICAL;
					// The image and the label share the row by weight, 80 to 20.
					params.weight = 80;
					image.setLayoutParams(params);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					Picasso.with(getBaseContext())
							.load(myData.getThumbnailURL()).into(image);
					linearMain.addView(image);

					TextView label = new TextView(getBaseContext());
					label.setText(myData.getTitle());
					label.setTextSize(18);
					label.setPadding(20, 0, 0, 0);
					label.setTextColor(getResources().getColor(R.color.black));
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 20;
					label.setLayoutParams(params);

					linearMain.addView(label);
				} else {
					mAdView = new AdView(getBaseContext());
					mAdView.setAdSize(AdSize.BANNER);
					mAdView.setAdUnitId(getApplicationContext().getString(
							R.string.banner_ad_unit_id));

					AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
					// Requests from the emulator are marked as test devices, so the emulator
					// receives test ads.
					adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
					LinearLayout.LayoutParams pAd = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linearMain.addView(mAdView, pAd);

					mAdView.loadAd(adRequestBuilder.build());

				}

				return view;
			}
		};
		list_videos.setAdapter(adapter);
	}
}
