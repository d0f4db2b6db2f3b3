/*
 * Calls GameState.tick back to back on its own thread while GameState.running stays true.
 */
package com.renrolia.riosupersoccer;

final class GameLoopThread extends Thread {
	public final void run() {
		while (GameState.running) {
			GameState.tick();
		}
	}
}
