/*
 * Models one footballer on the pitch. Each tick it picks a target or reads control, turns that
 * into a state, moves with optional sliding physics, takes or releases the ball and picks the
 * animation frame to draw. Static fields hold match-wide state shared by every instance: who holds
 * the ball, the controlled player of each side, the side of the last special shot and the speeds
 * set by the constructor. In updateAI the order is: decide nextState, let updateState apply it,
 * let updateSpeed fire shots and passes, then move, clamp to the field and call updateFrame. place
 * must run before play, since it sets side, and side selects the control slot.
 */
package unnamed;

import com.renrolia.riosupersoccer.GameState;
import com.renrolia.riosupersoccer.Palette;
import com.renrolia.riosupersoccer.ScreenGeometry;
import com.renrolia.riosupersoccer.SoundManager;
import javax.microedition.lcdui.Graphics;

public abstract class SoccerPlayer extends GameObject {

   protected Sprite2 bodySprite;
	/**
	 * Created only for role 0 players and only when the explosion image is loaded; otherwise it
	 * stays null.
	 */
	private Sprite2 explosionSprite; 
	/**
	 * True when (x, y) lies strictly within 360 units across and 640 units up or down of the view
	 * centre, each shifted left by scaleShift, and the given rectangle overlaps this body. Example
	 * with scaleShift 0 and a view centred at 500: x must fall between 140 and 860.
	 */
	public final boolean isNear(int x, int y, int width, int height, long viewX, long viewY, long viewWidth, long viewHeight) {
		return x < viewX + (viewWidth >> 1) + (360 << scaleShift) && x > viewX + (viewWidth >> 1) - (360 << scaleShift) && y < viewY + (viewHeight >> 1) + (640 << scaleShift) && y > viewY + (viewHeight >> 1) - (640 << scaleShift) && this.overlaps((long)x, (long)y, (long)width, (long)height);
	}

	/**
	 * Puts the ball back into open play: no static holder, free flag set, and owner -1, so
	 * canReach takes its default branch.
	 */
	public static void resetBall(Ball ball) {
		ballHolderId = -1;
		ball.setFree(true);
		ball.setOwnerId(-1);
		ball.release();
	}

	/**
	 * Compares against the shared static holder id, so only players whose id equals it report
	 * true.
	 */
	public final boolean hasBall() {
		return ballHolderId == this.playerId;
	}

	public final int getPlayerId() {
		return this.playerId;
	}

	public final void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * Absolute horizontal gap to the ball; distanceY does the same vertically, and their sum is
	 * the Manhattan distance that chooseTarget uses to rank players.
	 */
	private long distanceX(Ball ball) {
		return ball.getPosX() - this.getPosX() < 0L ? -(ball.getPosX() - this.getPosX()) : ball.getPosX() - this.getPosX();
	}

	private long distanceY(Ball ball) {
		return ball.getPosY() - this.getPosY() < 0L ? -(ball.getPosY() - this.getPosY()) : ball.getPosY() - this.getPosY();
	}

	public final int getState() {
		return this.state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getFrame() {
		return this.frame;
	}

	/**
	 * A player is controlled when its side's slot in touchIds holds its id; chooseTarget rewrites
	 * that slot on each call, so control follows whoever is nearest the ball.
	 */
	public final boolean isControlled() {
		return this.getTouchId() == this.playerId;
	}

	public final int getRole() {
		return this.role;
	}

	public final int getDelay() {
		return this.delayTicks;
	}

	public final void setDelay(int delayTicks) {
		this.delayTicks = delayTicks;
	}

	public final void playExplosion() {
		this.explosionSprite.play(0, false);
	}

	public final void setScreenX(long screenX) {
		this.screenX = screenX;
	}

	public final void setScreenY(long screenY) {
		this.screenY = screenY;
	}

	/**
	 * Side 0 writes slot 0 and any other side value writes slot 1, so side must be set by place
	 * first.
	 */
	private void setTouchId(int id) {
		if(this.side == 0) {
			touchIds[0] = id;
		} else {
			touchIds[1] = id;
		}
	}

	private int getTouchId() {
		return this.side == 0 ? touchIds[0] : touchIds[1];
	}

   public SoccerPlayer(int objectId, int spriteWidth, int spriteHeight, long x, long y, int layer, int role, int playerId, String skinImage, String animationFile, boolean home) {
		super(objectId, spriteWidth, spriteHeight, x, y, layer);
		this.role = role;
		this.playerId = playerId;
		this.playerId = playerId;
		// Body size is static and shared by all players; every collision test, the inner band and
		// the field clamp use it.
		bodyWidth = 10496L;
		bodyHeight = 16128L;
		// Three times the mean body size: (10496 + 16128) / 2 * 3 = 39936.
		this.reach = (bodyWidth + bodyHeight) / 2L * 3L;
		this.home = home;
		// Role 0 gets a body sprite built from the shared body sheet plus its skin, with palette 1
		// for home or 2 for away; any other role gets the goalie sheet with palette 3.
		if(this.role == 0) {
			String[] bodyImages = new String[]{"/bodies.png", skinImage};
			// Body sprite ids come from a static counter starting at 10, one per constructed
			// player.
			this.bodySprite = new Sprite2(nextBodySpriteId++, bodyImages, animationFile, 0, 0, 18);
			this.bodySprite.setPalette((byte)(home?1:2));
			if(com.renrolia.riosupersoccer.GameImages.explosiveImage != null) {
				String[] explosionImages = new String[]{"/explosion.png"};
				this.explosionSprite = new Sprite2(nextExplosionSpriteId++, explosionImages, "/explosion.anu", 0, 0, 18);
				this.explosionSprite.setPalette((byte)4);
			}
		} else {
			String[] goalieImages = new String[]{"/goalie.png"};
			this.bodySprite = new Sprite2(nextBodySpriteId++, goalieImages, "/portero.anu", 0, 0, 18);
			this.bodySprite.setPalette((byte)3);
		}

		// Speeds are static, so each construction overwrites them for all players using
		// physicsEnabled at that moment. With physics on, walk is 49152 and run 49152 / 4 * 3 =
		// 36864; with it off, walk is 36864 and run 27648. Keeper dive is a quarter above keeper
		// speed: 24576 + 6144 = 30720.
		walkSpeed = physicsEnabled?49152L:36864L;
		runSpeed = walkSpeed / 4L * 3L;
		tackleSpeed = walkSpeed;
		keeperSpeed = 24576L;
		keeperDiveSpeed = keeperSpeed + keeperSpeed / 4L;
	}

	/**
	 * Simpler per-tick path: role 1 only shifts sideways by currentSpeed per call, not scaled by
	 * delta, while other roles only refresh the nearest-player data and the control slot. Any
	 * overlap with the ball then gives possession unconditionally.
	 */
	public final void updatePlayer(SoccerPlayer[] players, Ball ball) {
		this.targetX = 0L;
		this.targetY = 0L;
		if(this.role == 1) {	
			   
			if(this.state == 10) {
				this.setPosX(this.getPosX() - this.currentSpeed);
			} else if(this.state == 11) {
				this.setPosX(this.getPosX() + this.currentSpeed);
			}

			// In state 7 the player is pulled left while its x is past the world centre less
			// 19200.
			if(this.state == 7 && this.getPosX() > (ScreenGeometry.getWorldWidth() >> 1) - 19200L) {
				this.setPosX(this.getPosX() - this.currentSpeed);
			}
		} else {
			this.chooseTarget(players, ball);
		}

		if(this.overlaps(ball.getPosX(), ball.getPosY(), bodyWidth, bodyHeight)) {
			ballHolderId = this.playerId;
			ball.setFree(false);
			ball.stop();
			ball.setOwnerId(this.playerId);
		}

   	   // Restarting only when the frame changes keeps a looping animation from resetting each
   	   // tick.
   	   if(this.bodySprite.getAnimation() != this.frame) {
			this.bodySprite.play(this.frame, this.loopAnimation);
		}

		this.bodySprite.update();
		// A one-shot animation ending returns the player to state 0, and updateFrame then picks
		// the idle frame for the current angle.
		if(this.bodySprite.isEnded() || !this.bodySprite.isPlaying()) {
			this.state = 0;
			this.updateFrame();
		}

	}

	/**
	 * Full per-tick update for human and AI players; movement is velocity times delta over 1000.
	 * nextState must be decided before updateState, and updateSpeed must run after it, because
	 * updateSpeed fires the ball based on the state just applied.
	 */
	public void updateAI(long delta, SoccerPlayer[] players, Ball ball) {
		// Saved so updateState can measure how sharply the heading turned this tick.
		this.previousAngle = this.angle;
		this.nearestBallDx = this.height;
		this.nearestBallDy = this.radius;

		// Ball owner 0 or 21 makes every player not in state 2 walk back to its start spot. The
		// spot uses place's formulas, fed with the inherited height and radius and the near range
		// as goal offset; when the body overlaps the spot the player idles.
		if((ball.getOwnerId() == 0 || ball.getOwnerId() == 21) && this.state != 2) {
			long margin = ScreenGeometry.getNearRange();
			if(this.overlaps(this.startX(this.height), this.startY(this.radius, margin), bodyWidth, bodyHeight)) {
				this.nextState = 0;
			} else {
				this.angle = Trig.bearing(this.posX, this.posY, this.startX(this.height), this.startY(this.radius, margin));
				this.nextState = 1;
			}
		} else {
			
			//chooses target
			this.chooseTarget(players, ball);
			if(this.isControlled() && this.home) {
				this.readInput(ball);
			} else if(this.isControlled() && !this.home) {
				this.steer(ball, delta);
			} else if(this.state == 0 || this.state == 1) {
				this.nextState = 1;
				// The heading is copied only when all four tests fail: the nearest player is
				// running, half this player's Manhattan distance exceeds half the reach, that
				// runner heads between 225 and 315 degrees for side 0 or 45 and 135 for side 1,
				// and this player has not crossed goalLineY. Example: with reach 39936, a gap of
				// 40000 gives 20000 > 19968, so the distance test does not force wandering.
				if(this.nearestState != 1 || this.distanceX(ball) + this.distanceY(ball) >> 1 <= this.reach >> 1 || (this.side == 0?this.nearestAngle <= 225 || this.nearestAngle >= 315:this.nearestAngle <= 45 || this.nearestAngle >= 135) || (this.side == 0?this.posY > this.goalLineY():this.posY < this.goalLineY())) {
					// A new wander point is drawn only once the old one is reached or the player
					// has left the inner band, so the heading stays fixed between draws.
					if(this.overlaps(this.targetX2, this.targetY2, bodyWidth, bodyHeight) || isOffVertical(this.posY) || isOffHorizontal(this.posX)) {

						// The point lies within 98304 of the ball across and between reach and
						// reach + 49152 from it vertically, on the same side of the ball as the
						// player.
						this.targetX2 = GameState.randomBetween((int)(ball.getPosX() - 98304L), (int)(ball.getPosX() + 98304L));
						if(this.getPosY() + bodyHeight < ball.getPosY()) {
							this.targetY2 = GameState.randomBetween((int)(ball.getPosY() - this.reach - 49152L), (int)(ball.getPosY() - this.reach));
						} else {
							this.targetY2 = GameState.randomBetween((int)(ball.getPosY() + this.reach), (int)(ball.getPosY() + this.reach + 49152L));
						}

						// Points outside the inner band are replaced by a random point near the
						// field centre: within half the far range across, within the mid range
						// vertically.
						if(isOffHorizontal(this.targetX2)) {
							this.targetX2 = GameState.randomBetween((int)((ScreenGeometry.getWorldWidth() >> 1) - (ScreenGeometry.getFarRange() >> 1)), (int)((ScreenGeometry.getWorldWidth() >> 1) + (ScreenGeometry.getFarRange() >> 1)));
						}

						if(isOffVertical(this.targetY2)) {
							this.targetY2 = GameState.randomBetween((int)((ScreenGeometry.getWorldHeight() >> 1) - ScreenGeometry.getMidRange()), (int)((ScreenGeometry.getWorldHeight() >> 1) + ScreenGeometry.getMidRange()));
						}

						this.angle = Trig.bearing(this.getPosX(), this.getPosY(), this.targetX2, this.targetY2);
					}
				} else {
					this.angle = this.nearestAngle;
				}
			}
		}

		this.updateState();
		this.updateSpeed(delta, ball);
		// Possession on overlap comes in two cases: a tackle while canReach is false, or a moving
		// ball on the ground. Players in states 2, 3, 5 or 6 and any ball of kick type 3 are
		// excluded.
		if((!this.canReach(ball) && this.state == 4 || ball.isMoving() && ball.isGrounded()) && this.state != 3 && this.state != 2 && this.state != 6 && this.state != 5 && this.overlaps(ball.getPosX(), ball.getPosY(), bodyWidth, bodyHeight) && ball.kickType != 3) {
			// A tackle records the old holder so that player's next updateState puts it in state
			// 5.
			if(!this.canReach(ball) && this.state == 4) {
				previousBallHolderId = ballHolderId;
			}

			ballHolderId = this.playerId;
			ball.setFree(false);
			ball.stop();
			ball.setOwnerId(this.playerId);
		}

		// A kick type 3 ball puts any overlapping player not in state 6 into state 5. The two
		// clauses together reduce to: uncontrolled, or on side lastKickSide, which updateSpeed
		// sets to the side opposite the shooter.
		if(this.overlaps(ball.getPosX(), ball.getPosY(), bodyWidth, bodyHeight) && ball.kickType == 3 && this.state != 6 && (!this.isControlled() || this.side == lastKickSide || !this.home) && (!this.isControlled() || this.side == lastKickSide || this.home)) {
			this.state = 5;
		}

		// a slide that has just come to rest skips the boundary clamp
		movement: {
			// Sliding decays each velocity by an eighth plus one unit per tick. Example: 49152
			// becomes 49152 - 6144 - 1 = 43007.
			if(physicsEnabled && this.sliding) {
				if(this.velocityX2 != 0L) {
					// The sign of the last running velocity picks whether a unit is taken off or
					// added back; for a negative velocity the arithmetic shift keeps the eighth
					// negative, so the magnitude still shrinks.
					if(this.previousVelocityX > 0L) {
						this.velocityX2 -= (this.velocityX2 >> 3) + 1L;
					} else {
						this.velocityX2 -= (this.velocityX2 >> 3) - 1L;
					}
				}

				if(this.velocityY2 != 0L) {
					if(this.previousVelocityY > 0L) {
						this.velocityY2 -= (this.velocityY2 >> 3) + 1L;
					} else {
						this.velocityY2 -= (this.velocityY2 >> 3) - 1L;
					}
				}

				// Anything slower than an eighth of walk speed (6144 with physics on) snaps to
				// zero, so a slide ends after a finite number of ticks. The negative bound parses
				// as (-walkSpeed) >> 3.
				if(this.velocityX2 > 0L) {
					if(this.velocityX2 < walkSpeed >> 3) {
						this.velocityX2 = 0L;
					}
				} else if(this.velocityX2 > -walkSpeed >> 3) {
					this.velocityX2 = 0L;
				}

				if(this.velocityY2 > 0L) {
					if(this.velocityY2 < walkSpeed >> 3) {
						this.velocityY2 = 0L;
					}
				} else if(this.velocityY2 > -walkSpeed >> 3) {
					this.velocityY2 = 0L;
				}

				if(this.velocityX2 == 0L && this.velocityY2 == 0L) {
					this.sliding = false;
					break movement;
				}

				// Y is subtracted, so a positive vertical velocity moves the player toward smaller
				// y.
				this.setPosX(this.getPosX() + this.velocityX2 * delta / 1000L);
				this.setPosY(this.getPosY() - this.velocityY2 * delta / 1000L);
			} else if(this.state == 1 || this.state == 4) {
				this.velocityX = Trig.sin(this.state == 4?this.tackleAngle:this.angle);
				this.velocityY = Trig.cos(this.state == 4?this.tackleAngle:this.angle);
				this.targetX = this.velocityY * this.currentSpeed / this.cosAngle;
				this.targetY = this.velocityX * this.currentSpeed / this.sinAngle;
				// Kept so a later slide knows each axis's sign.
				if(physicsEnabled) {
					this.previousVelocityX = this.targetX;
					this.previousVelocityY = this.targetY;
				}

				// While the ball is in flight before its first bounce, a controlled player, or one
				// standing exactly on its wander point, holds still.
				if(!(ball.isMoving() && ball.getBounces() == 0 && !ball.isGrounded() && (this.isControlled() || this.getPosX() == this.targetX2 && this.getPosY() == this.targetY2))) {
					this.velocityX2 = this.targetX;
					this.velocityY2 = this.targetY;
					this.setPosX(this.getPosX() + this.targetX * delta / 1000L);
					this.setPosY(this.getPosY() - this.targetY * delta / 1000L);
				}
			}

			// The body is kept inside the near range margin of the world, and velocity on the
			// blocked axis is zeroed so a slide stops against the edge.
			if(this.getPosX() + bodyWidth > ScreenGeometry.getWorldWidth() - ScreenGeometry.getNearRange()) {
				this.setPosX(ScreenGeometry.getWorldWidth() - ScreenGeometry.getNearRange() - bodyWidth);
				this.targetX = 0L;
				this.velocityX2 = 0L;
			} else if(this.getPosX() < ScreenGeometry.getNearRange()) {
				this.setPosX(ScreenGeometry.getNearRange());
				this.targetX = 0L;
				this.velocityX2 = 0L;
			}

			if(this.getPosY() + bodyHeight > ScreenGeometry.getWorldHeight() - ScreenGeometry.getNearRange()) {
				this.setPosY(ScreenGeometry.getWorldHeight() - ScreenGeometry.getNearRange() - bodyHeight);
				this.targetY = 0L;
				this.velocityY2 = 0L;
			} else if(this.getPosY() < ScreenGeometry.getNearRange()) {
				this.setPosY(ScreenGeometry.getNearRange());
				this.targetY = 0L;
				this.velocityY2 = 0L;
			}
		}

		// stateTicks accumulates time while the frame equals the static lastFrame and resets
		// otherwise.
		this.updateFrame();
		if(lastFrame == this.frame) {
			this.stateTicks += delta;
		} else {
			this.stateTicks = 0L;
		}

		// In state 6 the body sprite is frozen and only the explosion advances, and only when its
		// image is loaded.
		if(this.state != 6) {
			if(this.bodySprite.getAnimation() != this.frame) {
				this.bodySprite.play(this.frame, this.loopAnimation);
			}

			this.bodySprite.update();
		} else if(com.renrolia.riosupersoccer.GameImages.explosiveImage != null) {
			this.explosionSprite.update();
		}

	}

	/**
	 * Finds the other player nearest the ball by Manhattan distance, skipping those in states 5
	 * and 6 and role 1. The inherited height and radius seed the best distance, so only players
	 * closer than that count. A null array leaves the seed and the older nearest fields in place.
	 */
	private void chooseTarget(SoccerPlayer[] players, Ball ball) {
		this.nearestBallDx = this.height;
		this.nearestBallDy = this.radius;
		if(players != null) {
			for(int i = 0; i < players.length; ++i) {
				if(players[i].playerId != this.playerId && (long)(this.nearestBallDx + this.nearestBallDy) > players[i].distanceX(ball) + players[i].distanceY(ball) && players[i].state != 5 && players[i].state != 6 && players[i].role != 1) {
					this.nearestBallDx = players[i].distanceX(ball);
					this.nearestBallDy = players[i].distanceY(ball);
					this.nearestPlayerX = players[i].getPosX();
					this.nearestPlayerY = players[i].getPosY();
					this.nearestAngle = players[i].angle;
					this.nearestState = players[i].state;
					this.nearestId = players[i].playerId;
				}
			}
		}

		// The holder always keeps control. Otherwise this side's slot goes to the nearest player
		// found when it is closer to the ball than this one, or when this one is in state 5 or 6.
		if(ballHolderId != this.playerId) {
			if((int)(this.distanceX(ball) + this.distanceY(ball)) > (int)(this.nearestBallDx + this.nearestBallDy) || this.state == 5 || this.state == 6) {
				this.setTouchId(this.nearestId);
			} else {
				this.setTouchId(this.playerId);
			}
		} else {
			this.setTouchId(this.playerId);
		}

	}

	/**
	 * True when the body falls outside the inner band, which lies the near range plus the base
	 * distance plus one scaled unit from each edge; isOffHorizontal applies the same test across.
	 */
	private static boolean isOffVertical(long position) {
		return !(position + bodyHeight <= ScreenGeometry.getWorldHeight() - ScreenGeometry.getNearRange() - ScreenGeometry.getBaseDistance() - (1 << scaleShift) && position >= ScreenGeometry.getNearRange() + ScreenGeometry.getBaseDistance() + (1 << scaleShift));
	}

	private static boolean isOffHorizontal(long position) {
		return !(position + bodyWidth <= ScreenGeometry.getWorldWidth() - ScreenGeometry.getNearRange() - ScreenGeometry.getBaseDistance() - (1 << scaleShift) && position >= ScreenGeometry.getNearRange() + ScreenGeometry.getBaseDistance() + (1 << scaleShift));
	}

	/**
	 * Applies nextState, but states 2 to 6 first run to completion: state 6 until the explosion
	 * ends, the others until the body animation ends. A pending tackle victim overrides
	 * everything.
	 */
	protected void updateState() {
		// previousBallHolderId is set only by a tackle in updateAI; consuming it here puts the
		// tackled player in state 5 and plays sound 2.
		if(previousBallHolderId == this.playerId) {
			previousBallHolderId = -1;
			this.state = 5;
			SoundManager.playSfx((byte)2);
		} else if(this.state != 3 && this.state != 2 && this.state != 4 && this.state != 5 && this.state != 6) {
			switch(this.nextState) {
			case 0:
			case 1:
				// Under physics, stopping or turning more than 44 degrees while running or
				// tackling starts a slide that carries the old velocity.
				if(physicsEnabled && (this.nextState == 0 || Trig.angleDifference(this.previousAngle, this.angle) > 44) && (this.state == 1 || this.state == 4)) {
					this.sliding = true;
				}

				this.state = this.nextState;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				if(physicsEnabled && (this.state == 1 || this.state == 4)) {
					this.sliding = true;
				}

				// Actions start only from idle or running. A tackle fixes its heading and cancels
				// the slide so its first tick moves at tackle speed.
				if(this.state == 0 || this.state == 1) {
					this.state = this.nextState;
					if(this.nextState == 4) {
						this.tackleAngle = this.angle;
						if(physicsEnabled) {
							this.sliding = false;
						}
					}
				}
			}
		} else {
			if(this.state == 6) {
				if(this.explosionSprite.isEnded()) {
					this.state = 0;
				}
			} else {
				if(this.bodySprite.isEnded() || !this.bodySprite.isPlaying()) {
					this.state = 0;
				}

				// With physics on, sliding turns on from a tackle's second tick, so the tackle is
				// one push followed by a decaying slide until its animation ends.
				if(physicsEnabled && this.state == 4) {
					this.sliding = true;
				}
			}
		}

	}

	/**
	 * Sets currentSpeed for this tick and carries out shots and passes; it relies on updateState
	 * having just set state.
	 */
	protected void updateSpeed(long delta, Ball ball) {
		if(this.state != 4) {
			if(this.isControlled()) {
				// Near means overlapping a box twice the body size. With physics on, run speed
				// 36864 is below walk speed 49152, so a controlled player near or holding the ball
				// moves slower than a free one.
				if(this.hasBall() || this.overlaps(ball.getPosX(), ball.getPosY(), bodyWidth << 1, bodyHeight << 1)) {
					
               this.currentSpeed = runSpeed;
				}else {
               
               this.currentSpeed = walkSpeed;
				}
			} else if(this.nearestState == 1) {
				this.currentSpeed = runSpeed;
			} else {
				this.currentSpeed = walkSpeed;
			}

			//shooting
			if(this.state == 2 && this.hasBall() && this.isControlled()) {
				// A ready special shot goes straight up-field for the shooter's side (270 for side
				// 0, 90 for side 1) as kick type 3. It marks the other side as lastKickSide,
				// consumes the special and sets only the shooting side's kick-ready flag.
				if((Palette.homeSpecialReady && this.home) || (Palette.awaySpecialReady && !this.home)) {
					if(this.side == 0) {
						ball.kick(270, 3);
						lastKickSide = 1;
						this.angle = 270;
					} else {
						ball.kick(90, 3);
						lastKickSide = 0;
						this.angle = 90;
					}

					if(this.home) {
						Palette.useHomeSpecial();
					} else {
						Palette.useAwaySpecial();
					}

					SoundManager.playSfx((byte)1);
					homeKickReady = this.home;
					awayKickReady = !this.home;
				} else {
					// Otherwise a plain kick type 1 goes along the current heading.
					ball.kick(this.angle, 1);
				}

				ball.release();
				ball.setFree(true);
				ballHolderId = -1;
				shotTaken = true;
				return;
			}

			//passing
			if(this.state == 3 && this.hasBall() && this.isControlled()) {
				// The pass aims at the nearest player's position shifted up and left by half a
				// body, as kick type 0.
				ball.kick(Trig.bearing(this.getPosX(), this.getPosY(), this.nearestPlayerX - (bodyWidth >> 1), this.nearestPlayerY - (bodyHeight >> 1)), 0);
				ball.release();
				ball.setFree(true);
				ballHolderId = -1;
				kickPending = false;
			}
		} else if(this.state == 4) {
			this.currentSpeed = tackleSpeed;
		}

	}

	protected abstract void drawOverlay(Graphics graphics, int x, int y, Ball ball);

	/**
	 * Anchor 3 is HCENTER | VCENTER, so the shadow is centred on the body's horizontal middle at
	 * its feet, converted to screen units by scaleShift.
	 */
	public final void draw(Graphics graphics, int x, int y, int width, int height) {
		if(com.renrolia.riosupersoccer.GameImages.shadowPlayerImage != null && this.isVisible(x, y, 360, 640) && this.state != 6) {
			graphics.drawImage(com.renrolia.riosupersoccer.GameImages.shadowPlayerImage, x + (int)(bodyWidth >> scaleShift >> 1), y + (int)(bodyHeight >> scaleShift), 3);
		}

	}

	/**
	 * drawOverlay runs first so the body paints over it.
	 */
	public final void drawWithBall(Graphics graphics, int x, int y, int width, int height, Ball ball) {
		this.drawOverlay(graphics, x, y, ball);
		if(this.state != 6) {
			// The sprite is anchored at the body's horizontal centre and bottom edge.
			this.bodySprite.setPosition(x + (int)(bodyWidth >> 1 >> scaleShift), y + (int)(bodyHeight >> scaleShift));
			if(this.isVisible(x, y, 360, 640)) {
				this.bodySprite.paint(graphics);
			}
		} else {
   			// The explosion is placed from screenX and screenY divided by 256 rather than from x
   			// and y. These are projected through the ball's view and offset by half a third of the
   			// image width and by half its height.
   			this.explosionSprite.setPosition(ScreenGeometry.projectX(ball.getViewX(), (int)(this.screenX >> 8) + (com.renrolia.riosupersoccer.GameImages.explosiveImage.getWidth() / 3 >> 1)), ScreenGeometry.projectY(ball.getViewY(), (int)(this.screenY >> 8)) + (com.renrolia.riosupersoccer.GameImages.explosiveImage.getHeight() >> 1));
			if(this.isVisible(x, y, 360, 640)) {
				this.explosionSprite.paint(graphics);
			}
		}
	}

	/**
	 * True only when the ball is still and its owner id is in this player's team range: owners 0
	 * to 10 go with ids below 11, any other owner, including -1, with ids above 10. Example: a
	 * still ball owned by 3 gives true for player 7 and false for player 15.
	 */
	protected final boolean canReach(Ball ball) {
		switch (ball.getOwnerId()) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			return playerId < 11 && !ball.isMoving();
		default:
			return playerId > 10 && !ball.isMoving();
		}
	}

	/**
	 * Strict inequalities, so rectangles that only share an edge do not overlap.
	 */
	protected final boolean overlaps(long x, long y, long width, long height) {
		return this.getPosX() + bodyWidth > x && this.getPosY() + bodyHeight > y && x + width > this.getPosX() && y + height > this.getPosY();
	}

	protected abstract void readInput(Ball ball);

	protected abstract void steer(Ball ball, long delta);

	/**
	 * Ids below 11 become side 0 facing 270, the rest side 1 facing 90; both holder ids are
	 * cleared. A kickoff player 1 or 20 turns round and stands at the centre: player 1 at y = h/2
	 * - 16128 - 4032, player 20 at y = h/2 - 16128 + 4032, both at x = w/2 - 2624.
	 */
	public final void place(long fieldWidth, long fieldHeight, long goalOffset, int kickoffPlayerId, int mode) {
		
		this.state = 0;
		this.nextState = this.state;
		this.side = this.playerId < 11?0:1;
		this.angle = this.playerId < 11?270:90;
		if(kickoffPlayerId == this.playerId) {
			if(this.playerId == 1) {
				this.angle = 90;
			} else if(this.playerId == 20) {
				this.angle = 270;
			}
		}

		this.setPosX(this.startX(fieldWidth));
		this.setPosY(this.startY(fieldHeight, goalOffset));
		if(this.playerId == 1 && kickoffPlayerId == this.playerId) {
			this.setPosX(fieldWidth / 2L - (bodyWidth >> 2));
			this.setPosY(fieldHeight / 2L - bodyHeight - (bodyHeight >> 2));
		}

		if(this.playerId == 20 && kickoffPlayerId == this.playerId) {
			this.setPosX(fieldWidth / 2L - (bodyWidth >> 2));
			this.setPosY(fieldHeight / 2L - bodyHeight + (bodyHeight >> 2));
		}

		this.updateFrame();
		ballHolderId = -1;
		previousBallHolderId = -1;
	}

	/**
	 * Side 1 ids mirror side 0 in reverse order: 2, 3 and 19, 18 at w/2 ∓ w/8; 4 to 6 and 17 to 15
	 * at w/6, w/2 and 5w/6; 7 to 10 and 14 to 11 at w/8, 3w/8, 5w/8 and 7w/8. Each is shifted left
	 * by half a body to centre it. Ids 1 and 20 sit one body right of centre; id 0 and unknown ids
	 * are centred.
	 */
	private long startX(long fieldWidth) {
		switch(this.playerId) {
		case 0:
			return fieldWidth / 2L - bodyWidth / 2L;
		case 1:
			return fieldWidth / 2L + bodyWidth;
		case 2:
			return fieldWidth / 2L - fieldWidth / 8L - bodyWidth / 2L;
		case 3:
			return fieldWidth / 2L + fieldWidth / 8L - bodyWidth / 2L;
		case 4:
			return fieldWidth / 3L - fieldWidth / 6L - bodyWidth / 2L;
		case 5:
			return (fieldWidth / 3L << 1) - fieldWidth / 6L - bodyWidth / 2L;
		case 6:
			return fieldWidth / 3L * 3L - fieldWidth / 6L - bodyWidth / 2L;
		case 7:
			return fieldWidth / 4L - fieldWidth / 8L - bodyWidth / 2L;
		case 8:
			return (fieldWidth / 4L << 1) - fieldWidth / 8L - bodyWidth / 2L;
		case 9:
			return fieldWidth / 4L * 3L - fieldWidth / 8L - bodyWidth / 2L;
		case 10:
			return (fieldWidth / 4L << 2) - fieldWidth / 8L - bodyWidth / 2L;
		case 11:
			return (fieldWidth / 4L << 2) - fieldWidth / 8L - bodyWidth / 2L;
		case 12:
			return fieldWidth / 4L * 3L - fieldWidth / 8L - bodyWidth / 2L;
		case 13:
			return (fieldWidth / 4L << 1) - fieldWidth / 8L - bodyWidth / 2L;
		case 14:
			return fieldWidth / 4L - fieldWidth / 8L - bodyWidth / 2L;
		case 15:
			return fieldWidth / 3L * 3L - fieldWidth / 6L - bodyWidth / 2L;
		case 16:
			return (fieldWidth / 3L << 1) - fieldWidth / 6L - bodyWidth / 2L;
		case 17:
			return fieldWidth / 3L - fieldWidth / 6L - bodyWidth / 2L;
		case 18:
			return fieldWidth / 2L + fieldWidth / 8L - bodyWidth / 2L;
		case 19:
			return fieldWidth / 2L - fieldWidth / 8L - bodyWidth / 2L;
		case 20:
			return fieldWidth / 2L + bodyWidth;
		default:
			return fieldWidth / 2L - bodyWidth / 2L;
		}
	}

	/**
	 * Side 0 rows sit above the centre line: id 0 at goalOffset, 7 to 10 at h/8, 4 to 6 at h/4, 2
	 * and 3 at 3h/8. Side 1 rows mirror them as h - y less one body height, so the body rectangles
	 * mirror exactly. Ids outside 0 to 20 get h - goalOffset - 1.25 bodies.
	 */
	private long startY(long fieldHeight, long goalOffset) {
		switch(this.playerId) {
		case 0:
			return goalOffset;
		case 1:
			return fieldHeight / 2L - (bodyHeight << 1);
		case 2:
			return fieldHeight / 2L - fieldHeight / 8L;
		case 3:
			return fieldHeight / 2L - fieldHeight / 8L;
		case 4:
			return fieldHeight / 2L - fieldHeight / 4L;
		case 5:
			return fieldHeight / 2L - fieldHeight / 4L;
		case 6:
			return fieldHeight / 2L - fieldHeight / 4L;
		case 7:
			return fieldHeight / 2L - fieldHeight / 8L * 3L;
		case 8:
			return fieldHeight / 2L - fieldHeight / 8L * 3L;
		case 9:
			return fieldHeight / 2L - fieldHeight / 8L * 3L;
		case 10:
			return fieldHeight / 2L - fieldHeight / 8L * 3L;
		case 11:
			return fieldHeight / 2L + fieldHeight / 8L * 3L - bodyHeight;
		case 12:
			return fieldHeight / 2L + fieldHeight / 8L * 3L - bodyHeight;
		case 13:
			return fieldHeight / 2L + fieldHeight / 8L * 3L - bodyHeight;
		case 14:
			return fieldHeight / 2L + fieldHeight / 8L * 3L - bodyHeight;
		case 15:
			return fieldHeight / 2L + fieldHeight / 4L - bodyHeight;
		case 16:
			return fieldHeight / 2L + fieldHeight / 4L - bodyHeight;
		case 17:
			return fieldHeight / 2L + fieldHeight / 4L - bodyHeight;
		case 18:
			return fieldHeight / 2L + fieldHeight / 8L - bodyHeight;
		case 19:
			return fieldHeight / 2L + fieldHeight / 8L - bodyHeight;
		case 20:
			return fieldHeight / 2L + bodyHeight;
		default:
			return fieldHeight - goalOffset - bodyHeight - bodyHeight / 4L;
		}
	}

	/**
	 * Splits the heading into eight 45 degree sectors, with edges at 22, 67, 112 and so on and
	 * angles above 337 wrapping to the first. Within each, idle uses frames 0 to 7 and running
	 * adds 8, shot or pass adds 16, tackle adds 24. State 5 uses 32, or 33 from 204 to 337
	 * degrees, and state 6 uses 0. Other states take the idle frame. Example: running at 90
	 * degrees falls in the 68 to 112 sector, giving 0 + 8 = 8.
	 */
	protected void updateFrame() {
		
		if(  this.angle <= 22 ) {
			if(this.state == 1) {
				this.frame = 11;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 27;
				} else if(this.state == 5) {
					this.frame = 32;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 3;
				}
			} else {
				this.frame = 19;
			}
		} else if(this.angle <= 67) {
			if(this.state == 1) {
				this.frame = 13;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 29;
				} else if(this.state == 5) {
					this.frame = 32;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 5;
				}
			} else {
				this.frame = 21;
			}
		} else if(this.angle <= 112) {
			if(this.state == 1) {
				this.frame = 8;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 24;
				} else if(this.state == 5) {
					this.frame = 32;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 0;
				}
			} else {
				this.frame = 16;
			}
		} else if(this.angle <= 157) {
			if(this.state == 1) {
				this.frame = 12;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 28;
				} else if(this.state == 5) {
					this.frame = 32;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 4;
				}
			} else {
				this.frame = 20;
			}
		} else if(this.angle <= 203) {
			if(this.state == 1) {
				this.frame = 10;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 26;
				} else if(this.state == 5) {
					this.frame = 32;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 2;
				}
			} else {
				this.frame = 18;
			}
		} else if(this.angle <= 248) {
			if(this.state == 1) {
				this.frame = 14;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 30;
				} else if(this.state == 5) {
					this.frame = 33;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 6;
				}
			} else {
				this.frame = 22;
			}
		} else if(this.angle <= 293) {
			if(this.state == 1) {
				this.frame = 9;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 25;
				} else if(this.state == 5) {
					this.frame = 33;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 1;
				}
			} else {
				this.frame = 17;
			}
		} else if(this.angle <= 337) {
			if(this.state == 1) {
				this.frame = 15;
			} else if(this.state != 2 && this.state != 3) {
				if(this.state == 4) {
					this.frame = 31;
				} else if(this.state == 5) {
					this.frame = 33;
				} else if(this.state == 6) {
					this.frame = 0;
				} else {
					this.frame = 7;
				}
			} else {
				this.frame = 23;
			}
		} else if(this.state == 1) {
			this.frame = 11;
		} else if(this.state != 2 && this.state != 3) {
			if(this.state == 4) {
				this.frame = 27;
			} else if(this.state == 5) {
				this.frame = 32;
			} else if(this.state == 6) {
				this.frame = 0;
			} else {
				this.frame = 3;
			}
		} else {
			this.frame = 19;
		}

		// Only idle and running loop; every other state plays once so isEnded can end it in
		// updateState and updatePlayer.
		if(this.state != 0 && this.state != 1) {
			this.loopAnimation = false;
		} else {
			this.loopAnimation = true;
		}

	}

	/**
	 * For side 0 the line sits mid plus near range above the bottom edge, for side 1 the same
	 * distance below the top; updateAI sends a player past it back to wandering.
	 */
	private long goalLineY() {
		return this.side == 0?ScreenGeometry.getWorldHeight() - (ScreenGeometry.getMidRange() + ScreenGeometry.getNearRange()):ScreenGeometry.getMidRange() + ScreenGeometry.getNearRange();
	}
   
	public static int nextBodySpriteId = 10;
	public static int nextExplosionSpriteId = 0;
	/**
	 * Side whose controlled player a kick type 3 ball may knock down; -1 until the first special
	 * shot.
	 */
	public static int lastKickSide = -1;
	/**
	 * Read by the constructor for speeds and by updateAI and updateState to enable sliding.
	 */
	public static boolean physicsEnabled = true;
	private boolean sliding = false;
	private int previousAngle;
	/**
	 * Velocity last applied while running, then decayed while sliding; zeroed on an axis that hits
	 * the field edge.
	 */
	private long velocityX2;
	private long velocityY2;
	/**
	 * Signs of the last running velocity, used to round the slide decay.
	 */
	private long previousVelocityX;
	private long previousVelocityY;
	private int role;
	private boolean home;
	/**
	 * One control slot per side, index 0 for side 0 and 1 for side 1, each holding the id that
	 * side controls; -1 until chooseTarget first runs.
	 */
	private static int[] touchIds = new int[]{-1, -1};
	public int playerId;
	public int side;
	/**
	 * Used by the AI as the distance to keep from the ball when choosing wander points.
	 */
	private long reach;
	/**
	 * Id of the player holding the ball, shared by all instances; -1 means loose.
	 */
	protected static int ballHolderId;
	/**
	 * Holder taken by a tackle, waiting for its own updateState to put it in state 5.
	 */
	private static int previousBallHolderId;
	private int state;
	protected int nextState;
	private int tackleAngle;
	protected int frame;
	protected boolean loopAnimation;
	protected static boolean shotTaken;
	public static boolean homeKickReady;
	public static boolean awayKickReady;
	private static long walkSpeed;
	private static long runSpeed;
	private static long tackleSpeed;
	public static long keeperSpeed;
	public static long keeperDiveSpeed;
	protected long currentSpeed;
	protected long stateTicks;
	protected static long stepDelay = 500L;
	protected static int lastFrame;
	private long nearestBallDx; //nearest other player's x distance to the ball
	private long nearestBallDy; //nearest other player's y distance to the ball
	private long nearestPlayerX;
	protected long nearestPlayerY;
	private int nearestAngle;
	private int nearestState;
	private int nearestId;
	/**
	 * Random wander point near the ball chosen in updateAI; it persists until reached.
	 */
	private long targetX2;
	private long targetY2;
	private int delayTicks;
	private long screenX;
	private long screenY;
	/**
	 * Cleared when a pass is made.
	 */
	public static boolean kickPending;
}
