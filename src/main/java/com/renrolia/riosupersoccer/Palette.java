package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Pitch colours and the fire-shot charge of each side
public final class Palette {
	// colour of each pitch when its tiles are missing: grass, beach, arena, ice, asphalt
	public static final int[] colors = {
		0x3C8D2F, 0xE6CF8B, 0xB5651D, 0xCFEFFF, 0x5A5A5A
	};
	// a fire shot is ready for each side at every kick-off
	public static boolean homeSpecialReady, awaySpecialReady;
	// freed with the screen images
	public static Image paletteImage;
	public static Sprite paletteSprite;
	public static int[] paletteBuffer;

	static void chargeSpecials() {
		homeSpecialReady = true;
		awaySpecialReady = true;
	}

	public static void useHomeSpecial() {
		homeSpecialReady = false;
	}

	public static void useAwaySpecial() {
		awaySpecialReady = false;
	}
}
