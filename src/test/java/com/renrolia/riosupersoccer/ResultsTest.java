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
		MatchState.savedDeck = new int[MatchState.savedDeck.length];
		MatchState.counterE = MatchState.counterF = MatchState.counterG = MatchState.counterH = 0;
		SaveData.saveData(2);
		SaveData.loadData(2);
		GameScreen.clockHour = 1;
	}

	// the match in play ends with this score when its time is up
	private static void endMatch(int home, int away) {
		assertEquals(50, GameState.stuck);
		Game.homeGoals = home;
		Game.awayGoals = away;
		Game.phase = Game.PLAY;
		Game.timeLeft = 1;
		for (int i = 0; i < 200 && GameState.stuck == 50; i++) {
			Phone.frames(1);
		}
	}

	// Play, Tournament, the team on the wheel, the length, the standings, the VS screen: the first group match
	private static void startTournament() {
		Phone.open(7);
		Phone.action(Canvas.DOWN);
		for (int i = 0; i < 5; i++) {
			Phone.fire();
		}
		assertEquals(50, GameState.stuck);
	}

	// Play, Tournament from the main menu: continue or new
	private static void openSavedTournament() {
		Phone.open(5);
		Phone.fire();
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertEquals(21, GameState.stuck);
	}

	// a field of the sound manager, or of a player of the match
	private static Object field(Class<?> owner, String name, Object of) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}

	// the last tune the game asked for: the index in SoundManager's list
	private static int tune() throws Exception {
		return (Byte) field(SoundManager.class, "requestedMidi", null);
	}

	// whether the image is the flag of the team
	private static boolean isFlag(Image image, int team) throws Exception {
		Method load = GameImages.class.getDeclaredMethod("loadFlagImage", byte.class);
		load.setAccessible(true);
		Image flag = (Image) load.invoke(null, (byte) team);
		int[] a = new int[flag.getWidth() * flag.getHeight()], b = new int[a.length];
		image.getRGB(a, 0, flag.getWidth(), 0, 0, flag.getWidth(), flag.getHeight());
		flag.getRGB(b, 0, flag.getWidth(), 0, 0, flag.getWidth(), flag.getHeight());
		return Arrays.equals(a, b);
	}

	private static void friendly(int home, int away) {
		Phone.open(7);
		Phone.fire();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		endMatch(home, away);
		assertEquals(19, GameState.stuck);
	}

	@Test
	public void aFriendlyWonThenLostCountsInTheRecordsOnlyAndPlaysTheWinThenTheLoseTune() throws Exception {
		SoundManager.audioReady = true;
		friendly(2, 1);
		assertTrue(MatchState.flip);
		assertEquals("win.mid", 5, tune());
		friendly(0, 0);
		assertFalse("a draw is not won", MatchState.flip);
		assertEquals("lose.mid", 6, tune());
		MatchState.counterE = MatchState.counterF = 0;
		SaveData.loadData(2);
		assertEquals("won", 1, MatchState.counterE);
		assertEquals("played", 2, MatchState.counterF);
		assertEquals("no tournament", 0, MatchState.stage);
		assertEquals(0, MatchState.counterH);
	}

	@Test
	public void aFriendlyAfterAGroupMatchMeetsTheTeamDrawnForIt() throws Exception {
		startTournament();
		endMatch(1, 0);
		assertEquals(1, MatchState.stage);
		Phone.open(7);
		Phone.fire();
		Phone.fire();
		while (MatchState.chosen == MatchState.backup) {
			Phone.key(Phone.SOFT_RIGHT);
			Phone.fire();
		}
		Phone.fire();
		Phone.fire();
		assertEquals(50, GameState.stuck);
		assertTrue(isFlag(GameImages.awayFlagImage, MatchState.chosen));
	}

	@Test
	public void twoGroupDefeatsLeaveTheTeamOutAndTheSecondGroupMatchIsOfferedAgain() {
		startTournament();
		endMatch(0, 3);
		assertEquals(1, MatchState.stage);
		openSavedTournament();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		endMatch(0, 3);
		assertFalse("not qualified", MatchState.flip);
		Phone.fire();
		assertEquals(5, GameState.stuck);
		openSavedTournament();
		assertEquals(1, MatchState.stage);
	}

	@Test
	public void aTournamentGoesFromTheGroupToTheChampionScreen() throws Exception {
		SoundManager.audioReady = true;
		Phone.open(7);
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertEquals(13, GameState.stuck);
		Phone.fire();
		Phone.fire();
		assertEquals("standings", 16, GameState.stuck);
		Phone.fire();
		Phone.fire();
		int[] opponents = {MatchState.chosen, MatchState.backup};
		for (int stage = 0; stage < 5; stage++) {
			assertEquals(stage + 1, Game.level);
			int away = stage == 1 ? MatchState.backup : MatchState.chosen;
			assertTrue(away != MatchState.selected);
			assertEquals("the later the round, the fewer the shots", 50 - stage * 10, field(ShotAiPlayer.class, "shotChancePercent", Game.players[7]));
			if (stage < 2) {
				assertEquals(opponents[stage], away);
			}
			endMatch(3, stage == 2 ? 3 : 0);
			if (stage == 2) {
				assertEquals("a draw in a knockout match is played again", 2, MatchState.stage);
				assertEquals(away, MatchState.chosen);
				Phone.fire();
				assertEquals(17, GameState.stuck);
				Phone.fire();
				endMatch(1, 0);
			}
			assertEquals(stage + 1, MatchState.stage);
			if (stage < 4) {
				assertEquals(19, GameState.stuck);
				Phone.fire();
				assertEquals(stage < 1 ? 18 : 17, GameState.stuck);
				Phone.fire();
			}
		}
		assertEquals("champion", 20, GameState.stuck);
		assertEquals("win.mid", 5, tune());
		assertEquals(1, MatchState.counterG);
		assertEquals(1, MatchState.counterH);
		Object winTune = field(SoundManager.class, "midiPlayer", null);
		Phone.fire();
		assertEquals(5, GameState.stuck);
		assertNotSame("the menu tune follows", winTune, field(SoundManager.class, "midiPlayer", null));
	}

	@Test
	public void aSavedTournamentContinuesAfterTheRecordStoreIsReloaded() throws Exception {
		Phone.open(7);
		Phone.action(Canvas.DOWN);
		Phone.fire();
		Phone.action(Canvas.RIGHT);
		Phone.frames(40);
		Phone.fire();
		Phone.fire();
		Phone.fire();
		Phone.fire();
		int team = MatchState.selected, backup = MatchState.backup;
		endMatch(1, 0);
		RecordStore store = RecordStore.openRecordStore("RSS_REC", false);
		assertEquals("each save replaces the last", 1, store.getNumRecords());
		store.closeRecordStore();
		int scoreB = MatchState.scoreB, scoreC = MatchState.scoreC;
		// a restart starts every field at 0
		MatchState.stage = MatchState.selected = MatchState.backup = MatchState.counterH = 0;
		MatchState.scoreA = MatchState.scoreB = MatchState.scoreC = 0;
		openSavedTournament();
		assertEquals(1, MatchState.stage);
		assertEquals(team, MatchState.selected);
		assertEquals(1, MatchState.counterH);
		Phone.fire();
		assertEquals(15, GameState.stuck);
		Phone.fire();
		assertEquals("standings", 16, GameState.stuck);
		assertEquals(3, MatchState.scoreA);
		assertEquals(scoreB, MatchState.scoreB);
		assertEquals(scoreC, MatchState.scoreC);
		Phone.fire();
		Phone.fire();
		assertEquals("the second group match", 50, GameState.stuck);
		assertEquals(2, Game.level);
		assertTrue("against the other team of the group", isFlag(GameImages.awayFlagImage, backup));
	}

	@Test
	public void groupPointsDecideQualificationAndTheWeakestIsEliminated() {
		MatchState.selected = 0;
		MatchState.stage = 0;
		MatchState.chosen = 1;
		MatchState.backup = 2;
		MatchState.scoreA = MatchState.scoreB = MatchState.scoreC = 0;
		for (int i = 0; i < 12; i++) {
			MatchState.deck[i] = i;
		}
		MatchState.pairScores[0] = 1;
		MatchState.pairScores[1] = 1;
		MatchState.advance();
		assertFalse(MatchState.flip);
		assertEquals("a draw is a point each", 1, MatchState.scoreA);
		MatchState.stage = 1;
		MatchState.scoreB = 4;
		MatchState.scoreC = 0;
		MatchState.pairScores[0] = 2;
		MatchState.pairScores[1] = 0;
		MatchState.advance();
		assertTrue("second of three qualifies", MatchState.flip);
		assertEquals(4, MatchState.scoreA);
		for (int i = 0; i < 12; i++) {
			assertTrue("the last of the group is out", MatchState.deck[i] != 2);
		}
		assertTrue(MatchState.chosen != 0 && MatchState.chosen != -1);
	}

	@Test
	public void aKnockoutWinMeetsTheNextTeamOfTheDeck() {
		MatchState.selected = 4;
		MatchState.stage = 2;
		int[] deck = {4, 7, -1, 9, 1, 0, 2, 3, 5, 6, 8, 10};
		System.arraycopy(deck, 0, MatchState.deck, 0, 12);
		MatchState.pickChosen();
		assertEquals("the first team of the deck that is not ours and still in", 7, MatchState.chosen);
		MatchState.pairScores[0] = 2;
		MatchState.pairScores[1] = 0;
		MatchState.advance();
		assertTrue(MatchState.flip);
		assertEquals(9, MatchState.chosen);
	}
}
