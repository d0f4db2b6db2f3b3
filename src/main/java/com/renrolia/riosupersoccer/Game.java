package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Ball;
import unnamed.GameObject;
import unnamed.OffscreenIndicator;
import unnamed.PlayerAi;
import unnamed.SaveData;
import unnamed.ShotAiPlayer;
import unnamed.SoccerPlayer;

// The match (state 50) and its pause menu (state 56)
public final class Game {
	// the round: MatchState.stage + 1 in a tournament, 1 in a friendly
	public static int level;
	// the pitch in pixels: 5 x 9 tiles
	private static final int TILE = 192, PITCH_W = 5 * TILE, PITCH_H = 9 * TILE;
	// phases of the match and how long the pauses between them last (ms)
	static final int KICKOFF = 0, PLAY = 1, GOAL = 2, TIME_UP = 3;
	private static final int KICKOFF_TIME = 1500, GOAL_TIME = 3000, TIME_UP_TIME = 2500;
	// players: home keeper 0, home 1-3 (the user's), away 18-20, away keeper 21
	private static final int[] PLAYER_IDS = { 0, 1, 2, 3, 18, 19, 20, 21 };
	static SoccerPlayer[] players;
	static Ball ball;
	static int homeGoals, awayGoals;
	// time left to play, ms
	static long timeLeft;
	static int phase;
	private static long phaseTime;
	// since when each player lies hit by a fire shot (ms), -1 when he does not
	private static long[] knockedTime = new long[8];
	// players in drawing order
	private static SoccerPlayer[] drawOrder = new SoccerPlayer[8];
	// a touch on the shoot or pass button acts as the key for one frame
	private static boolean touchShoot, touchPass;
	// centres of the shoot and pass buttons
	private static final int SHOOT_X = 308, PASS_X = 216, BUTTONS_Y = 588;

	// Sets up a new match from the choices of the menus
	static void start() {
		level = GameScreen.menuChoice == 2 ? MatchState.stage + 1 : 1;
		// The screen is 360 x 640; the pitch is 960 x 1728 pixels (5 x 192 by 9 x 192).
		ScreenGeometry.configure(360, 640, PITCH_W, PITCH_H);
		SoccerPlayer.nextBodySpriteId = 10;
		SoccerPlayer.nextExplosionSpriteId = 0;
		// World values are pixels times 256: screenX and screenY turn them back with >> 8.
		long w = ScreenGeometry.getWorldWidth(), h = ScreenGeometry.getWorldHeight(), near = ScreenGeometry.getNearRange();
		// built aside: the canvas may paint while the match is set up
		SoccerPlayer[] team = new SoccerPlayer[8];
		for (int i = 0; i < 8; i++) {
			// Slots 0 and 7 are the keepers (ids 0 and 21) and get no head image or player file.
			if (i == 0 || i == 7) {
				team[i] = new ShotAiPlayer(0, 0, 0, w, h, near, 0, 0, 0, null, null);
			} else if (i < 4) {
				team[i] = new OffscreenIndicator(0, 0, 0, w, h, near, 0, 0, 0, GameImages.homeHeadImagePath, GameImages.homePlayerFile);
			} else {
				team[i] = new PlayerAi(0, 0, 0, w, h, near, 0, 0, 0, GameImages.awayHeadImagePath, GameImages.awayPlayerFile);
			}
			team[i].setPlayerId(PLAYER_IDS[i]);
		}
		// The ball must exist before players is set: paint checks only players for null and then
		// reads the ball.
		ball = new Ball();
		players = team;
		homeGoals = awayGoals = 0;
		// A long product, so no count of minutes overflows an int; 3 minutes give 180000 ms.
		timeLeft = GameScreen.matchMinutes * 60000L;
		GameState.menuMusic = false;
		// The home side, player 1, kicks off the match.
		kickOff(1);
	}

	// Places both teams for a kick-off by player 1 (home) or 20 (away)
	private static void kickOff(int kicker) {
		long w = ScreenGeometry.getWorldWidth(), h = ScreenGeometry.getWorldHeight();
		for (int i = 0; i < 8; i++) {
			players[i].place(w, h, ScreenGeometry.getNearRange(), kicker, 5);
			knockedTime[i] = -1;
		}
		ball.stop();
		// Centres the ball's box across the pitch and puts its bottom, the point on the ground, on
		// the halfway line.
		ball.setPosX((w - GameObject.bodyWidth) >> 1);
		ball.setPosY((h >> 1) - GameObject.bodyHeight);
		SoccerPlayer.resetBall(ball);
		// Cleared so nothing from the play before a goal carries into the kick-off.
		SoccerPlayer.lastKickSide = -1;
		SoccerPlayer.kickPending = false;
		// Each side gets its fire shot back at every kick-off.
		Palette.chargeSpecials();
		setPhase(KICKOFF);
		music(3, false);
	}

	/**
	 * Restarting phaseTime measures each pause from the start of its own phase.
	 */
	private static void setPhase(int p) {
		phase = p;
		phaseTime = 0;
	}

	private static void music(int midi, boolean loop) {
		SoundManager.stopMidi();
		SoundManager.playMidi((byte) midi, loop, 0);
	}

	// One frame of state 50 or 56
	static void update() {
		if (GameState.currentScreen == 56) {
			updatePause();
			return;
		}
		// Clamped to 0..100 ms: a clock that goes back moves nothing, and a long stall, such as
		// image loading, counts as one 100 ms step so nothing jumps far past a line.
		long delta = Math.min(Math.max(GameState.frameDelta, 0), 100);
		// Read before the back check, since a tap on the pause image sets backPressed.
		readTouch();
		// Pausing selects the continue row; state 56 is entered without loading, so the match and
		// its clock stay as they are.
		if (GameState.backPressed) {
			GameState.screenState = 2;
			GameScreen.currentText = GameState.texts[49];
			SoundManager.stopMidi();
			GameState.changeState(56, false);
			return;
		}
		phaseTime += delta;
		switch (phase) {
			case KICKOFF:
				if (phaseTime >= KICKOFF_TIME) {
					setPhase(PLAY);
					music(1, true);
				}
				break;
			case PLAY:
				// The clock runs only in play, so kick-off and goal pauses cost no match time.
				timeLeft -= delta;
				if (timeLeft <= 0) {
					timeLeft = 0;
					setPhase(TIME_UP);
					music(3, false);
				} else {
					play(delta);
				}
				break;
			case GOAL:
				// The ball rolls on into the net during the goal pause; the half it lies in tells
				// which goal it went in.
				ball.update(delta);
				if (phaseTime >= GOAL_TIME) {
					// the side that conceded kicks off
					kickOff(ball.getPosY() < ScreenGeometry.getWorldHeight() >> 1 ? 1 : 20);
				}
				break;
			default:
				if (phaseTime >= TIME_UP_TIME) {
					finishMatch();
				}
				break;
		}
	}

	// Players, ball, fire shots and goals while the ball is in play
	private static void play(long delta) {
		// The touch buttons act through the key flags for this AI pass only; the real key state is
		// put back after, so a tap never sticks.
		boolean shoot = Input.keyShoot, pass = Input.keyPass;
		Input.keyShoot |= touchShoot;
		Input.keyPass |= touchPass;
		for (int i = 0; i < 8; i++) {
			players[i].updateAI(delta, players, ball);
		}
		Input.keyShoot = shoot;
		Input.keyPass = pass;
		// Only field players 1 to 6 can be knocked down; the keepers never are.
		for (int i = 1; i < 7; i++) {
			updateKnocked(i, delta);
		}
		if (ball.isControlled()) {
			for (int i = 0; i < 8; i++) {
				// Matched by player id, not by slot: ids run 0-3 and 18-21.
				if (players[i].getPlayerId() == ball.getOwnerId()) {
					ball.keepAt(players[i]);
				}
			}
		} else {
			int goal = ball.update(delta);
			if (goal >= 0) {
				// The north goal (0) counts for the away side, so home attacks south.
				if (goal == 0) {
					awayGoals++;
				} else {
					homeGoals++;
				}
				setPhase(GOAL);
				music(4, false);
			}
		}
	}

	// A field player hit by a fire shot falls, then explodes
	private static void updateKnocked(int i, long delta) {
		SoccerPlayer p = players[i];
		// State 5 is the fall: a fall while the ball is a fire shot starts the timer.
		if (knockedTime[i] < 0) {
			if (p.getState() == 5 && ball.kickType == 3) {
				knockedTime[i] = 0;
			}
		} else if (p.getState() != 5 || (knockedTime[i] += delta) > 600) {
			knockedTime[i] = -1;
			// Without the explosion image the player is only released from the timer.
			if (GameImages.explosiveImage != null) {
				p.setScreenX(p.getPosX());
				p.setScreenY(p.getPosY());
				p.setState(6);
				p.playExplosion();
				SoundManager.playSfx((byte) 0);
			}
		}
	}

	// The touch pad, the shoot and pass buttons and the pause image
	private static void readTouch() {
		// Cleared every frame so a button tap acts for a single frame.
		touchShoot = touchPass = false;
		Joystick.update();
		// Only a fresh press (dragState 1) counts, and only if it did not start on the pad, which
		// Joystick reads.
		if (GameState.dragState != 1 || Joystick.isOnPad(GameState.dragX, GameState.touchPressY)) {
			return;
		}
		int x = GameState.touchX, y = GameState.touchY;
		if (isOn(GameImages.pauseImage, pauseX(), pauseY(), x, y)) {
			GameState.backPressed = true;
		} else if (isOn(GameImages.orangeButtonImage, SHOOT_X, BUTTONS_Y, x, y)) {
			touchShoot = true;
		} else if (isOn(GameImages.greenButtonImage, PASS_X, BUTTONS_Y, x, y)) {
			touchPass = true;
		}
		// Marks the press as used, so it is not read again next frame.
		GameState.clearTouch();
	}

	// Whether (x, y) is on the image centred at (cx, cy)
	private static boolean isOn(Image image, int cx, int cy, int x, int y) {
		// A missing image has no area, so nothing is hit.
		return image != null && Math.abs(x - cx) <= image.getWidth() >> 1 && Math.abs(y - cy) <= image.getHeight() >> 1;
	}

	private static int pauseX() {
		// Right edge 4 px inside the 360 px screen.
		return 356 - (GameImages.pauseWidth >> 1);
	}

	private static int pauseY() {
		// 4 px below the header; the width serves for both axes. With a 72 px header and a 40 px
		// image the centre is (336, 96).
		return headerHeight() + 4 + (GameImages.pauseWidth >> 1);
	}

	private static int headerHeight() {
		return GameImages.headerImage != null ? GameImages.headerImage.getHeight() : 72;
	}

	// The pause menu: row 2 continues, 3 opens the sound screen, 4 asks to quit
	private static void updatePause() {
		GameScreen.currentText = GameState.texts[49];
		GameScreen.scrollTitle();
		GameScreen.easeMenuSlide();
		GameScreen.pulseHighlight();
		if (GameState.dragState == 1) {
			// Rows are centred at y 251, 342 and 433; a tap within a line height picks the row and
			// confirms it at once.
			for (int row = 2; row <= 4; row++) {
				if (Math.abs(GameState.touchY - (251 + (row - 2) * 91)) < GameScreen.lineHeight) {
					GameState.screenState = row;
					GameState.keyPressed = true;
				}
			}
			GameState.clearTouch();
		}
		if (GameState.scrollUp) {
			if (GameState.screenState > 2) {
				GameState.screenState--;
			}
			GameState.scrollUp = false;
		} else if (GameState.scrollDown) {
			if (GameState.screenState < 4) {
				GameState.screenState++;
			}
			GameState.scrollDown = false;
		}
		// Back always resumes, and so does confirming row 2. Music restarts only in play; a
		// kick-off starts it itself when it ends.
		if (GameState.backPressed || (GameState.keyPressed || GameState.confirmPressed) && GameState.screenState == 2) {
			GameState.changeState(50, false);
			if (phase == PLAY) {
				music(1, true);
			}
		} else if (GameState.keyPressed || GameState.confirmPressed) {
			// Row 3 opens 12, the sound screen; row 4 opens 8, the quit question.
			GameState.changeState(GameState.screenState == 3 ? 12 : 8, false);
		}
	}

	// Time is up: the records, the tournament and the saved progress move on, then the result
	private static void finishMatch() {
		MatchState.matchGoals[0] = homeGoals;
		MatchState.matchGoals[1] = awayGoals;
		boolean tournament = GameScreen.menuChoice == 2;
		if (tournament) {
			// Stage 0 means this match opens a new tournament.
			if (MatchState.stage == 0) {
				MatchState.tournamentsPlayed++;
			}
			// the first group match always moves the stage on, the second when qualified, a knockout match when won
			MatchState.advance();
			if (MatchState.stage == 0 || MatchState.won) {
				MatchState.stage++;
			}
			MatchState.savedProgress[0] = MatchState.selected;
			MatchState.savedProgress[1] = MatchState.opponent;
			MatchState.savedProgress[2] = MatchState.stage;
			MatchState.savedProgress[19] = MatchState.secondOpponent;
			MatchState.savedProgress[20] = MatchState.playerPoints;
			MatchState.savedProgress[21] = MatchState.opponentPoints;
			MatchState.savedProgress[22] = MatchState.secondOpponentPoints;
			MatchState.saveTeams();
		} else {
			// A draw is not a win.
			MatchState.won = homeGoals > awayGoals;
		}
		if (MatchState.won) {
			MatchState.matchesWon++;
		}
		MatchState.matchesPlayed++;
		// Reaching stage 5 wins the tournament and shows state 20 in place of the result screen
		// 19.
		boolean champion = tournament && MatchState.stage == 5;
		if (champion) {
			MatchState.tournamentsWon++;
		}
		MatchState.savedProgress[3] = MatchState.matchesWon;
		MatchState.savedProgress[4] = MatchState.matchesPlayed;
		MatchState.savedProgress[5] = MatchState.tournamentsWon;
		MatchState.savedProgress[6] = MatchState.tournamentsPlayed;
		// Saved before the result screen is shown.
		SaveData.saveData(2);
		music(MatchState.won ? 5 : 6, false);
		GameState.changeState(champion ? 20 : 19, true);
	}

	static void paint(Graphics g) {
		// The canvas can paint before start has built the team.
		if (players == null) {
			return;
		}
		int viewX = ball.getViewX(), viewY = ball.getViewY();
		// near the north end the pitch slides down from under the header
		int shift = Math.max(0, Math.min(headerHeight(), headerHeight() + 320 - viewY));
		g.setClip(0, 0, 360, 640);
		g.setColor(Palette.colors[GameScreen.pitchIndex]);
		g.fillRect(0, 0, 360, 640);
		// Only the pitch layer is shifted; the shift is undone before the header is drawn.
		g.translate(0, shift);
		paintPitch(g, viewX, viewY);
		for (int i = 0; i < 8; i++) {
			players[i].draw(g, screenX(players[i].getPosX(), viewX), screenY(players[i].getPosY(), viewY), 360, 640);
		}
		// The north goal goes under the players, the south goal over them.
		paintGoal(g, 0, viewX, viewY);
		// players and the ball from the back to the front
		boolean ballDrawn = false;
		// Insertion sort by posY; players with equal y keep their slot order.
		for (int i = 0; i < 8; i++) {
			int j = i;
			while (j > 0 && drawOrder[j - 1].getPosY() > players[i].getPosY()) {
				drawOrder[j] = drawOrder[j - 1];
				j--;
			}
			drawOrder[j] = players[i];
		}
		for (int i = 0; i < 8; i++) {
			// The ball goes in before the first player further down; its box is a player's box, so
			// comparing tops compares feet.
			if (!ballDrawn && drawOrder[i].getPosY() > ball.getPosY()) {
				ball.paint(g);
				ballDrawn = true;
			}
			drawOrder[i].drawWithBall(g, screenX(drawOrder[i].getPosX(), viewX), screenY(drawOrder[i].getPosY(), viewY), 360, 640, ball);
			g.setClip(0, 0, 360, 640);
		}
		if (!ballDrawn) {
			ball.paint(g);
		}
		paintGoal(g, 1, viewX, viewY);
		g.translate(0, -shift);
		g.setClip(0, 0, 360, 640);
		paintHeader(g);
		if (phase != PLAY) {
			// Texts 32, 29 and 31 are shown for kick-off, goal and time up.
			BitmapFontRenderer.drawText(g, 0, GameState.texts[phase == KICKOFF ? 32 : phase == GOAL ? 29 : 31], 180, 320, 3, -1);
		}
		if (GameImages.pauseImage != null) {
			g.drawImage(GameImages.pauseImage, pauseX(), pauseY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		if (GameState.touchEnabled) {
			Joystick.paint(g);
			if (GameImages.orangeButtonImage != null && GameImages.greenButtonImage != null) {
				g.drawImage(GameImages.orangeButtonImage, SHOOT_X, BUTTONS_Y, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(GameImages.greenButtonImage, PASS_X, BUTTONS_Y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	private static int screenX(long worldX, int viewX) {
		return ScreenGeometry.projectX(viewX, (int) (worldX >> 8));
	}

	private static int screenY(long worldY, int viewY) {
		return ScreenGeometry.projectY(viewY, (int) (worldY >> 8));
	}

	// Tiles, the lines and the centre circle
	private static void paintPitch(Graphics g, int viewX, int viewY) {
		if (GameImages.tilesImage != null) {
			int[] cols = ScreenGeometry.visibleColumns(viewX, PITCH_W / TILE);
			int[] rows = ScreenGeometry.visibleRows(viewY, PITCH_H / TILE);
			for (int c = cols[0]; c < cols[1]; c++) {
				for (int r = rows[0]; r < rows[1]; r++) {
					g.drawImage(GameImages.tilesImage, ScreenGeometry.projectX(viewX, c * TILE), ScreenGeometry.projectY(viewY, r * TILE), Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		int near = (int) (ScreenGeometry.getNearRange() >> 8);
		int left = ScreenGeometry.projectX(viewX, near), top = ScreenGeometry.projectY(viewY, near);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < 2; i++) {
			// Two rectangles 1 px apart draw 2 px lines; the halfway line is doubled the same way.
			g.drawRect(left + i, top + i, PITCH_W - 2 * near - 2 * i, PITCH_H - 2 * near - 2 * i);
			g.drawLine(left, ScreenGeometry.projectY(viewY, PITCH_H >> 1) + i, left + PITCH_W - 2 * near, ScreenGeometry.projectY(viewY, PITCH_H >> 1) + i);
		}
		if (GameImages.circleImage != null) {
			g.drawImage(GameImages.circleImage, ScreenGeometry.projectX(viewX, PITCH_W >> 1), ScreenGeometry.projectY(viewY, PITCH_H >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// goal 0 (goal_n) stands behind the north goal line, 1 (goal_s) behind the south one
	private static void paintGoal(Graphics g, int goal, int viewX, int viewY) {
		if (GameImages.goalImages == null) {
			return;
		}
		int near = (int) (ScreenGeometry.getNearRange() >> 8);
		// The north net hangs above its goal line, the south net below its own.
		g.drawImage(GameImages.goalImages[goal], ScreenGeometry.projectX(viewX, PITCH_W >> 1),
				ScreenGeometry.projectY(viewY, goal == 0 ? near : PITCH_H - near), Graphics.HCENTER | (goal == 0 ? Graphics.BOTTOM : Graphics.TOP));
	}

	// Flags, score and the time left
	private static void paintHeader(Graphics g) {
		int y = headerHeight() >> 1;
		if (GameImages.headerImage != null) {
			g.drawImage(GameImages.headerImage, 180, 0, Graphics.HCENTER | Graphics.TOP);
		}
		if (GameImages.homeFlagImage != null && GameImages.awayFlagImage != null) {
			g.drawImage(GameImages.homeFlagImage, 56, y, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(GameImages.awayFlagImage, 304, y, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (GameImages.colonImage != null) {
			g.drawImage(GameImages.colonImage, 180, y, Graphics.HCENTER | Graphics.VCENTER);
		}
		BitmapFontRenderer.drawTextNoAccents(g, 1, String.valueOf(homeGoals), 160, y, 10, -1);
		BitmapFontRenderer.drawTextNoAccents(g, 1, String.valueOf(awayGoals), 200, y, 6, -1);
		// Rounded up: 59001 ms shows 1:00, 1 ms shows 0:01, and only 0 shows 0:00.
		int seconds = (int) ((timeLeft + 999) / 1000);
		BitmapFontRenderer.drawTextNoAccents(g, 1, seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60, 180, headerHeight() + 20, 3, -1);
	}
}
