/*
 * Holds one set's score and tiebreak as plain strings, with no parsing or checks on either value.
 */
package com.lormeno.tennis.model;

public class ScoreSet {
	String score;
	String tiebreak;

	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTiebreak() {
		return tiebreak;
	}
	public void setTiebreak(String tiebreak) {
		this.tiebreak = tiebreak;
	}
}
