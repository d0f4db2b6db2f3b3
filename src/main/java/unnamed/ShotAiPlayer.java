/*
 * An AI player that each frame picks a requested state in updateAI, commits it in updateState,
 * moves by it in updateSpeed and maps it to an animation in updateFrame, in that fixed order.
 * While it holds the ball it counts held time and, past the limit, kicks the ball away with a
 * random spread. When a shot is flagged it chooses a dive direction from the ball's angle and a
 * random roll. Otherwise it shuffles sideways toward the ball within a band around the world's
 * horizontal center. One-shot states end when the sprite animation ends.
 */
package unnamed;

import com.renrolia.riosupersoccer.GameScreen;
import com.renrolia.riosupersoccer.GameState;
import com.renrolia.riosupersoccer.MatchState;
import com.renrolia.riosupersoccer.ScreenGeometry;
import javax.microedition.lcdui.Graphics;

public final class ShotAiPlayer extends SoccerPlayer {
    /**
     * Hold limit compared with holdTime, which sums frame durations; exceeding it requests state
     * 2, the kick-away state.
     */
    private static int maxHoldTime = 3000;
    /**
     * Roll threshold for the angle-based dive choice, fixed at construction: in menu mode 2 it
     * drops by 10 per stage, e.g. stage 2 gives 30, otherwise it is 50.
     */
    private int shotChancePercent = (GameScreen.menuChoice == 2)
            ? (50 - (10 * MatchState.stage))
            : 50;
    /**
     * Time held so far; reset to 0 on each new catch.
     */
    private int holdTime;

    public ShotAiPlayer(int iShirtColor, int iPixelWidth, int iPixelHeight,
            long iPosX, long iPosY, long iPosZ, int iBallColor, int iBallSize,
            int iShirtNumber, String iPlayerFullName, String iPlayerShortName) {
        super(-1, -1, 0, iPosX, iPosY, 8, 1, -1, null, null, false);
        place(iPosX, iPosY, iPosZ, -1, 5);
    }

    public final void updateAI(long lastFrameDurationTime, SoccerPlayer[] _lPlayers, Ball _vBall) {
        if (hasBall()) {
            // The test is strictly greater, so the kick comes only once more than the limit has
            // accumulated; until then state 9 keeps the player holding.
            if (holdTime > maxHoldTime) {
                nextState = 2;
            } else {
                nextState = 9;
                holdTime += lastFrameDurationTime;
            }
        } else {
            // shotTaken is cleared at the end of every update, so a shot is reacted to on one
            // frame only.
            if (shotTaken) {
                if (side == 0) {
                    // Side 0: below 80 degrees it dives with state 11 unless the roll succeeds
                    // while in the center zone, which gives 10; above 100 is the mirror case.
                    // Angles from 80 to 100 leave nextState unchanged.
                    if (_vBall.getAngle() < 80) {
                        if (GameState.nextRandom(100) <= shotChancePercent) {
                            if (isInCenterZone()) {
                                nextState = 10;
                            } else {
                                nextState = 11;
                            }
                        } else {
                            nextState = 11;
                        }
                    } else if (_vBall.getAngle() > 100) {
                        if (GameState.nextRandom(100) <= shotChancePercent) {
                            if (isInCenterZone()) {
                                nextState = 11;
                            } else {
                                nextState = 10;
                            }
                        } else {
                            nextState = 10;
                        }
                    }
                } else if (side == 1) {
                    // Side 1 applies the same rule around 260 and 280 with the states swapped,
                    // e.g. angle 250 with a failed roll gives 10.
                    if (_vBall.getAngle() < 260) {
                        if (GameState.nextRandom(100) <= shotChancePercent) {
                            if (isInCenterZone()) {
                                nextState = 11;
                            } else {
                                nextState = 10;
                            }
                        } else {
                            nextState = 10;
                        }
                    } else if (_vBall.getAngle() > 280) {
                        if (GameState.nextRandom(100) <= shotChancePercent) {
                            if (isInCenterZone()) {
                                nextState = 10;
                            } else {
                                nextState = 11;
                            }
                        } else {
                            nextState = 11;
                        }
                    }
                }
                System.out.println("_vBall.getAngle(): " + _vBall.getAngle());
                System.out.println("iNewStateAction: " + nextState);
            } else {
                // The dead band equals one frame's travel, keeperSpeed times frame time over 1000,
                // so the player stops instead of stepping past the ball; e.g. speed 200 over a 50
                // ms frame gives 10. Inside the band nextState keeps its previous value.
                if (_vBall.getPosX() > getPosX() + ((keeperSpeed * lastFrameDurationTime) / 1000)) {
                    nextState = 8;
                } else if (_vBall.getPosX() < getPosX() - ((keeperSpeed * lastFrameDurationTime) / 1000)) {
                    nextState = 7;
                }
            }
            // Catching is only possible from idle, sideways or dive states, not while holding,
            // kicking or in state 5.
            if (overlaps(_vBall.getPosX(), _vBall.getPosY(), GameObject.bodyWidth, GameObject.bodyHeight)) {
                if ((getState() == 0) || (getState() == 7)
                        || (getState() == 8) || (getState() == 10) || (getState() == 11)) {
                    // A ball with kick type 3 is not caught; it sends the player into state 5
                    // instead.
                    if (_vBall.kickType == 3) {
                        setState(5);
                    } else {
                        // Taking possession: the ball is stopped, marked not free and owned by
                        // this player, and the hold timer restarts.
                        ballHolderId = playerId;

                        _vBall.setFree(false);
                        _vBall.stop();
                        _vBall.setOwnerId(playerId);
                        holdTime = 0;
                    }
                }
            }
        }

           
        shotTaken = false;
        updateState();
        updateSpeed(lastFrameDurationTime, _vBall);
        updateFrame();

        // The animation restarts only when the state maps to a different one, so looping
        // animations keep running and one-shot ones can reach their end.
        if (bodySprite.getAnimation() != frame) {
            bodySprite.play(frame, loopAnimation);
        }
        bodySprite.update();

    }

    public final void updateState() {
        // These states run until their animation finishes or stops, then fall back to 0; requests
        // are ignored meanwhile.
        if ((getState() == 3) || (getState() == 2) || (getState() == 10)
                || (getState() == 11) || (getState() == 5)) {
            if (bodySprite.isEnded() || !bodySprite.isPlaying()) {
                setState(0);
            }
        } else {
            switch (nextState) {
                case 0:
                case 7:
                case 8:
                case 9:
                    setState(nextState);
                    break;
                // Kick and dive requests are accepted only from states 0, 7, 8 or 9.
                case 2:
                case 10:
                case 11:

                    if ((getState() == 0) || (getState() == 7)
                            || (getState() == 8) || (getState() == 9)) {
                        setState(nextState);
                    }
                    break;
            }

        }
    }

    public final void updateSpeed(long lastFrameDurationTime, Ball _vBall) {
        // Speeds are per second; the value is turned into this frame's distance below, truncated
        // by integer division, e.g. 300 over 40 ms gives 12.
        if (getState() == 10 || (getState() == 11)) {
            currentSpeed = keeperDiveSpeed;
        } else {
            currentSpeed = keeperSpeed;
            // Kick away in state 2: the angle is the player's own plus a random offset between -20
            // and 20, then the ball is released and marked free.
            if (getState() == 2 && hasBall()) {
                _vBall.kick(angle + GameState.randomBetween(-20, 20), 2);
                _vBall.release();
                _vBall.setFree(true);
                ballHolderId = -1;
            }
        }

        currentSpeed = (currentSpeed * lastFrameDurationTime / 1000);
        if (getState() == 10) {
            setPosX(getPosX() - currentSpeed);
        } else if (getState() == 11) {
            setPosX(getPosX() + currentSpeed);
        }
        // states 7 and 8 only move while the player stays near the middle of the world
        if (getState() == 7) {
            // The bound is checked before moving, so one step may overshoot it by up to one
            // frame's distance.
            if (getPosX() > ((ScreenGeometry.getWorldWidth() >> 1) - 19200L)) {
                setPosX(getPosX() - currentSpeed);
            }
        } else if (getState() == 8) {
            if (getPosX() < (ScreenGeometry.getWorldWidth() >> 1) + 19200L) {
                setPosX(getPosX() + currentSpeed);
            }
        }
    }

    protected final void updateFrame() {
        // Each side has its own animation indices; states 7 and 8 share one, and any other state
        // shows the idle index.
        if (side == 0) {
            if (getState() == 2) {
                frame = 13;
            } else if (getState() == 7) {
                frame = 4;
            } else if (getState() == 8) {
                frame = 4;
            } else if (getState() == 10) {
                frame = 10;
            } else if (getState() == 11) {
                frame = 11;
            } else if (getState() == 9) {
                frame = 7;
            } else if (getState() == 5) {
                frame = 15;
            } else {
                frame = 1;
            }
        } else {
            if (getState() == 2) {
                frame = 12;
            } else if (getState() == 7) {
                frame = 2;
            } else if (getState() == 8) {
                frame = 2;
            } else if (getState() == 10) {
                frame = 8;
            } else if (getState() == 11) {
                frame = 9;
            } else if (getState() == 9) {
                frame = 6;
            } else if (getState() == 5) {
                frame = 14;
            } else {
                frame = 0;
            }
        }
        // Only idle and sideways movement loop; other animations play once so updateState can see
        // them end.
        if ((getState() == 0) || (getState() == 7) || (getState() == 8)) {
            loopAnimation = true;
        } else {
            loopAnimation = false;
        }
    }

    private boolean isInCenterZone() {
        // Tests the body's center, posX plus half bodyWidth, strictly within 19200 of the world's
        // midpoint, whereas the movement bounds test posX itself.
        if (((getPosX() + (bodyWidth >> 1)) > ((ScreenGeometry.getWorldWidth() >> 1) - 19200L))
                && ((getPosX() + (bodyWidth >> 1)) < ((ScreenGeometry.getWorldWidth() >> 1) + 19200L))) {
            return true;
        }
        return false;
    }

    /**
     * No input handling; every decision for this player comes from updateAI.
     */
    protected final void readInput(Ball _vBall) {
    }

    protected final void steer(Ball _vBall, long lastFrameDurationTime) {
    }

    protected final void drawOverlay(Graphics g, int renderX, int renderY, Ball _vBall) {
    }
}
