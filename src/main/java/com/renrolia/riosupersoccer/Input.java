/*
 * Turns key events into static flags the match reads: number keys 1, 3, 7 and 9 set the diagonals
 * and 0 and pound set the two pass flags, matched by raw key code, while every other key goes by
 * its game action to the four directions and shoot.
 */
package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Canvas;

// Key flags of the match: held while the key is down
public final class Input {
	public static boolean keyUp, keyDown, keyLeft, keyRight;
	public static boolean keyUpLeft, keyUpRight, keyDownLeft, keyDownRight;
	public static boolean keyShoot, keyPass, keyPassAlt;

	static void setKey(int keyCode, int action, boolean down) {
		// Returning here keeps a matched number key from also setting a flag through its game
		// action.
		switch (keyCode) {
			case Canvas.KEY_NUM1:
				keyUpLeft = down;
				return;
			case Canvas.KEY_NUM3:
				keyUpRight = down;
				return;
			case Canvas.KEY_NUM7:
				keyDownLeft = down;
				return;
			case Canvas.KEY_NUM9:
				keyDownRight = down;
				return;
			case Canvas.KEY_NUM0:
				keyPass = down;
				return;
			case Canvas.KEY_POUND:
				keyPassAlt = down;
				return;
			default:
				break;
		}
		switch (action) {
			case Canvas.UP:
				keyUp = down;
				break;
			case Canvas.DOWN:
				keyDown = down;
				break;
			case Canvas.LEFT:
				keyLeft = down;
				break;
			case Canvas.RIGHT:
				keyRight = down;
				break;
			case Canvas.FIRE:
				keyShoot = down;
				break;
			default:
				break;
		}
	}
}
