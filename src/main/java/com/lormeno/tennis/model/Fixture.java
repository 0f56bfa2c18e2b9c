/*
 * Mutable bean for one match of a round's fixture list. Every field is a String from the feed with
 * a getter and a setter, and nothing is parsed or checked, so an absent value stays null.
 */
package com.lormeno.tennis.model;

/**
 * One match of a round's list, with the feed's texts as they came.
 */
public class Fixture {
	private String matchId;
	private String state;
	private String name;
	private String date;
	private String result;
	private String status;
	/**
	 * The draw is kept as plain text, not as a Draw object.
	 */
	private String draw;
	public String getMatchId() {
		return matchId;
	}
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDraw() {
		return draw;
	}
	public void setDraw(String draw) {
		this.draw = draw;
	}
}
