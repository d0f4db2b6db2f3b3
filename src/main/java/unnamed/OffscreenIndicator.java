package unnamed;

import javax.microedition.lcdui.Graphics;

// Indicates if the ball is out of sight
public final class OffscreenIndicator extends SoccerPlayer {

	public OffscreenIndicator(int x, int y, int radius, long x1, long y1, long heading_, int energy, int enFlags, int strength, String name, String skillset) {
		// Create our core object with the given values
		super(-1, -1, 0, x1, y1, 8, 0, -1, name, skillset, true);
		place (x1, y1, heading_, -1, 5);
	}
	
	// Maximum offset of the arrow's base corners
	private int maxOffset = 20;
	// Here we keep the offset of the arrow's base corners, it increases while growing and decreases otherwise
	private int offset = 0;
	// Check for the offset to know wether we have to increase or decrease the value
	private boolean growing = false;
	
	// Enables turning towards a distant ball
	private static boolean indicatorEnabled = true;

	@Override
	protected void steer(Ball _ball, long dt) {		
	}
	
	/**
	 * Sets nextState to 1 with a direction and to 2 to shoot with the ball. 3 passes with the
	 * ball. 4 covers shoot or pass without the ball, or turning to a far ball. Otherwise it stays
	 * 0.
	 */
	@Override
	protected void readInput (Ball _ball)
	{
		// Basically set nextState to 0 by default.
		nextState = 0;
		// Only decide while in state 0 or 1
		if (getState () != 0 && getState () != 1)
			return;
		// Turn towards the ball when it can't be reached from here
		if (indicatorEnabled &&
			com.renrolia.riosupersoccer.Game.level > 3 &&
			!this.hasBall () &&													// Not possession?
			!_ball.isControlled () &&
			!canReach (_ball) &&													// Can't be reached?
			overlaps(_ball.getPosX(), _ball.getPosY(),
						GameObject.bodyWidth +(GameObject.bodyWidth >> 1), 
						GameObject.bodyHeight +(GameObject.bodyHeight >> 1)))
		{
			// Takes precedence over every key. bearing gives -1 if the ball sits on our position.
			nextState = 4;
			// Set the angle that we need to reach the ball 
			angle = Trig.bearing (getPosX(), getPosY(), _ball.getPosX(), _ball.getPosY());
			// Exit
			return;
		}
		// Are we in possession? Pass!
		else if (kickPending && this.hasBall ())
		{
			// Passing mode
			nextState = 3;
			// Exit
			return;
		}
		
		// Direction from the joystick, otherwise from the keys
		if (com.renrolia.riosupersoccer.Joystick.isActive ())
		{
			// While the joystick is active, the direction keys are ignored.
			angle = com.renrolia.riosupersoccer.Joystick.getAngle ();
			nextState = 1;
		}
		else
		{
			if (com.renrolia.riosupersoccer.Input.keyUpLeft)
			{
				angle = 135;
				nextState = 1;
			}
			else if (com.renrolia.riosupersoccer.Input.keyUpRight)
			{
				angle = 45;
				nextState = 1;
			}
			else if (com.renrolia.riosupersoccer.Input.keyDownLeft)
			{
				angle = 225;
				nextState = 1;
			}
			else if (com.renrolia.riosupersoccer.Input.keyDownRight)
			{
				angle = 315;
				nextState = 1;
			}
			// Not chained to the diagonals above, so a held left or right overrides them. Example:
			// keyUpLeft with keyRight ends at 0.
			if (com.renrolia.riosupersoccer.Input.keyLeft)
			{
				angle = 180;
				nextState = 1;
			}
			else if (com.renrolia.riosupersoccer.Input.keyRight)
			{
				angle = 0;
				nextState = 1;
			}
			// Checked last, so up or down together with left or right yields a diagonal, whatever
			// was set before.
			if (com.renrolia.riosupersoccer.Input.keyUp)
			{
				if (com.renrolia.riosupersoccer.Input.keyLeft)
					angle = 135;
				else if (com.renrolia.riosupersoccer.Input.keyRight)
					angle = 45;
				else
					angle = 90;
				nextState = 1;
			}
			else if (com.renrolia.riosupersoccer.Input.keyDown)
			{
				if (com.renrolia.riosupersoccer.Input.keyLeft)
					angle = 225;
				else if (com.renrolia.riosupersoccer.Input.keyRight)
					angle = 315;
				else
					angle = 270;
				nextState = 1;
			}
		}
		// Checked after the direction, so shooting or passing replaces the move state. Shoot wins
		// when both are held.
		if (com.renrolia.riosupersoccer.Input.keyShoot)
		{
			if (this.hasBall())
				nextState = 2;
			else
				nextState = 4;
		}
		else if (com.renrolia.riosupersoccer.Input.keyPass
				|| com.renrolia.riosupersoccer.Input.keyPassAlt)
			if (this.hasBall())
				nextState = 3;
			else
				nextState = 4;
	}
	
	@Override
	protected void drawOverlay(Graphics gr, int scx, int scy, Ball _ball) {
		// Also when we are player control draw the indicator :)
		if (this.isControlled())
		{
			// Screen width and height scaled down to pixels
			int tmpWidth = (int)bodyWidth >> scaleShift;
	    	// Body size in pixels, used for the arrow size and the edge clamps.
	    	int tmpHeight = (int)bodyHeight >> scaleShift;
			
	    	// Height of the arrow
	    	int minusArrowHeight = (tmpHeight / 4) * 3;
	    	
			// Now animate the arrow here
				
			// Calculate the new progress
			if (growing)
			{
				// Offset steps by 4 between -20 and 20 and spends one frame at each end to turn.
				// Negative offsets swap the base corners. The highlight test below holds only at 8
				// and 12.
				if (this.offset < this.maxOffset)
				    this.offset = this.offset + 4;
				else 
					this.growing = false;
			}	
			else
			{
				if (this.offset > -this.maxOffset)
			        this.offset = this.offset - 4;
				else 
					this.growing = true;
			}
			
			// Highlight the arrow while the offset is near the middle of its range
			if (this.offset > ((this.maxOffset >> 1) - (this.maxOffset >> 2)) && 
				this.offset < ((this.maxOffset >> 1) + (this.maxOffset >> 2)))
				gr.setColor (-1);
			else
				gr.setColor (-6283232);
			
			// The screen is taken as 360 by 640. An edge arrow is drawn when player and ball are
			// more than half a screen apart. Up and down are checked first at 320 pixels, then
			// left and right at 180. Otherwise the arrow points down at the player from above.
			gr.setClip(0, 0, 360, 640);
			// Arrow at the top edge
			if ((getPosY() + GameObject.bodyHeight) < ( (_ball.getPosY() + 
					(GameObject.bodyHeight >> 1)) - (320 << GameObject.scaleShift) ))
			{
				// TRIANGLE UP
				
				// Find a position that has a certain X Position
				if (scx < 0)
					scx = 0;
				// When it touches the edge we make it start in the opposite side instead of the corners
				if ((scx + tmpWidth) > 360) // MAX-WIDTH
					scx -= tmpWidth;
				
				// Make this... UP
				gr.fillTriangle (scx + (tmpWidth >> 1), 
						0, 
						scx + (tmpWidth >> 1) + offset, 
						minusArrowHeight, 
						scx + (tmpWidth >> 1) - offset, 
						minusArrowHeight );
			}
			// Arrow at the bottom edge
			else if ((getPosY()) > ( (_ball.getPosY() + 
					(GameObject.bodyHeight >> 1))+ (320 << GameObject.scaleShift) ))
			{
				// TRIANGLE DOWN
				
				if (scx < 0)
					scx = 0;
				// The clamp keeps the arrow on screen. A negative x goes to 0, and one running
				// past 360 moves back by one body width.
				if ((scx + tmpWidth) > 360) // MAX-WIDTH
					scx -= tmpWidth;
				
				// Make this ... DOWN
				gr.fillTriangle (scx + (tmpWidth >> 1), 
						640,
						scx + (tmpWidth >> 1) + offset, 
						(640 - minusArrowHeight), 
						scx + (tmpWidth >> 1) - offset, 
						(640 - minusArrowHeight) );
			}
			// LEFT & RIGHT
			else if ((getPosX() + GameObject.bodyWidth) < ( (_ball.getPosX() + 
					(GameObject.bodyWidth >> 1)) - (180 << GameObject.scaleShift) )) 
			{
				if (scy < 0)
					scy = 0;
				// Same clamp along y, against the 640 pixel height.
				if ((scy + tmpHeight) > 640) // SCREEN HEIGHT
					scy -= tmpHeight;
				// TRIANGLE LEFT
				gr.fillTriangle (
						0,
						scy + (tmpHeight >> 1), 
						minusArrowHeight,
						scy + (tmpHeight >> 1) + offset, 
						minusArrowHeight,
						scy + (tmpHeight >> 1) - offset );
			} 
			else if ((getPosX()) > ( (_ball.getPosX() + 
					(GameObject.bodyWidth >> 1))+ (180 << GameObject.scaleShift) ))
			{
				if (scy < 0)
					scy = 0;
				if ((scy + tmpHeight) > 640) // SCREEN HEIGHT
					scy -= tmpHeight;
				// TRIANGLE RIGHT
				gr.fillTriangle (
						360,
						scy + (tmpHeight >> 1), 
						360 - minusArrowHeight,
						scy + (tmpHeight >> 1) + offset, 
						360 - minusArrowHeight,
						scy + (tmpHeight >> 1) - offset );
			} 
			else
				// Arrow above the player
				gr.fillTriangle (scx + (tmpWidth >> 1), 
						scy - (tmpWidth >> 1), 
						scx + (tmpWidth >> 1) + offset, 
						scy - (tmpWidth >> 1) - minusArrowHeight, 
						scx + (tmpWidth >> 1) - offset, 
						scy - (tmpWidth >> 1) - minusArrowHeight );
		}
    }
	
}
