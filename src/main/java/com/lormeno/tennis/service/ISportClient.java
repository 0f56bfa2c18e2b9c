/*
 * Declares the feed requests a sport client issues; every method returns void, so results must
 * reach callers by some other route than a return value.
 */
package com.lormeno.tennis.service;

import com.lormeno.tennis.model.Navigation;

public interface ISportClient {

	public void getMainScoreBoardXml(Navigation params);

	public void getNewsFeed();

	public void getRounds(Navigation params);

	public void getFixtures(Navigation params, boolean isBackend);

	public void getTours();

	public void getTournaments(Navigation params);

	public void getDraws(Navigation params);

	public void getSeedRank(Navigation params);

}
