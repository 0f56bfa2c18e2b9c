/*
 * Holds a seeded player's rank id, player id, name, country abbreviation and country name as plain
 * Strings set from the feed. None of them is converted, so the rank stays text.
 */
package com.lormeno.tennis.model;

/**
 * One seeded player of a draw.
 */
public class SeedRank {
	private String rankId;
	private String playerId;
	private String name;
	private String countryAbbrev;
	private String countryName;
	public String getRankId() {
		return rankId;
	}
	public void setRankId(String rankId) {
		this.rankId = rankId;
	}
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCountryAbbrev() {
		return countryAbbrev;
	}
	public void setCountryAbbrev(String countryAbbrev) {
		this.countryAbbrev = countryAbbrev;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
