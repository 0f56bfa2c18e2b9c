/*
 * Groups a team's players, set scores and sets won; both lists start empty, and their getters
 * return them directly, so callers fill them in place.
 */
package com.lormeno.tennis.model;

import java.util.ArrayList;
import java.util.List;

public class Team {
	String setWon;
	List<Player> players = new ArrayList<Player>();
	List<ScoreSet> sets = new ArrayList<ScoreSet>();

	public Team() {
	}

	public String getSetWon() {
		return setWon;
	}

	public void setSetWon(String setWin) {
		this.setWon = setWin;
	}

	public List<Player> getPlayers() {
		return players;
	}

	public List<ScoreSet> getSets() {
		return sets;
	}
}
