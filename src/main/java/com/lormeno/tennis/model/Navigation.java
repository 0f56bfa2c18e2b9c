/*
 * Holds the ids that locate a place in the tennis data, from tour down to match and section, plus
 * draw type, draw sex and four status flags, all kept as strings. It is filled from five ids or
 * from a string map, read and changed through accessors, and copied with clone.
 */
package com.lormeno.tennis.model;

import java.util.Map;

public class Navigation implements Cloneable  {
	String tourId;
	String tournamentId;
	String drawId;
	String roundId;
	String matchId;
	String sectionId;
	String drawType;
	String drawSex;
	String hasCompleted;
	String isInProgress;
	String isToBePlayed;
	String isLive;

	/**
	 * Leaves sectionId, draw type, draw sex and the four flags null.
	 */
	public Navigation(String tourId, String tournamentId, String drawId,
			String roundId, String matchId) {
		super();
		this.tourId = tourId;
		this.tournamentId = tournamentId;
		this.drawId = drawId;
		this.roundId = roundId;
		this.matchId = matchId;
	}

	/**
	 * Reads each field from the map under the key spelled like the field; a key the map lacks
	 * leaves that field null, and flag values stay strings as given, not booleans.
	 */
	public Navigation(Map<String, String> inputMap) {
		tourId = inputMap.get("tourId");
		tournamentId = inputMap.get("tournamentId");
		drawId = inputMap.get("drawId");
		roundId = inputMap.get("roundId");
		sectionId = inputMap.get("sectionId");
		matchId = inputMap.get("matchId");
		drawType = inputMap.get("drawType");
		drawSex = inputMap.get("drawSex");
		hasCompleted = inputMap.get("hasCompleted");
		isInProgress = inputMap.get("isInProgress");
		isToBePlayed = inputMap.get("isToBePlayed");
		isLive = inputMap.get("isLive");
	}

	public String getTourId() {
		return tourId;
	}

	public void setTourId(String tourId) {
		this.tourId = tourId;
	}

	public String getTournamentId() {
		return tournamentId;
	}

	public void setTournamentId(String tournamentId) {
		this.tournamentId = tournamentId;
	}

	public String getDrawId() {
		return drawId;
	}

	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}

	public String getRoundId() {
		return roundId;
	}

	public void setRoundId(String roundId) {
		this.roundId = roundId;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	public String getHasCompleted() {
		return hasCompleted;
	}

	public void setHasCompleted(String hasCompleted) {
		this.hasCompleted = hasCompleted;
	}

	public String getIsToBePlayed() {
		return isToBePlayed;
	}

	public String getIsLive() {
		return isLive;
	}

	@Override
	public String toString() {
		return "Navigation [tourId=" + tourId + ", tournamentId="
				+ tournamentId + ", drawId=" + drawId + ", roundId=" + roundId
				+ ", sectionId=" + sectionId + ", matchId=" + matchId + "]";
	}

	@Override
	public Navigation clone() throws CloneNotSupportedException {
		// Implementing Cloneable lets Object.clone copy every field; all fields are Strings, so a
		// setter on the copy leaves the source unchanged.
		return (Navigation)super.clone();
	}
}
