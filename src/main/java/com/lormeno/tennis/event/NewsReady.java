/*
 * Holds a list of news feeds, kept by reference and returned unchanged by getFeeds.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.NewsFeed;

import java.util.ArrayList;

public class NewsReady {
	private ArrayList<NewsFeed> feeds;

	public NewsReady(ArrayList<NewsFeed> feeds){
		this.feeds = feeds;
	}

	public ArrayList<NewsFeed> getFeeds() {
		return feeds;
	}
}
