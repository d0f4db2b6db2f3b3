package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Graphics;

import unnamed.Trig;

// The touch pad of the match: a drag that starts on the pad steers the controlled player
public final class Joystick {
	private static boolean active;
	private static int angle;
	private static int centerX, centerY, radius;

	public static boolean isActive() {
		return active;
	}

	public static int getAngle() {
		return angle;
	}

	// Reads the pointer once a frame: the pad steers while a touch that began on it is held
	static void update() {
		active = false;
		if (GameImages.padCircleImage == null) {
			return;
		}
		// Placed from the image each frame, 12 px from the left and bottom edges: a 120 px image
		// gives radius 60 and centre (72, 568).
		radius = GameImages.padCircleImage.getWidth() >> 1;
		centerX = radius + 12;
		centerY = 640 - radius - 12;
		if (GameState.dragState != 0 && isOnPad(GameState.dragX, GameState.touchPressY)) {
			angle = Trig.bearing(centerX, centerY, GameState.touchX, GameState.touchY);
			// A negative bearing leaves the pad idle.
			active = angle >= 0;
		}
	}

	static boolean isOnPad(int x, int y) {
		return GameImages.padCircleImage != null && (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) <= radius * radius;
	}

	static void paint(Graphics g) {
		if (GameImages.padCircleImage == null || GameImages.padBallImage == null) {
			return;
		}
		g.drawImage(GameImages.padCircleImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
		int x = centerX, y = centerY;
		if (active) {
			// Trig values are scaled by 1024; the knob sits half a radius out, and y is subtracted
			// since screen y grows downward.
			x += (int) (Trig.cos(angle) * (radius >> 1) >> 10);
			y -= (int) (Trig.sin(angle) * (radius >> 1) >> 10);
		}
		g.drawImage(GameImages.padBallImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}
}
