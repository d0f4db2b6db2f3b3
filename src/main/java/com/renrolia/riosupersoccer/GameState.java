package com.renrolia.riosupersoccer;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.KitHttpManager;
import unnamed.Sprite2;

// The full-screen canvas: frame loop, state machine, keys and pointer, random numbers and texts
public final class GameState extends Canvas {
	// texts of the language in use
	public static String[] texts;
	// language in use: 0 english, 1 spanish, 2 brazilian, 3 bengali, 4 russian, 5 arabic
	public static byte language;
	// 2 when the asphalt pitch is unlocked; saved with the language in RSS_SYS
	public static int gameMode;
	// the state shown, the state left, and the state an offer returns to
	public static int currentScreen = -1;
	public static int previousScreen;
	public static int returnScreen;
	// menu cursor of the screen shown
	public static int screenState;

	// menu keys
	public static boolean keyPressed, confirmPressed, backPressed;
	public static boolean leftPressed, rightPressed, scrollUp, scrollDown;
	/**
	 * Set by key events between frames and folded into the menu keys once a frame.
	 */
	private static boolean fireKey, leftSoftKey, rightSoftKey;
	// pointer: position, the y and x it was pressed at, 1 pressed, 2 used, 3 dragged
	public static int touchX = -100, touchY = -100, touchPressY, dragX = -100, dragState;
	public static boolean touchEnabled;
	private static boolean pointerDown;

	public static boolean running;
	public static long frameDelta;
	public static int frameCounter;
	private static long lastFrameTime;
	private static long stateStartTime;
	// the offer screen's clock; also a bound for random picks
	public static int seed = 1 << 30;
	public static int randomSeed = 1 << 30;
	private static final Random random = new Random();
	private static boolean registrationStarted;
	// set once the menu music is asked for; the match clears it
	static boolean menuMusic;

	// left by nothing in the game: kept at their defaults
	public static int offsetY, panelPadding;
	public static boolean busy, sharing;

	private static final int FRAME_TIME = 33;
	private static final int LEFT_SOFT_KEY = -6;
	private static final int RIGHT_SOFT_KEY = -7;
	private static GameState canvas;

	GameState() {
		setFullScreenMode(true);
		touchEnabled = hasPointerEvents();
		canvas = this;
		// So the first frame's delta is not measured from zero.
		lastFrameTime = System.currentTimeMillis();
	}

	// One frame: input, the screen or the match, music, repaint
	public static void tick() {
		long now = System.currentTimeMillis();
		frameDelta = now - lastFrameTime;
		lastFrameTime = now;
		frameCounter++;
		Sprite2.setTimeMillis(now);
		if (!registrationStarted && KitHttpManager.isReady()) {
			registrationStarted = true;
			KitHttpManager.beginRegistration();
		}
		// In the match Game reads the pointer itself.
		boolean match = currentScreen == 50 || currentScreen == 56;
		if (!match) {
			GameScreen.handleTouch(currentScreen);
		}
		// keys pressed since the last frame, after the touch has had its say
		keyPressed |= fireKey;
		confirmPressed |= leftSoftKey;
		backPressed |= rightSoftKey;
		// Cleared so each press counts once.
		fireKey = leftSoftKey = rightSoftKey = false;
		if (match) {
			Game.update();
		} else {
			GameScreen.updateScreen(currentScreen);
		}
		// a released pointer is forgotten once the screen or the match has read it
		if (!pointerDown && dragState != 0) {
			dragState = 0;
			touchX = touchY = -100;
		}
		SoundManager.updateMidi();
		if (running) {
			canvas.repaint();
			canvas.serviceRepaints();
		}
		// Sleeps the rest of a 33 ms frame; a frame that ran long does not sleep.
		long wait = FRAME_TIME - (System.currentTimeMillis() - now);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		}
	}

	// Advances the offer screen's clock
	public static void tick(long delta) {
		// Kept in 1..2^30, never 0: from 2^30 a delta of 33 wraps to 33, then becomes 34.
		seed = (int) ((seed + delta) & 0x3FFFFFFF) + 1;
	}

	public static void changeState(int id, boolean load) {
		previousScreen = currentScreen;
		currentScreen = id;
		stateStartTime = System.currentTimeMillis();
		// Cleared so the press that changed the state does not act on the new one.
		keyPressed = confirmPressed = backPressed = leftPressed = rightPressed = false;
		if (load) {
			GameImages.loadScreenImages(id);
			// Only a loading entry starts a match; coming back from the pause with load false
			// keeps it.
			if (id == 50) {
				Game.start();
			}
		}
		// Menu music starts on the first menu state not reached from the match; Game.start clears
		// the flag for the next time.
		if (id > 2 && id < 50 && previousScreen < 50 && !menuMusic) {
			menuMusic = true;
			SoundManager.playMidi((byte) 0, true, 0);
		}
		GameScreen.initScreen(id);
	}

	// Moves on to a screen once the one shown has lasted the given time
	public static void showTimed(int id, int millis) {
		if (System.currentTimeMillis() - stateStartTime >= millis) {
			changeState(id, true);
		}
	}

	// Loading images takes long: the frame after it starts a new clock
	public static void onImagesLoaded() {
		lastFrameTime = System.currentTimeMillis();
	}

	public static void resetSession() {
		keyPressed = confirmPressed = backPressed = leftPressed = rightPressed = scrollUp = scrollDown = false;
		clearTouch();
	}

	public static void resetLayout() {
		screenState = 0;
	}

	public static void clearTouchHold() {
		dragState = 2;
	}

	public static void clearTouch() {
		clearTouchHold();
		touchX = touchY = dragX = -100;
	}

	public static boolean blinkOn() {
		// Bit 3 of the frame count: 8 frames on, 8 off.
		return (frameCounter & 8) == 0;
	}

	public static void vibrate(int millis) {
		MidletPBSP.ms_vDisplay.vibrate(millis);
	}

	// a number in [0, n)
	public static int nextRandom(int n) {
		// n must be positive; Random.nextInt throws otherwise.
		return random.nextInt(n);
	}

	// a number in [a, b)
	public static int randomBetween(int a, int b) {
		return a + nextRandom(b - a);
	}

	public static boolean randomBool(int n) {
		// True when the pick is even: for n = 3 that is 2 times in 3.
		return nextRandom(n) % 2 == 0;
	}

	protected void paint(Graphics g) {
		if (currentScreen == 50) {
			Game.paint(g);
		} else if (currentScreen == 56) {
			GameScreen.paintTitleScreen(g);
		} else if (currentScreen >= 0) {
			GameScreen.paintScreen(g, currentScreen);
		}
	}

	protected void keyPressed(int keyCode) {
		setKey(keyCode, true);
	}

	protected void keyReleased(int keyCode) {
		setKey(keyCode, false);
	}

	private void setKey(int keyCode, boolean down) {
		// this phone gives no game action for the number keys 2, 4, 6, 8 and 5
		int action = keyCode == KEY_NUM2 ? UP : keyCode == KEY_NUM8 ? DOWN : keyCode == KEY_NUM4 ? LEFT : keyCode == KEY_NUM6 ? RIGHT : keyCode == KEY_NUM5 ? FIRE : 0;
		try {
			if (action == 0) {
				// getGameAction throws for a key code it does not know; the action then stays 0.
				action = getGameAction(keyCode);
			}
		} catch (IllegalArgumentException e) {
		}
		if (down) {
			if (keyCode == LEFT_SOFT_KEY) {
				leftSoftKey = true;
			} else if (keyCode == RIGHT_SOFT_KEY) {
				rightSoftKey = true;
			} else if (action == LEFT) {
				leftPressed = true;
			} else if (action == RIGHT) {
				rightPressed = true;
			} else if (action == FIRE) {
				fireKey = true;
			}
		}
		// Up and down follow the key both ways; the others only latch on a press.
		if (action == UP) {
			scrollUp = down;
		} else if (action == DOWN) {
			scrollDown = down;
		}
		Input.setKey(keyCode, action, down);
	}

	protected void pointerPressed(int x, int y) {
		pointerDown = true;
		touchX = dragX = x;
		touchY = touchPressY = y;
		// A release leaves dragState as it is; tick forgets the pointer once the frame has read
		// it.
		dragState = 1;
	}

	protected void pointerDragged(int x, int y) {
		touchX = x;
		touchY = y;
		dragState = 3;
	}

	protected void pointerReleased(int x, int y) {
		pointerDown = false;
	}
}
