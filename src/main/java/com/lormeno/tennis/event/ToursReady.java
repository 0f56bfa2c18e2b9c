/*
 * Carries a list of tours, stored by reference and returned unchanged by getTours.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.Tour;

import java.util.ArrayList;

public class ToursReady {
	ArrayList<Tour> tours;

	public ArrayList<Tour> getTours() {
		return tours;
	}

	public ToursReady(ArrayList<Tour> tours) {
		this.tours = tours;
	}

}
