/*
 * Wraps a list of fixtures with a round id; the list comes in through the constructor, and the
 * round id through its setter afterward.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.Fixture;

import java.util.ArrayList;
import java.util.List;

public class FixturesReady {
	private String roundId;
	private ArrayList<Fixture> feeds;

	public String getRoundId() {
		return roundId;
	}
	public void setRoundId(String roundId) {
		this.roundId = roundId;
	}
	public FixturesReady(ArrayList<Fixture> feeds){
		this.feeds = feeds;
	}

	public List<Fixture> getFixtures() {
		return feeds;
	}
}
