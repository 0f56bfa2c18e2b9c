/*
 * Carries a list of rounds, stored by reference and returned as given by getRounds.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.Round;

import java.util.List;

public class RoundsReady {
	List<Round> rounds;

	public RoundsReady(List<Round> rounds){
		this.rounds = rounds;		
	}

	public List<Round> getRounds() {
		return rounds;
	}
	
}
