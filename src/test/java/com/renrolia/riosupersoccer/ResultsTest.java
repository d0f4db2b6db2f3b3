/*
 * Plays friendlies and tournaments through the menus and checks results, tunes, records and saved
 * tournament progress. Matches are not played out: endMatch writes the score into Game, leaves one
 * unit of time and steps frames until the match screen (50) closes, so the game's own end-of-match
 * path runs. Before each test, progress and counters are cleared, saved to slot 2 and reloaded,
 * and matches are set to one minute. Two tests call MatchState.advance and pickOpponent directly
 * on hand-built team tables, and private fields are read by reflection.
 */
package com.renrolia.riosupersoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.SaveData;
import unnamed.ShotAiPlayer;

@RunWith(MidletRunner.class)
public class ResultsTest {

	@Before
	public void noSavedProgress() {
		MatchState.savedProgress = new int[MatchState.savedProgress.length];
		MatchState.matchesWon = MatchState.matchesPlayed = MatchState.tournamentsWon = MatchState.tournamentsPlayed = 0;
		// Saving then loading slot 2 puts the cleared progress into the record store, so a later
		// reload in a test starts from no tournament.
		SaveData.saveData(2);
		SaveData.loadData(2);
		GameScreen.matchMinutes = 1;
	}

	// the match in play ends with this score when its time is up
	private static void endMatch(int home, int away) {
		// Only valid while a match is on screen; the loop gives up after 200 frames if the match
		// screen never closes.
		assertEquals(50, GameState.currentScreen);
		Game.homeGoals = home;
		Game.awayGoals = away;
		// The match is put in play with the timer at 1, so the game's own end-of-match logic runs
		// within the next frames with this score.
		Game.phase = Game.PLAY;
		Game.timeLeft = 1;
		for (int i = 0; i < 200 && GameState.currentScreen == 50; i++) {
			Phone.frames(1);
		}
	}

	// Play, Tournament, the team on the wheel, the length, the standings, the VS screen: the first group match
	private static void startTournament() {
		Phone.open(7);
		// Down on the play screen picks Tournament, then five fires take the default team and
		// length through to the first match.
		Phone.action(Canvas.DOWN);
		for (int i = 0; i < 5; i++) {
			Phone.fire();
		}
		assertEquals(50, GameState.currentScreen);
	}

	// Play, Tournament from the main menu: continue or new
	private static void openSavedTournament() {
		Phone.open(5);
		Phone.fire();
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertEquals(21, GameState.currentScreen);
	}

	// a field of the sound manager, or of a player of the match
	private static Object field(Class<?> owner, String name, Object of) throws Exception {
		// The owner's declared field is made accessible so private ones can be read; of is null
		// for a static field.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}

	// the last tune the game asked for: the index in SoundManager's list
	private static int tune() throws Exception {
		// The field holds a Byte, unboxed to the tune's index, 5 for win.mid and 6 for lose.mid as
		// the tests check.
		return (Byte) field(SoundManager.class, "requestedMidi", null);
	}

	// whether the image is the flag of the team
	private static boolean isFlag(Image image, int team) throws Exception {
		// Loads the team's flag again through the private loadFlagImage, then compares pixels over
		// the flag's size, reading the given image from its top-left corner with the flag's width
		// as the row length.
		Method load = GameImages.class.getDeclaredMethod("loadFlagImage", byte.class);
		load.setAccessible(true);
		Image flag = (Image) load.invoke(null, (byte) team);
		int[] a = new int[flag.getWidth() * flag.getHeight()], b = new int[a.length];
		image.getRGB(a, 0, flag.getWidth(), 0, 0, flag.getWidth(), flag.getHeight());
		flag.getRGB(b, 0, flag.getWidth(), 0, 0, flag.getWidth(), flag.getHeight());
		return Arrays.equals(a, b);
	}

	private static void friendly(int home, int away) {
		// Four fires from the play screen take the defaults for game kind, team, pitch and length,
		// reaching the match (50); after it the results screen (19) shows.
		Phone.open(7);
		Phone.fire();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		endMatch(home, away);
		assertEquals(19, GameState.currentScreen);
	}

	@Test
	public void aFriendlyWonThenLostCountsInTheRecordsOnlyAndPlaysTheWinThenTheLoseTune() throws Exception {
		SoundManager.audioReady = true;
		friendly(2, 1);
		assertTrue(MatchState.won);
		assertEquals("win.mid", 5, tune());
		friendly(0, 0);
		assertFalse("a draw is not won", MatchState.won);
		assertEquals("lose.mid", 6, tune());
		// The counters are zeroed in memory and reloaded from slot 2, so the checked values must
		// come from what the results screens saved.
		MatchState.matchesWon = MatchState.matchesPlayed = 0;
		SaveData.loadData(2);
		assertEquals("won", 1, MatchState.matchesWon);
		assertEquals("played", 2, MatchState.matchesPlayed);
		assertEquals("no tournament", 0, MatchState.stage);
		assertEquals(0, MatchState.tournamentsPlayed);
	}

	@Test
	public void aFriendlyAfterAGroupMatchMeetsTheTeamDrawnForIt() throws Exception {
		startTournament();
		// A 1-0 win in the first group match moves the saved tournament to stage 1.
		endMatch(1, 0);
		assertEquals(1, MatchState.stage);
		Phone.open(7);
		Phone.fire();
		Phone.fire();
		// While the friendly's opponent is the team drawn for the second group match, back and
		// fire draw again, so the check on the away flag is made against a different team.
		while (MatchState.opponent == MatchState.secondOpponent) {
			Phone.key(Phone.SOFT_RIGHT);
			Phone.fire();
		}
		Phone.fire();
		Phone.fire();
		assertEquals(50, GameState.currentScreen);
		assertTrue(isFlag(GameImages.awayFlagImage, MatchState.opponent));
	}

	@Test
	public void twoGroupDefeatsLeaveTheTeamOutAndTheSecondGroupMatchIsOfferedAgain() {
		startTournament();
		// Losing 0-3 twice gives no group points; the second loss comes after continuing the saved
		// tournament and four fires into the match.
		endMatch(0, 3);
		assertEquals(1, MatchState.stage);
		openSavedTournament();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		endMatch(0, 3);
		assertFalse("not qualified", MatchState.won);
		Phone.fire();
		assertEquals(5, GameState.currentScreen);
		// After the fire back to the main menu, the saved tournament still stands at stage 1, so
		// the second group match is offered again.
		openSavedTournament();
		assertEquals(1, MatchState.stage);
	}

	@Test
	public void aTournamentGoesFromTheGroupToTheChampionScreen() throws Exception {
		SoundManager.audioReady = true;
		Phone.open(7);
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertEquals(13, GameState.currentScreen);
		Phone.fire();
		Phone.fire();
		assertEquals("standings", 16, GameState.currentScreen);
		Phone.fire();
		Phone.fire();
		// The two group opponents are read before the first match and must be met in that order in
		// stages 0 and 1.
		int[] opponents = {MatchState.opponent, MatchState.secondOpponent};
		for (int stage = 0; stage < 5; stage++) {
			assertEquals(stage + 1, Game.level);
			int away = stage == 1 ? MatchState.secondOpponent : MatchState.opponent;
			assertTrue(away != MatchState.selected);
			// The shot chance of the player at index 7 falls by 10 a stage: 50, 40, 30, 20 and 10
			// for stages 0 to 4.
			assertEquals("the later the round, the fewer the shots", 50 - stage * 10, field(ShotAiPlayer.class, "shotChancePercent", Game.players[7]));
			if (stage < 2) {
				assertEquals(opponents[stage], away);
			}
			// Every match is won 3-0 except stage 2, drawn 3-3, which stays at stage 2 against the
			// same team and is then won 1-0 after two fires.
			endMatch(3, stage == 2 ? 3 : 0);
			if (stage == 2) {
				assertEquals("a draw in a knockout match is played again", 2, MatchState.stage);
				assertEquals(away, MatchState.opponent);
				Phone.fire();
				assertEquals(17, GameState.currentScreen);
				Phone.fire();
				endMatch(1, 0);
			}
			assertEquals(stage + 1, MatchState.stage);
			if (stage < 4) {
				assertEquals(19, GameState.currentScreen);
				Phone.fire();
				// After the results screen, fire shows screen 18 after the first match and 17
				// after later ones, then fire starts the next match.
				assertEquals(stage < 1 ? 18 : 17, GameState.currentScreen);
				Phone.fire();
			}
		}
		assertEquals("champion", 20, GameState.currentScreen);
		assertEquals("win.mid", 5, tune());
		assertEquals(1, MatchState.tournamentsWon);
		assertEquals(1, MatchState.tournamentsPlayed);
		// The win tune's player is kept so that leaving the champion screen can be shown to start
		// a different player.
		Object winTune = field(SoundManager.class, "midiPlayer", null);
		Phone.fire();
		assertEquals(5, GameState.currentScreen);
		assertNotSame("the menu tune follows", winTune, field(SoundManager.class, "midiPlayer", null));
	}

	@Test
	public void aSavedTournamentContinuesAfterTheRecordStoreIsReloaded() throws Exception {
		Phone.open(7);
		Phone.action(Canvas.DOWN);
		Phone.fire();
		// Right and forty frames pick a team other than the first, so the reload below must
		// restore a non-default team.
		Phone.action(Canvas.RIGHT);
		Phone.frames(40);
		Phone.fire();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		int team = MatchState.selected, secondOpponent = MatchState.secondOpponent;
		endMatch(1, 0);
		// After the first match the tournament record store holds exactly one record.
		RecordStore store = RecordStore.openRecordStore("RSS_REC", false);
		assertEquals("each save replaces the last", 1, store.getNumRecords());
		store.closeRecordStore();
		int opponentPoints = MatchState.opponentPoints, secondOpponentPoints = MatchState.secondOpponentPoints;
		// a restart starts every field at 0
		MatchState.stage = MatchState.selected = MatchState.secondOpponent = MatchState.tournamentsPlayed = 0;
		MatchState.playerPoints = MatchState.opponentPoints = MatchState.secondOpponentPoints = 0;
		openSavedTournament();
		assertEquals(1, MatchState.stage);
		assertEquals(team, MatchState.selected);
		assertEquals(1, MatchState.tournamentsPlayed);
		Phone.fire();
		assertEquals(15, GameState.currentScreen);
		Phone.fire();
		assertEquals("standings", 16, GameState.currentScreen);
		// The won group match gives 3 points.
		assertEquals(3, MatchState.playerPoints);
		assertEquals(opponentPoints, MatchState.opponentPoints);
		assertEquals(secondOpponentPoints, MatchState.secondOpponentPoints);
		Phone.fire();
		Phone.fire();
		assertEquals("the second group match", 50, GameState.currentScreen);
		assertEquals(2, Game.level);
		assertTrue("against the other team of the group", isFlag(GameImages.awayFlagImage, secondOpponent));
	}

	@Test
	public void groupPointsDecideQualificationAndTheWeakestIsEliminated() {
		MatchState.selected = 0;
		MatchState.stage = 0;
		MatchState.opponent = 1;
		MatchState.secondOpponent = 2;
		MatchState.playerPoints = MatchState.opponentPoints = MatchState.secondOpponentPoints = 0;
		// Team numbers equal their table indexes, and advance reads matchGoals[0] as our goals and
		// matchGoals[1] as the opponent's.
		for (int i = 0; i < 12; i++) {
			MatchState.teams[i] = i;
		}
		MatchState.matchGoals[0] = 1;
		MatchState.matchGoals[1] = 1;
		MatchState.advance();
		assertFalse(MatchState.won);
		assertEquals("a draw is a point each", 1, MatchState.playerPoints);
		// At stage 1, with the first opponent on 4 points and the second on 0, a 2-0 win brings
		// ours to 4: second of three, so qualified, and team 2 no longer appears in the table.
		MatchState.stage = 1;
		MatchState.opponentPoints = 4;
		MatchState.secondOpponentPoints = 0;
		MatchState.matchGoals[0] = 2;
		MatchState.matchGoals[1] = 0;
		MatchState.advance();
		assertTrue("second of three qualifies", MatchState.won);
		assertEquals(4, MatchState.playerPoints);
		for (int i = 0; i < 12; i++) {
			assertTrue("the last of the group is out", MatchState.teams[i] != 2);
		}
		assertTrue(MatchState.opponent != 0 && MatchState.opponent != -1);
	}

	@Test
	public void aKnockoutWinMeetsTheNextTeamStillIn() {
		MatchState.selected = 4;
		MatchState.stage = 2;
		// -1 marks a team that is out; scanning from the start, 4 is ours and 7 is the first
		// opponent, and after beating it, the -1 is passed over and 9 is next.
		int[] teams = {4, 7, -1, 9, 1, 0, 2, 3, 5, 6, 8, 10};
		System.arraycopy(teams, 0, MatchState.teams, 0, 12);
		MatchState.pickOpponent();
		assertEquals("the first team that is not ours and still in", 7, MatchState.opponent);
		MatchState.matchGoals[0] = 2;
		MatchState.matchGoals[1] = 0;
		MatchState.advance();
		assertTrue(MatchState.won);
		assertEquals(9, MatchState.opponent);
	}
}
