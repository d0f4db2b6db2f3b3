/*
 * Starts the game once: the first startApp stores the instance and display, loads fonts and texts,
 * shows a new GameState canvas, sets up the score kit, enters state 0 and starts the loop thread
 * with running set; pause and destroy only touch music and running.
 */
package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.KitHttpManager;
import unnamed.KitScore;
import unnamed.Sprite2;

// The start: the canvas, fonts, texts, the frame loop and the score kit
public final class MidletPBSP extends MIDlet implements KitScore {
	public static MidletPBSP vMidletInstance;
	public static Display ms_vDisplay;
	public static String sMIDletName;
	public static String sMIDletVersion;

	protected void startApp() {
		// A later startApp, after a pause, finds the instance set and only resumes the music, so
		// no second canvas or loop thread is made.
		if (vMidletInstance != null) {
			SoundManager.resumeMidi();
			return;
		}
		vMidletInstance = this;
		ms_vDisplay = Display.getDisplay(this);
		sMIDletName = getAppProperty("MIDlet-Name");
		sMIDletVersion = getAppProperty("MIDlet-Version");
		BitmapFontRenderer.loadFonts();
		GameState.texts = Sprite2.loadTexts(0);
		GameState canvas = new GameState();
		ms_vDisplay.setCurrent(canvas);
		KitHttpManager.init(this, this);
		GameState.changeState(0, true);
		GameState.running = true;
		new GameLoopThread().start();
	}

	protected void pauseApp() {
		SoundManager.pauseMidi();
	}

	protected void destroyApp(boolean unconditional) {
		GameState.running = false;
		SoundManager.stopMidi();
	}

	/**
	 * Needs startApp to have run first, since it uses the stored instance.
	 */
	public static void quitApp() {
		vMidletInstance.destroyApp(true);
		vMidletInstance.notifyDestroyed();
	}
}
