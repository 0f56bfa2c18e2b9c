/*
 * Pairs a tour's name with its id, both plain strings set and read through accessors.
 */
package com.lormeno.tennis.model;

public class Tour {
	private String name;
	private String tourId;
	public String getTourId() {
		return tourId;
	}
	public String getName() {
		return name;
	}
	public void setTourId(String tourId) {
		this.tourId = tourId;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
