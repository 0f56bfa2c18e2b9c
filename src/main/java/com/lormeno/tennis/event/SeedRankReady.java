/*
 * Carries a list of seed ranks, set by reference in the constructor and returned unchanged by its
 * getter.
 */
package com.lormeno.tennis.event;

import com.lormeno.tennis.model.SeedRank;

import java.util.ArrayList;

public class SeedRankReady {
	ArrayList<SeedRank> seedRanks;

	public ArrayList<SeedRank> getSeedRanks() {
		return seedRanks;
	}

	public SeedRankReady(ArrayList<SeedRank> seedRanks){
		this.seedRanks = seedRanks;
	}

}
