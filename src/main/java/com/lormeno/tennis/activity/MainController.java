/*
 * Drives the score board shown by MainActivity. init keeps the activity, registers on the Otto
 * bus, loads the banner and asks the sport client for the main score board, and the answer arrives
 * as a ScoreReady event. scoreChanged then writes the match into the activity's widgets:
 * tournament, round, status, and for each team the sets won, player names, flag image and per-set
 * scores, after which it refreshes the share intent. ToggleMenuReady events close the sliding
 * menu. init must run before any event or onResume, since the other methods read the activity
 * field.
 */
package com.lormeno.tennis.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.inject.Inject;
import com.lormeno.core.image.PicassoBigCache;
import com.lormeno.core.otto.BusProvider;
import com.lormeno.core.util.ShareUtils;
import com.lormeno.tennis.GlobalContext;
import com.lormeno.tennis.R;
import com.lormeno.tennis.event.ScoreReady;
import com.lormeno.tennis.event.ToggleMenuReady;
import com.lormeno.tennis.model.Navigation;
import com.lormeno.tennis.model.Player;
import com.lormeno.tennis.model.ScoreSet;
import com.lormeno.tennis.model.Team;
import com.lormeno.tennis.model.TennisMatch;
import com.lormeno.tennis.service.ISportClient;
import com.lormeno.tennis.util.AdvertBanner;
import com.lormeno.tennis.util.Constants;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainController {

	private static final Logger logger = LoggerFactory.getLogger(MainController.class);

	@Inject
	ISportClient sportClient;

	/** Share provider */
	ShareActionProvider mShareActionProvider;

	MainActivity activity;

	public void init(MainActivity activity) {
		logger.info("Start init(MainActivity activity)");
		this.activity = activity;

		BusProvider.getInstance().register(this);
		// Load banner
		AdvertBanner.load(activity, R.id.adsContainer, R.id.adView);
		// onResume sends the same five-"0" Navigation, so both paths request the same main board.
		sportClient.getMainScoreBoardXml(new Navigation("0", "0", "0", "0", "0"));
		
		logger.info("End init(MainActivity activity)");
	}

	public void openFixture() {
		Intent fixtures = new Intent(activity, FixturesPagerActivity.class);
		activity.startActivity(fixtures);
	}

	/** Toggle menu */
	@Subscribe
	public void toggle(ToggleMenuReady toggleMenuReady) {
		logger.info("ToggleMenuReady->" + toggleMenuReady.toString());
		// Hide if menu is open
		if (activity.slidingMenu.isMenuShowing()) {
			activity.slidingMenu.toggle();
		}
		logger.info("ToggleMenuReady Finished->");
	}

	/** Score listener */
	@Subscribe
	public void scoreChanged(ScoreReady scoreReady) {
		logger.info("ScoreReady->{}", scoreReady.toString());
		updateUi(scoreReady);
	};

	/** Update UI for score board */
	private void updateUi(ScoreReady scoreReady) {
		// Any exception while filling the widgets, such as a team with no players, is logged and
		// ends the update. Widgets already written keep their new values.
		try {

			TennisMatch match = scoreReady.getMatch();

			if (match != null) {

				activity.txtTournament.setText(match.getTournament());

				activity.txtShowRnd.setText(match.getRound());

				// The checks run in the order live, completed, to be played, and the first flag
				// equal to "true" in any letter case wins. When none is true, the status text and
				// icon keep their previous values.
				if (match.getNav().getIsLive().equalsIgnoreCase("true")) {
					activity.txtViewStatus.setText("isLive");
					activity.imgStatus.setImageResource(android.R.drawable.ic_menu_slideshow);
				} else if (match.getNav().getHasCompleted().equalsIgnoreCase("true")) {
					activity.txtViewStatus.setText("Completed");
					activity.imgStatus.setImageResource(android.R.drawable.ic_menu_myplaces);
				} else if (match.getNav().getIsToBePlayed().equalsIgnoreCase("true")) {
					activity.txtViewStatus.setText("TobePlayed");
					activity.imgStatus.setImageResource(android.R.drawable.ic_menu_recent_history);
				}

				// ..check team status
				int count = 0;

				// count picks the widget row. The first team fills row one, and every team after
				// it writes into row two, so with more than two teams the last one's values
				// remain.
				List<TextView> scoresListOne = Arrays.asList(activity.txtViewST11, activity.txtViewST12, activity.txtViewST13, activity.txtViewST14, activity.txtViewST15);
				List<TextView> scoresListTwo = Arrays.asList(activity.txtViewST21, activity.txtViewST22, activity.txtViewST23, activity.txtViewST24, activity.txtViewST25);

				for (Team team : match.getTeams()) {
					logger.info("Team won: " + team.getSetWon());

					// First team ......
					if (count == 0) {
						activity.txtScore1.setText(team.getSetWon());

						// First player
						Player player = team.getPlayers().get(0);
						// The first player's name written here is written again by setPlayerName
						// below, which also fills the partner slot for doubles.
						activity.txtPlayerName1.setText(player.getName());
						// The first player's country value goes into the flag image address.
						// Picasso loads it, resizes it to 80 by 50 pixels and centres it inside
						// the image view.
						String imgUrl = String.format("http://resource.sportsflash.com.au/Tennis/Image/Country/30x20/%s.gif", player.getCountry());

						PicassoBigCache.INSTANCE.getPicassoBigCache(activity).setIndicatorsEnabled(Constants.PICASSO_DEBUG);
						PicassoBigCache.INSTANCE.getPicassoBigCache(activity).load(imgUrl).resize(80, 50).centerInside().into(activity.imgPlayer1);

						// ..set player names
						setPlayerName(team.getPlayers(), new TextView[] { activity.txtPlayerName1, activity.txtPlayerName3 }, false);
						// ..set short name
						setPlayerName(team.getPlayers(), new TextView[] { activity.txtViewSName1 }, true);
						// ..get scores
						setScores(team, scoresListOne);
					}

					// second team
					if (count > 0) {
						// Same steps as the first team, aimed at the second row of widgets and at
						// the second image view.
						activity.txtScore2.setText(team.getSetWon());

						// First player
						Player player = team.getPlayers().get(0);
						activity.txtPlayerName2.setText(player.getName());
						String imgUrl = String.format("http://resource.sportsflash.com.au/Tennis/Image/Country/30x20/%s.gif", player.getCountry());

						PicassoBigCache.INSTANCE.getPicassoBigCache(activity).setIndicatorsEnabled(Constants.PICASSO_DEBUG);
						PicassoBigCache.INSTANCE.getPicassoBigCache(activity).load(imgUrl).resize(80, 50).centerInside().into(activity.imgPlayer2);

						// ..set player names
						setPlayerName(team.getPlayers(), new TextView[] { activity.txtPlayerName2, activity.txtPlayerName4 }, false);
						// ..set short name
						setPlayerName(team.getPlayers(), new TextView[] { activity.txtViewSName2 }, true);
						// ..get scores
						setScores(team, scoresListTwo);
					}
					// count grows once per team, so only the first iteration takes the first-team
					// branch.
					count++;
				}
				// Update share intent
				ShareUtils.setShareIntent(mShareActionProvider, createShareIntent(match.getTournament(), match.getResult()));
			}
		} catch (Exception ex) {
			logger.error("Score UI faild update:", ex);
		}
	}

	/**
	 * A fixed footer and the store address are appended to the content. An empty content, as
	 * MainActivity passes before any score arrives, yields a message made of just that footer.
	 */
	public Intent createShareIntent(String subject, String content) {
		StringBuilder shareText = new StringBuilder(content).append("\r\r Tennis Live Scores 2014 \r").append("https://play.google.com/store/apps/details?id=com.lormeno.tennis");
		return ShareUtils.createShareIntent(subject, shareText.toString());
	}

	/**
	 * Set player name
	 * 
	 * @param playerList
	 * @param txtViews
	 * @param isShort
	 */
	private void setPlayerName(List<Player> playerList, TextView[] txtViews, boolean isShort) {
		// With isShort false, players go into successive views, so player 0 goes to txtViews[0]
		// and player 1 to txtViews[1]. A list longer than the array throws, and updateUi's catch
		// logs it.
		int i = 0;

		for (Player player : playerList) {
			// Resetting i on every pass makes each player overwrite the single short-name view, so
			// the last player's name is the one left.
			if (isShort)
				i = 0;
			// Names longer than four characters are cut to four plus a dot: "Roberts" becomes
			// "Robe.", while "Ruud" stays unchanged.
			if (isShort && player.getName().length() > 4)
				txtViews[i].setText(player.getName().substring(0, 4) + ".");
			else
				txtViews[i].setText(player.getName());

			i++;
		}

		// With a single player the second name view is blanked, so a previous doubles partner does
		// not stay on screen.
		if (playerList.size() < 2 && isShort != true) {
			txtViews[1].setText("");
		}
	}

	/**
	 * Set score for each team
	 * 
	 * @param team
	 * @param scores
	 */
	private void setScores(Team team, List<TextView> scores) {
		// Each set fills the next slot, with any tie-break appended after a slash: score "7" with
		// tie-break "5" shows "7/5". A sixth set would index past the five-slot list and throw.
		int scoreCounter = 0;

		for (ScoreSet score : team.getSets()) {
			String tmpScore = score.getScore();
			if (!TextUtils.isEmpty(score.getTiebreak())) {
				tmpScore = tmpScore + "/" + score.getTiebreak();
			}
			scores.get(scoreCounter).setText(tmpScore);
			scoreCounter++;
		}

		// Slots beyond the current set count are cleared, so a match with fewer sets shows none of
		// the previous match's scores.
		for (TextView txt : scores.subList(scoreCounter, scores.size())) {
			txt.setText("");
		}
	}

	/**
	 * Reloads the main board on every resume except the first one after a match was chosen in the
	 * fixtures screen. That case only clears the flag, so the board is not reset to the main
	 * request.
	 */
	protected void onResume() {
		logger.info("MainActivity Start Resume-->");
		/** Load main page data in case of back from */
		if (!GlobalContext.getInstance().getChoosedFromFixture()) {
			sportClient.getMainScoreBoardXml(new Navigation("0", "0", "0", "0", "0"));
		} else {
			/** If back from fixture then get previous state */
			GlobalContext.getInstance().setChoosedFromFixture(false);
		}
		logger.info("MainActivity End Resume-->");
	}
}
