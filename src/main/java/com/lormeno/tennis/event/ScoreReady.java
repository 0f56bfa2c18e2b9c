/*
 * Carries one TennisMatch, set at construction and returned by getMatch.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.TennisMatch;

public class ScoreReady {
	TennisMatch match;

	public ScoreReady(TennisMatch match) {
		this.match = match;
	}

	public TennisMatch getMatch() {
		return match;
	}
}
