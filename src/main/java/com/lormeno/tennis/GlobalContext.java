/*
 * Process-wide singleton that holds the current Navigation, shared lists of tours, tournaments and
 * draws, and a flag for whether the choice came from a fixture.
 */
package com.lormeno.tennis;

import com.lormeno.tennis.model.Draw;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.Tour;
import com.lormeno.tennis.model.Tournament;

import java.util.ArrayList;
import java.util.List;

public class GlobalContext {
	
	private static final GlobalContext instance = new GlobalContext();
	
	/**
	 * This fixed default stays in place until setNavigation replaces it.
	 */
	private Navigation navigation = new Navigation("1", "2140", "3310", "0", "0");
	
	private List<Tour> tours = new ArrayList<Tour>();
	private List<Tournament> tournaments = new ArrayList<Tournament>();
	private List<Draw> draws = new ArrayList<Draw>();
	
	/**
	 * Only this flag's accessors are synchronized. The other getters return the live fields, so
	 * callers change the shared lists directly.
	 */
	private Boolean choosedFromFixture = false;
	
	/**
	 * Being private, the constructor leaves getInstance as the only way to reach the instance.
	 */
	private GlobalContext() {
		
	}
	public synchronized Boolean getChoosedFromFixture() {
		return choosedFromFixture;
	}
	public synchronized void setChoosedFromFixture(Boolean choosedFromFixture) {
		this.choosedFromFixture = choosedFromFixture;
	}
	public static GlobalContext getInstance(){
		return instance;
	}
	public Navigation getNavigation() {
		return navigation;
	}
	public void setNavigation(Navigation navigation) {
		this.navigation = navigation;
	}
	public List<Tour> getTours() {
		return tours;
	}
	public List<Tournament> getTournaments() {
		return tournaments;
	}
	public List<Draw> getDraws() {
		return draws;
	}
}
