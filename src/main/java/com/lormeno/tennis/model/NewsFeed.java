/*
 * Bean for one RSS news item. Every field is a String as it was read, and each field must stay
 * serializable, because the object is written whole into an intent.
 */
package com.lormeno.tennis.model;

import java.io.Serializable;

/**
 * One RSS item. Serializable, as the list travels in an intent extra.
 */
public class NewsFeed implements Serializable {
	/**
	 * Objects written by one build are read back by another only while this number matches, so it
	 * must change when the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String link;
	private String pubDate;
	private String mediaType;
	private String mediaUrl;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getPubDate() {
		return pubDate;
	}
	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
}
