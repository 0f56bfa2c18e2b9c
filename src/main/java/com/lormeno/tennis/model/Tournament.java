/*
 * Mutable bean with a tournament's id, name and date label, all Strings. The date label is not
 * parsed, so no date arithmetic can be done on it.
 */
package com.lormeno.tennis.model;

/**
 * Plain holder for a tournament's id, name and date label.
 */
public class Tournament {
	private String tournamentId;
	private String name;
	private String dateLabel;
	public String getTournamentId() {
		return tournamentId;
	}
	public void setTournamentId(String tournamentId) {
		this.tournamentId = tournamentId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDateLabel() {
		return dateLabel;
	}
	public void setDateLabel(String dateLabel) {
		this.dateLabel = dateLabel;
	}
}
