/*
 * Holds one search result's video id, title and thumbnail URL, set once in the constructor and
 * readable only through getters.
 */
package com.obvotro.completeorigamitutorials;

public class VideoItem {

	private String id;
	private String title;
	private String thumbnailURL;

	public VideoItem(String id, String title, String thumbnailURL) {
		this.id = id;
		this.title = title;
		this.thumbnailURL = thumbnailURL;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}
}
