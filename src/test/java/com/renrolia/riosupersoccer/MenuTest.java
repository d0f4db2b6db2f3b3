/*
 * Drives the booted game through its menu screens with Phone's keys, taps and single frames, and
 * checks the screen number in GameState.currentScreen after each step. Each test opens its first
 * screen directly with Phone.open rather than walking there from the start. All tests share the
 * game's static state, so some set language, volume or menu choices before opening.
 */
package com.renrolia.riosupersoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

import unnamed.SaveData;
import unnamed.Sprite2;

@RunWith(MidletRunner.class)
public class MenuTest {

	/**
	 * Holds the down key for the given number of frames before releasing it, where Phone.action
	 * releases it after one frame; the offer screens are held this way before their right soft key
	 * is pressed.
	 */
	private static void holdDown(int frames) {
		int code = Phone.canvas.getKeyCode(Canvas.DOWN);
		Phone.canvas.keyPressed(code);
		Phone.frames(frames);
		Phone.canvas.keyReleased(code);
	}

	@Test
	public void startPassesLogoSoundQuestionOfferAndSplashToTheMainMenu() {
		Phone.open(0);
		// Waits up to 200 frames for the first screen to move on by itself; the bound keeps a
		// stuck screen from hanging the test, which then fails on the next assertion.
		for (int i = 0; i < 200 && GameState.currentScreen == 0; i++) {
			Phone.frames(1);
		}
		assertEquals(2, GameState.currentScreen);
		// Down then fire picks the second answer of the sound question, the one that leaves audio
		// ready.
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertTrue(SoundManager.audioReady);
		assertEquals("the asphalt pitch is locked: the offer", 3, GameState.currentScreen);
		holdDown(60);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(6, GameState.currentScreen);
		// The tap on the splash screen (6) leads to the main menu (5).
		Phone.tap(180, 320);
		assertEquals(5, GameState.currentScreen);
	}

	@Test
	public void mainMenuOpensHowToPlayPlayAndOptionsAndBackAsksToExit() {
		Phone.open(5);
		Phone.frames(40);
		// After forty frames the tap at (60, 427) opens screen 10; the right soft key goes back
		// and the left one opens the play screen (7).
		Phone.tap(60, 427);
		assertEquals(10, GameState.currentScreen);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(7, GameState.currentScreen);
		Phone.key(Phone.SOFT_RIGHT);
		// Key 6 moves the highlight and key 5 selects it, reaching the options screen (9).
		Phone.key(Canvas.KEY_NUM6);
		Phone.key(Canvas.KEY_NUM5);
		assertEquals(9, GameState.currentScreen);
		// The first right soft key leaves options and the second, on the main menu, opens the exit
		// question (8).
		Phone.key(Phone.SOFT_RIGHT);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(8, GameState.currentScreen);
		Phone.fire();
		assertEquals("no returns to the menu", 5, GameState.currentScreen);
		Phone.key(Phone.SOFT_RIGHT);
		// Down then fire picks yes, after which the emulator's current MIDlet is no longer the
		// game's instance.
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertNotSame("yes quits", MidletPBSP.vMidletInstance, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void optionsShowRecordsLanguageSoundAndAbout() {
		// Language is static and another test may leave it at 1, so it is set to 0 before the
		// options screen opens.
		GameState.language = 0;
		Phone.open(9);
		Phone.fire();
		assertEquals(11, GameState.currentScreen);
		Phone.key(Phone.SOFT_RIGHT);
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertEquals(22, GameState.currentScreen);
		// Right changes the language at once, and the loaded texts already match language 1's
		// texts.
		Phone.action(Canvas.RIGHT);
		assertEquals(1, GameState.language);
		assertEquals(Sprite2.loadTexts(1)[72], GameState.texts[72]);
		Phone.fire();
		assertEquals(9, GameState.currentScreen);
		// The texts go back to language 0 in memory only, so loadData(1) can bring back language 1
		// only from what was saved when the screen closed.
		GameState.texts = Sprite2.loadTexts(0);
		SaveData.loadData(1);
		assertEquals("the language is restored from RSS_SYS", 1, GameState.language);
		assertEquals(Sprite2.loadTexts(1)[8], GameState.texts[8]);
		Phone.tap(180, 342);
		assertEquals(12, GameState.currentScreen);
		Phone.key(Phone.SOFT_RIGHT);
		// This tap reaches screen 1, whose test also checks the name and version read from the
		// JAD.
		Phone.tap(180, 433);
		assertEquals(1, GameState.currentScreen);
		assertEquals("Rio Super Soccer", MidletPBSP.sMIDletName);
		assertEquals("1.0.0", MidletPBSP.sMIDletVersion);
	}

	@Test
	public void playPicksTeamPitchAndLengthThenStartsTheMatch() {
		Phone.open(7);
		Phone.fire();
		assertEquals(13, GameState.currentScreen);
		// One right press, then forty frames for the wheel to turn, leave team index 11 selected.
		Phone.action(Canvas.RIGHT);
		Phone.frames(40);
		assertEquals("the wheel turns to the last team", 11, MatchState.selected);
		assertNotNull("the shirt in the team's colours", GameImages.closetImage);
		Phone.fire();
		assertEquals(14, GameState.currentScreen);
		assertTrue(MatchState.opponent != MatchState.selected);
		Phone.action(Canvas.LEFT);
		Phone.frames(40);
		Phone.fire();
		assertEquals(15, GameState.currentScreen);
		// On the length screen the value starts at 1 minute.
		Phone.action(Canvas.LEFT);
		assertEquals("1 minute wraps to 5", 5, GameScreen.matchMinutes);
		Phone.fire();
		assertEquals(50, GameState.currentScreen);
		assertEquals(1, GameScreen.pitchIndex);
	}

	@Test
	public void asphaltStaysLockedAndItsOfferReturnsToThePitchSelect() {
		Phone.open(14);
		Phone.action(Canvas.RIGHT);
		Phone.frames(40);
		// screenState 4 marks the locked asphalt pitch, where fire opens the offer (3) instead of
		// moving on.
		assertEquals(4, GameState.screenState);
		Phone.fire();
		assertEquals(3, GameState.currentScreen);
		holdDown(60);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(14, GameState.currentScreen);
		assertEquals(0, GameState.gameMode);
	}

	@Test
	public void languagesCycleOnlyThroughThoseTheFontCanDraw() {
		Phone.open(22);
		// Starting at state 0, the loop presses right until the state is back at 0; the cap of ten
		// presses stops a cycle that never returns.
		GameState.screenState = 0;
		int seen = 1;
		do {
			Phone.action(Canvas.RIGHT);
			seen++;
			assertFalse(GameState.screenState == 3 && !BitmapFontRenderer.bengaliSupported);
			assertFalse(GameState.screenState == 4 && !BitmapFontRenderer.cyrillicSupported);
			assertFalse(GameState.screenState == 5 && !BitmapFontRenderer.arabicSupported);
		} while (GameState.screenState != 0 && seen < 10);
		assertEquals(0, GameState.screenState);
		Phone.action(Canvas.LEFT);
		// Left from state 0 wraps to the highest language state the font supports.
		assertEquals(BitmapFontRenderer.arabicSupported ? 5 : BitmapFontRenderer.cyrillicSupported ? 4 : BitmapFontRenderer.bengaliSupported ? 3 : 2, GameState.screenState);
		assertEquals("a lone colon word", ":", ArabicText.shape(":"));
	}

	// the pixels of a text box whose only line is text
	private static int[] wrapped(String text) {
		// Draws the text into a 100 by 60 image as a box at (10, 20), 80 wide and 30 high, and
		// returns all 6000 pixels in rows of 100.
		Image image = Image.createImage(100, 60);
		BitmapFontRenderer.drawWrappedText(image.getGraphics(), 0, new String[] {text}, 10, 20, 80, 30, 0, 0, -1, true, false);
		int[] pixels = new int[100 * 60];
		image.getRGB(pixels, 0, 100, 0, 0, 100, 60);
		return pixels;
	}

	@Test
	public void theFirstLineOfATextBoxHasItsAccents() {
		GameState.language = 0;
		// A plain e and an accented e must give different pixels, so an accent dropped on the
		// first line shows up as equal arrays.
		assertFalse(Arrays.equals(wrapped("e"), wrapped("\u00e9")));
	}

	@Test
	public void volumeWrapsFromLoudestToOffAndBack() {
		Phone.open(12);
		// Audio on and the loudest volume make the start point; down moves to the volume row
		// before right and left change it.
		SoundManager.audioReady = true;
		SoundManager.volumeIndex = SoundManager.volumeLevels.length - 1;
		Phone.action(Canvas.DOWN);
		Phone.action(Canvas.RIGHT);
		assertEquals(0, SoundManager.volumeIndex);
		assertFalse(SoundManager.audioReady);
		Phone.action(Canvas.LEFT);
		assertEquals(SoundManager.volumeLevels.length - 1, SoundManager.volumeIndex);
		assertTrue(SoundManager.audioReady);
	}

	@Test
	public void backFromTheMatchLengthFollowsTheKindOfGame() {
		// With menu choice 1, back from the length screen returns to the pitch screen (14); with 2
		// it returns to the team screen (13).
		GameScreen.menuChoice = 1;
		Phone.open(15);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(14, GameState.currentScreen);
		GameScreen.menuChoice = 2;
		SaveData.dataLoaded = false;
		Phone.open(15);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(13, GameState.currentScreen);
	}
}
