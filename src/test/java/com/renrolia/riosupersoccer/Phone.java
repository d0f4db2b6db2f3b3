package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Drives the booted game as a user does: frames, keys and taps on its canvas
final class Phone {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/**
	 * Read once, at class load. The current displayable must be the game's canvas, or this cast
	 * fails.
	 */
	static final GameState canvas = (GameState) MidletPBSP.ms_vDisplay.getCurrent();
	private static final Image screen = Image.createImage(360, 640);

	static {
		// Stops the game's own loop, and the pause gives its thread time to stop, so that only the
		// tests call tick().
		GameState.running = false;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
	}

	// frames, each one painted
	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			GameState.tick();
			canvas.paint(screen.getGraphics());
		}
	}

	static void key(int keyCode) {
		canvas.keyPressed(keyCode);
		frames(1);
		canvas.keyReleased(keyCode);
		// A frame follows both the press and the release, so each is seen by a tick before the
		// next key.
		frames(1);
	}

	static void action(int gameAction) {
		key(canvas.getKeyCode(gameAction));
	}

	static void fire() {
		action(Canvas.FIRE);
	}

	// a click, pressed and released between two frames, then the half second in which the game takes no other touch
	static void tap(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
		frames(17);
	}

	// opens a screen as the game does, images and all
	static void open(int state) {
		GameState.changeState(state, true);
		frames(1);
	}
}
