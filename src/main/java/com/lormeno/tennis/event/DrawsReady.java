/*
 * Carries a list of Draw objects, stored by reference and handed back unchanged by getDraws.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.Draw;

import java.util.ArrayList;

public class DrawsReady {
	ArrayList<Draw> draws;

	public ArrayList<Draw> getDraws() {
		return draws;
	}

	public DrawsReady(ArrayList<Draw> draws){
		this.draws = draws;;
	}
}
