/*
 * Drives matches through the canvas and checks goals, the kick-off after them, the end of time,
 * passing, the fire shot, number keys, touch buttons and the pause menu. Before each test a
 * one-minute friendly is opened and stepped until the ball is in play. Positions are in world
 * units, pixels shifted left by 8, and a player's feet are the bottom of his box. Each frame loop
 * has a bound so a failing test ends instead of hanging.
 */
package com.renrolia.riosupersoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.Ball;
import unnamed.GameObject;
import unnamed.SoccerPlayer;
import unnamed.Trig;

@RunWith(MidletRunner.class)
public class MatchTest {

	// a friendly of one minute, Spain against England on grass, kicked off and in play
	@Before
	public void kickOff() {
		// Choice 1 is not a tournament: Game.start sets level 1, and finishMatch decides the
		// winner from the goals and shows state 19.
		GameScreen.menuChoice = 1;
		GameScreen.pitchIndex = 0;
		// One minute gives timeLeft = 60000 ms.
		GameScreen.matchMinutes = 1;
		MatchState.selected = 0;
		MatchState.opponent = 1;
		Phone.open(50);
		untilPlay();
	}

	private static void untilPlay() {
		// KICKOFF lasts 1500 ms and each frame counts at most 100 ms, so 200 frames are ample.
		for (int i = 0; i < 200 && Game.phase != Game.PLAY; i++) {
			Phone.frames(1);
		}
		// The frame that switches to PLAY does not call play, so this extra frame is the first
		// frame of play.
		Phone.frames(1);
	}

	private static long px(int pixels) {
		return (long) pixels << 8;
	}

	private static long midX() {
		// The same box x that kickOff gives the ball, which puts its ground point on the centre
		// line.
		return ScreenGeometry.getWorldWidth() - GameObject.bodyWidth >> 1;
	}

	// puts a player so that his feet stand at pixel y on the middle line
	private static void stand(SoccerPlayer p, long x, int feetY) {
		p.setPosX(x);
		p.setPosY(px(feetY) - GameObject.bodyHeight);
	}

	@Test
	public void aShotThatScoresCountsThenTheAwaySideKicksOffAndTimeUpEndsTheMatch() {
		assertEquals("player 1 kicks off", 1, Game.ball.getOwnerId());
		// The south goal line in pixels; the holder then stands 120 px in front of it and the away
		// keeper (index 7) is moved to the side line.
		int bottom = (int) (ScreenGeometry.getWorldHeight() - ScreenGeometry.getNearRange() >> 8);
		stand(Game.players[1], midX(), bottom - 120);
		Game.players[7].setPosX(ScreenGeometry.getNearRange());
		Phone.frames(1);
		Phone.fire();
		for (int i = 0; i < 60 && Game.phase == Game.PLAY; i++) {
			Phone.frames(1);
		}
		assertEquals(1, Game.homeGoals);
		assertEquals(0, Game.awayGoals);
		untilPlay();
		// A home goal leaves the ball in the south half, so kickOff picks kicker 20.
		assertEquals("the side that conceded kicks off", 20, Game.ball.getOwnerId());
		assertTrue("a new fire shot for each side", Palette.homeSpecialReady && Palette.awaySpecialReady);
		// The next frame of play brings the clock to 0; TIME_UP then waits 2500 ms, at least 25
		// frames, before state 19.
		Game.timeLeft = 50;
		for (int i = 0; i < 200 && GameState.currentScreen == 50; i++) {
			Phone.frames(1);
		}
		assertEquals(19, GameState.currentScreen);
		assertEquals(1, MatchState.matchGoals[0]);
		assertEquals(0, MatchState.matchGoals[1]);
	}

	@Test
	public void theBallStaysAtTheHoldersFeetUntilItIsPassed() {
		SoccerPlayer holder = Game.players[1];
		holder.setPosX(holder.getPosX() + px(60));
		Phone.frames(1);
		assertTrue(Game.ball.isControlled());
		// keepAt puts the ball at most 12 px from the holder in x, whatever his angle.
		assertTrue(Math.abs(Game.ball.getPosX() - holder.getPosX()) < px(16));
		Phone.key(Canvas.KEY_NUM0);
		assertTrue("passed", Game.ball.isMoving());
		for (int i = 0; i < 90 && Game.ball.isMoving(); i++) {
			Phone.frames(1);
		}
		assertTrue("someone reaches the ball", Game.ball.isControlled() && Game.ball.getOwnerId() != 1);
	}

	@Test
	public void onlyABallBetweenThePostsIsAGoalAndTheSideThatConcededKicksOff() {
		Ball ball = Game.ball;
		int top = (int) (ScreenGeometry.getNearRange() >> 8);
		// Ball.update counts a goal only when the ground point is less than post - 4 px from the
		// centre, so post + 10 is beside the post and post - 10 is inside it.
		int post = GameImages.goalImages[0].getWidth() >> 1;
		SoccerPlayer.resetBall(ball);
		ball.setPosX(midX() + px(post + 10));
		ball.setPosY(px(top + 40) - GameObject.bodyHeight);
		// Angle 90 gives a negative y speed, towards the north goal 40 px away.
		ball.kick(90, 0);
		for (int i = 0; i < 30; i++) {
			assertEquals("beside the post", -1, ball.update(33));
		}
		// Beside the post the ball is put back 2 px inside the line.
		assertTrue("it came back", ball.getPosY() + GameObject.bodyHeight > px(top));
		for (int i = 0; i < 8; i++) {
			// Moved to the left edge so nobody reaches the ball before it crosses.
			Game.players[i].setPosX(0);
		}
		ball.setPosX(midX() + px(post - 10));
		ball.setPosY(px(top + 40) - GameObject.bodyHeight);
		ball.kick(90, 0);
		for (int i = 0; i < 30 && Game.phase == Game.PLAY; i++) {
			Phone.frames(1);
		}
		assertEquals(1, Game.awayGoals);
		untilPlay();
		assertEquals(1, Game.ball.getOwnerId());
	}

	@Test
	public void theFireShotIsUsedOnceAndThePlayerItHitsFallsThenExplodes() {
		assertTrue(Palette.homeSpecialReady);
		SoccerPlayer victim = Game.players[4];
		// The away player stands 90 px in front of the holder's feet, in the fire shot's path.
		stand(victim, midX(), (int) (Game.players[1].getPosY() + GameObject.bodyHeight >> 8) + 90);
		Phone.fire();
		assertFalse(Palette.homeSpecialReady);
		assertTrue(Palette.awaySpecialReady);
		assertEquals(3, Game.ball.kickType);
		boolean fell = false, exploded = false;
		for (int i = 0; i < 60 && !exploded; i++) {
			Phone.frames(1);
			fell |= victim.getState() == 5;
			// A player stays in state 5 at most about 600 ms before updateKnocked sets state 6.
			exploded = victim.getState() == 6;
		}
		assertTrue(fell);
		assertTrue(exploded);
	}

	@Test
	public void numberKeysSixRunsRightWithTheBallAndFiveShoots() {
		SoccerPlayer holder = Game.players[1];
		long x = holder.getPosX();
		// setKey maps key 6 to RIGHT itself; it is held over 10 frames.
		Phone.canvas.keyPressed(Canvas.KEY_NUM6);
		Phone.frames(10);
		Phone.canvas.keyReleased(Canvas.KEY_NUM6);
		assertTrue(holder.getPosX() > x);
		assertEquals(1, Game.ball.getOwnerId());
		Phone.key(Canvas.KEY_NUM5);
		assertEquals("the fire shot", 3, Game.ball.kickType);
	}

	@Test
	public void twoAloneAfterFourRunsStraightUp() {
		SoccerPlayer holder = Game.players[1];
		Phone.canvas.keyPressed(Canvas.KEY_NUM4);
		Phone.frames(5);
		Phone.canvas.keyReleased(Canvas.KEY_NUM4);
		Phone.frames(30);
		// After 4 is released, pressing 2 alone must change only y.
		long x = holder.getPosX(), y = holder.getPosY();
		Phone.canvas.keyPressed(Canvas.KEY_NUM2);
		Phone.frames(10);
		Phone.canvas.keyReleased(Canvas.KEY_NUM2);
		assertEquals(x, holder.getPosX());
		assertTrue(holder.getPosY() < y);
	}

	// distances rest on it; (2^19 + 1)^2 - 1 is such a value scaled by 2^20
	@Test(timeout = 5000)
	public void theSquareRootEndsWhenTheValuePlusOneIsASquare() {
		assertEquals(16384, Trig.sqrt(262145));
	}

	@Test
	public void aClickOnTheOrangeButtonShootsAndOneOnThePauseImagePauses() {
		// The centre of the orange button (SHOOT_X, BUTTONS_Y); the touch acts as the shoot key
		// for one frame.
		Phone.tap(308, 588);
		assertFalse("the fire shot is used", Palette.homeSpecialReady);
		int half = GameImages.pauseWidth >> 1;
		// The centre that pauseX and pauseY compute.
		Phone.tap(356 - half, GameImages.headerImage.getHeight() + 4 + half);
		assertEquals(56, GameState.currentScreen);
	}

	@Test
	public void pauseSoundAndQuitQuestionReturnToTheSameMatch() {
		Game.homeGoals = 2;
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(56, GameState.currentScreen);
		long clock = Game.timeLeft;
		// While paused Game.update returns early, so the clock stays put.
		Phone.frames(30);
		Phone.action(Canvas.DOWN);
		Phone.fire();
		assertEquals(12, GameState.currentScreen);
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(56, GameState.currentScreen);
		// y = 433 is the centre of row 4 (251 + 2 * 91), the quit question, state 8.
		Phone.tap(180, 433);
		assertEquals(8, GameState.currentScreen);
		Phone.fire();
		assertEquals("no goes back to the pause", 56, GameState.currentScreen);
		// changeState(50, false) loads nothing and skips Game.start, so the clock and score carry
		// on.
		Phone.canvas.keyPressed(Phone.SOFT_RIGHT);
		Phone.frames(1);
		Phone.canvas.keyReleased(Phone.SOFT_RIGHT);
		assertEquals(50, GameState.currentScreen);
		assertEquals(clock, Game.timeLeft);
		assertEquals(2, Game.homeGoals);
		Phone.frames(3);
		assertTrue("the clock runs again", Game.timeLeft < clock);
	}
}
