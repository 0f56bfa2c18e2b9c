/*
 * Collects one match's data: a Navigation that locates it, the result, text labels for tour,
 * tournament, round, venue and draw, and a team list that starts empty. getTeams returns the list
 * field itself, so teams are added through it, since there is no setter for the list.
 */
package com.lormeno.tennis.model;

import java.util.ArrayList;
import java.util.List;

public class TennisMatch {
	Navigation nav;
	String result;
	List<Team> teams = new ArrayList<Team>();
	String tour;
	String tournament;
	String round;
	String venue;
	String draw;

	public TennisMatch() {
		super();
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTour(String tour) {
		this.tour = tour;
	}

	public Navigation getNav() {
		return nav;
	}

	public void setNav(Navigation nav) {
		this.nav = nav;
	}

	public String getTournament() {
		return tournament;
	}

	public void setTournament(String tournament) {
		this.tournament = tournament;
	}

	public void setDraw(String draw) {
		this.draw = draw;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public List<Team> getTeams() {
		return teams;
	}
}
