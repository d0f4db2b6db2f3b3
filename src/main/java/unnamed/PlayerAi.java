/*
 * Picks this player's next state code and heading angle on each steer call, from its own position
 * and the ball's. Without the ball it runs at the ball, or pauses or takes state 4 when beside a
 * loose ball it cannot reach. With the ball it heads for the centre of the far edge for its side,
 * sometimes passing to state 3, and takes state 2 once close to that end.
 */
package unnamed;

import com.renrolia.riosupersoccer.GameScreen;
import com.renrolia.riosupersoccer.GameState;
import com.renrolia.riosupersoccer.MatchState;
import com.renrolia.riosupersoccer.ScreenGeometry;

import javax.microedition.lcdui.Graphics;

public final class PlayerAi extends SoccerPlayer {
   /**
    * Closeness limit for the averaged distance in steer: the mid range minus half the near range.
    */
   private static long threshold = (ScreenGeometry.getMidRange() - (ScreenGeometry.getNearRange() >> 1));
   private static int passChance = 70;
   /**
    * In menu choice 2 this falls by 10 per stage, so stage 2 gives 50; otherwise it is 60.
    */
   private int shootChance = GameScreen.menuChoice == 2?70 - MatchState.stage * 10:60;
   /**
    * Set while the player pauses beside the ball; timer counts elapsed time up to duration, which
    * is a random value from 2000 to 4000.
    */
   private boolean waitingToKick;
   private int reactionDelay;
   private long timer;
   private long duration;


   public PlayerAi(int typeId, int index, int flags, long startX, long startY, long startZ, int team, int shirt, int slot, String imagePath, String framePath) {
      super(-1, -1, 0, startX, startY, 8, 0, -1, imagePath, framePath, false);
      this.reactionDelay = 20;
      this.place(startX, startY, startZ, -1, 5);
      this.waitingToKick = false;
      this.timer = 0L;
   }

   protected final void readInput(Ball ball) {
      ;
   }

   protected final void drawOverlay(Graphics graphics, int x, int y, Ball ball) {
      ;
   }

   protected final void steer(Ball ball, long time) {
      // A pending kick while holding the ball wins as state 3; otherwise state 0 holds unless a
      // branch below changes it. Only states 0 and 1 are steered further.
      if(this.kickPending && this.hasBall()) {
         this.nextState = 3;
      } else {
         this.nextState = 0;
         if(this.getState() == 0 || this.getState() == 1) {
            if(this.hasBall() || ball.isControlled()) {
               this.waitingToKick = false;
            }

            if(!this.waitingToKick) {
               if(!this.hasBall()) {
                  // The ball overlaps the body, cannot be reached and nobody controls it: a roll
                  // below shootChance starts a pause, anything else gives state 4.
                  if(this.overlaps(ball.getPosX(), ball.getPosY(), GameObject.bodyWidth, GameObject.bodyHeight)&& !this.canReach(ball) && !ball.isControlled()) {
                     if(GameState.nextRandom(100) < shootChance) {
                        this.waitingToKick = true;
                        this.timer = 0L;
                        this.duration = GameState.randomBetween(2000, 4000);
                        this.nextState = 0;
                     } else {
                        this.nextState = 4;
                     }

                     return;
                  }

                  this.nextState = 1;
                  int bearing;
                  if(this.angle != (bearing = Trig.bearing(this.getPosX(), this.getPosY(), ball.getPosX(), ball.getPosY()))) {
                     // The heading turns to the ball only after stepDelay ticks in the current
                     // state, but lastFrame is recorded on every call where the heading differs.
                     if(this.stateTicks >= this.stepDelay) {
                        this.angle = bearing;
                     }

                     this.lastFrame = this.getFrame();
                  }
               } else if(this.hasBall()) {
                  // Horizontal offset from the centre line and distance to the attacked end
                  long offsetX = (ScreenGeometry.getWorldWidth() >> 1) - this.getPosX();
                  long offsetY;
                  // Side 0 measures from the player's bottom edge (posY plus bodyHeight) to the
                  // world height minus the near range; side 1 measures from its top down to the
                  // near range.
                  if(this.side == 0) {
                     offsetY = ScreenGeometry.getWorldHeight() - ScreenGeometry.getNearRange() - (this.getPosY() + bodyHeight);
                  } else {
                     offsetY = this.getPosY() - ScreenGeometry.getNearRange();
                  }

                  // Average absolute distances
                  long distance = ((offsetY < 0L?-offsetY:offsetY) + (offsetX < 0L?-offsetX:offsetX) >> 1);
                  
                  // Example: an offsetX of -3000 and an offsetY of 5000 average to 4000, so the
                  // close branch runs when 4000 is below threshold.
                  if(distance < threshold) {
							int zone = -1;
							
							// The zones are open bands: left lies 19200 to 57600 left of centre,
							// centre lies within 19200, and right mirrors left. An X exactly on a
							// band edge or farther out leaves zone at -1.
							if (this.getPosX() > (ScreenGeometry.getWorldWidth() >> 1) - 19200L - 38400L
							&& this.getPosX() < (ScreenGeometry.getWorldWidth() >> 1) - 19200L) {
								zone = 0; // left
							} else if (this.getPosX() > (ScreenGeometry.getWorldWidth() >> 1) - 19200L
							&& this.getPosX() < (ScreenGeometry.getWorldWidth() >> 1) + 19200L) {
								zone = 1; // center
							} else if (this.getPosX() > (ScreenGeometry.getWorldWidth() >> 1) + 19200L
							&& this.getPosX() < (ScreenGeometry.getWorldWidth() >> 1) + 19200L + 38400L) {
								zone = 2; // right
							}

							if (zone == -1) { // le tengo que obligar a irse para la portería.
								this.nextState = 1;

								// Side 0 uses 135 right of centre and 45 left of it; side 1 uses
								// 225 and 315.
								if (side == 0) { // Sobre la del 0
									if (this.getPosX() > ScreenGeometry.getWorldWidth() >> 1) {
										this.angle = 135;
									} else {
										this.angle = 45;
									}
								} else {
									if (this.getPosX() > ScreenGeometry.getWorldWidth() >> 1) {
										this.angle = 225;
									} else {
										this.angle = 315;
									}
								}
							} else {
								// All three zones act alike: state 2 aimed at the centre of the
								// far edge for this side.
								this.nextState = 2;
								if (this.side == 0) {
									this.angle = Trig.bearing(this.getPosX(), this.getPosY(),
															  ScreenGeometry.getWorldWidth() >> 1,
															  ScreenGeometry.getWorldHeight());
								} else {
									this.angle = Trig.bearing(this.getPosX(), this.getPosY(),
															  ScreenGeometry.getWorldWidth() >> 1,
															  0L);
								}
							}

						} else{
                     this.nextState = 1;
                     // The pass check runs only every 15th frame. It needs the nearest player at a
                     // larger Y for side 0 or a smaller Y for side 1, and a roll under passChance
                     // (70 in 100).
                     if(GameState.frameCounter % 15 == 0) {
                        boolean useDec;
                        if(this.side == 0) {
                           useDec = this.nearestPlayerY > this.getPosY();
                        } else {
                           useDec = this.nearestPlayerY < this.getPosY();
                        }

                        if(useDec && GameState.nextRandom(100) < passChance) {
                           this.nextState = 3;
                           return;
                        }
                     }

                     if(this.side == 0) {
                        this.angle = Trig.bearing(this.getPosX(), this.getPosY(), ScreenGeometry.getWorldWidth() >> 1, ScreenGeometry.getWorldHeight());
                     } else if(this.side == 1) {
                        this.angle = Trig.bearing(this.getPosX(), this.getPosY(), ScreenGeometry.getWorldWidth() >> 1, 0L);
                     }
                  }
               }
            } else {
               // Time is added after the check, so the pause ends on the first call after timer
               // exceeds duration; nextState stays 0 meanwhile.
               if(this.timer > this.duration) {
                  this.waitingToKick = false;
                  return;
               }

               this.timer += time;
            }

         }
      }
   }

}
