package com.lormeno.tennis.model;

/**
 * Plain holder for a round's id and name.
 */
public class Round {
	private String roundId;
	private String name;
	public String getRoundId() {
		return roundId;
	}
	public void setRoundId(String roundId) {
		this.roundId = roundId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
