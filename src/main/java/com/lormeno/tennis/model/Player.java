package com.lormeno.tennis.model;

/**
 * A player of a team, as the score card gives it.
 */
public class Player {
	private String playerId;
	private String name;
	private String country;
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
}
