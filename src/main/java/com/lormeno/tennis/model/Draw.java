package com.lormeno.tennis.model;

/**
 * Plain holder for a draw's id and name.
 */
public class Draw {
	private String drawId;
	private String name;
	public String getDrawId() {
		return drawId;
	}
	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
