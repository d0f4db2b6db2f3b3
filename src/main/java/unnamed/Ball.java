package unnamed;

import com.renrolia.riosupersoccer.GameImages;
import com.renrolia.riosupersoccer.GameState;
import com.renrolia.riosupersoccer.ScreenGeometry;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// The ball of the match. Its box is a player's box; the point on the ground is the box's bottom centre.
public final class Ball extends GameObject {
	// kick types: 0 pass, 1 shot, 2 goalkeeper clearance, 3 fire shot; -1 none
	public int kickType = -1;
	// ground speed and upward speed of each kick type, world units per second
	private static final long[] KICK_SPEED = { 420 << 8, 620 << 8, 520 << 8, 760 << 8 };
	/**
	 * The fire shot has no lift and never slows on the ground.
	 */
	private static final long[] KICK_LIFT = { 60 << 8, 160 << 8, 380 << 8, 0 };
	private static final long GRAVITY = 900 << 8;
	// below this speed a rolling ball stops
	private static final long MIN_SPEED = 8 << 8;
	// how far the net reaches behind the goal line
	private static final long NET_DEPTH = 32 << 8;
	private int ownerId = -1;
	// free: in play, held by nobody
	private boolean free = true;
	private long height, liftSpeed;
	private int bounces;

	public Ball() {
		super(0, 0, 0, 0, 0, 8);
	}

	public final void setFree(boolean free) {
		this.free = free;
	}

	// The ball is in play, held by nobody (it may lie still)
	public final boolean isMoving() {
		return free;
	}

	// A player holds the ball
	public final boolean isControlled() {
		return !free;
	}

	public final int getOwnerId() {
		return ownerId;
	}

	public final void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	// The holder lets go of the ball
	public final void release() {
		ownerId = -1;
	}

	public final void stop() {
		velocityX = velocityY = 0;
		height = liftSpeed = 0;
		kickType = -1;
	}

	// Sets off towards the angle with the speed and lift of the kick type
	public final void kick(int angle, int type) {
		// Brought into 0..359: -90 becomes 270.
		angle = (angle % 360 + 360) % 360;
		this.angle = angle;
		kickType = type;
		// Trig values are scaled by 1024, hence >> 10; y is negated so 90 heads north.
		velocityX = Trig.cos(angle) * KICK_SPEED[type] >> 10;
		velocityY = -(Trig.sin(angle) * KICK_SPEED[type] >> 10);
		liftSpeed = KICK_LIFT[type];
		bounces = 0;
	}

	// On the ground and not just kicked up
	public final boolean isGrounded() {
		return height == 0 && liftSpeed == 0;
	}

	public final int getBounces() {
		return bounces;
	}

	// The camera: the ball's point on the ground, in pixels
	public final int getViewX() {
		return (int) ((posX + (bodyWidth >> 1)) >> scaleShift);
	}

	public final int getViewY() {
		return (int) ((posY + bodyHeight) >> scaleShift);
	}

	// Puts the ball a step in front of a player's feet
	public final void keepAt(SoccerPlayer holder) {
		int a = holder.getAngle();
		posX = holder.getPosX() + (Trig.cos(a) * (12 << scaleShift) >> 10);
		posY = holder.getPosY() + (4 << scaleShift) - (Trig.sin(a) * (8 << scaleShift) >> 10);
	}

	/**
	 * Moves a free ball: flight, bounces, rolling, the lines of the pitch.
	 * 
	 * @return 0 while the ball is in the north goal, 1 in the south goal, -1 elsewhere
	 */
	public final int update(long delta) {
		if (!free) {
			return -1;
		}
		posX += velocityX * delta / 1000L;
		posY += velocityY * delta / 1000L;
		if (height > 0 || liftSpeed != 0) {
			liftSpeed -= GRAVITY * delta / 1000L;
			height += liftSpeed * delta / 1000L;
			if (height <= 0) {
				height = 0;
				bounces++;
				// A landing faster than 60 << 8 bounces back at half speed, a slower one settles:
				// landing at -300 << 8 rebounds at 150 << 8.
				liftSpeed = liftSpeed < -(60 << 8) ? -liftSpeed / 2 : 0;
			}
		} else if (kickType != 3) {
			// A rolling ball loses delta/800 of its speed, about 4 % in a 33 ms frame; a fire shot
			// keeps its speed.
			velocityX -= velocityX * delta / 800L;
			velocityY -= velocityY * delta / 800L;
			if (Math.abs(velocityX) + Math.abs(velocityY) < MIN_SPEED) {
				velocityX = velocityY = 0;
			}
		}
		long near = ScreenGeometry.getNearRange();
		long x = posX + (bodyWidth >> 1), y = posY + bodyHeight;
		// Only a ball heading out is turned back, so one already returning is not flipped again.
		if (x < near && velocityX < 0 || x > ScreenGeometry.getWorldWidth() - near && velocityX > 0) {
			bounceOff(true);
		}
		int goal = -1;
		if (y < near || y > ScreenGeometry.getWorldHeight() - near) {
			goal = y < near ? 0 : 1;
			// Half the goal width less 4 px (80 px without images), in world units; the minus
			// binds before the shift.
			long post = (GameImages.goalImages != null ? GameImages.goalImages[goal].getWidth() >> 1 : 80) - 4 << scaleShift;
			if (Math.abs(x - (ScreenGeometry.getWorldWidth() >> 1)) >= post) {
				// beside the posts: back inside the line, where the players reach it
				posY = (goal == 0 ? near + (2 << scaleShift) : ScreenGeometry.getWorldHeight() - near - (2 << scaleShift)) - bodyHeight;
				if (goal == 0 ? velocityY < 0 : velocityY > 0) {
					bounceOff(false);
				}
				goal = -1;
			} else if (y < near - NET_DEPTH || y > ScreenGeometry.getWorldHeight() - near + NET_DEPTH) {
				// the net holds it
				posY = (goal == 0 ? near - NET_DEPTH : ScreenGeometry.getWorldHeight() - near + NET_DEPTH) - bodyHeight;
				velocityX = velocityY = 0;
			}
		}
		return goal;
	}

	// Off a line: the speed across it turns back at half; a fire shot goes out
	private void bounceOff(boolean sideLine) {
		if (sideLine) {
			velocityX = -velocityX >> 1;
		} else {
			velocityY = -velocityY >> 1;
		}
		// A fire shot off a line becomes a plain shot: it slows and can no longer knock players
		// down.
		if (kickType == 3) {
			kickType = 1;
		}
	}

	public final void paint(Graphics g) {
		// The camera follows the ball, so it is projected against its own view point.
		int x = ScreenGeometry.projectX(getViewX(), getViewX());
		int y = ScreenGeometry.projectY(getViewY(), getViewY());
		if (GameImages.shadowBallImage != null) {
			g.drawImage(GameImages.shadowBallImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Height lifts the ball above its shadow.
		y -= (int) (height >> scaleShift);
		if (free && kickType == 3 && GameImages.fireSprite != null) {
			Sprite fire = velocityY < 0 ? GameImages.fireSprite : GameImages.mirroredFireSprite;
			fire.setFrame(GameState.frameCounter % 3);
			fire.setPosition(x - GameImages.fireHalfWidth, y - GameImages.fireHalfHeight);
			fire.paint(g);
		}
		if (GameImages.ballImages != null) {
			// Higher balls pick a lower image index: above 24 px 0, above 8 px 1, else 2.
			int size = height > (24 << scaleShift) ? 0 : height > (8 << scaleShift) ? 1 : 2;
			g.drawImage(GameImages.ballImages[size], x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
