/*
 * Carries a list of tournaments, stored by reference at construction and returned as the same list
 * by getTournaments.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.Tournament;

import java.util.ArrayList;

public class TournamentsReady {
	ArrayList<Tournament> tournaments;

	public ArrayList<Tournament> getTournaments() {
		return tournaments;
	}

	public TournamentsReady(ArrayList<Tournament> tournaments){
		this.tournaments = tournaments;
	}

}
