package unnamed;

/**
 * This class represents any object that is relevant to the game
 */
public abstract class GameObject {
	// Variables related to the object's position and size
	protected long posX, posY ;
	protected long width, height, radius ;
	
	// Width and height of a player's or the ball's box in world units
	public static long bodyWidth, bodyHeight ;
	
	// That box scaled down to pixels
	private static int viewWidth, viewHeight;
	// Shift between world (long) coordinates and screen (int) coordinates
	protected static int scaleShift ;
	
	// Variables that are used when something moves
	protected int angle ;
	protected long velocityX, velocityY ;
	
	// Cached sin and cos of 45 degrees
	protected long sinAngle, cosAngle ;
	
	// Object's target position
	protected long targetX, targetY ;
	
	/**
	 * Creates the basic attributes of any relevant object in the game
	 * 
	 * @param pX - Initial X position
	 * @param pY - Initial Y position
	 * @param w - Width
	 * @param h - Height
	 * @param r - Radius
	 * @param sS - Scale shift
	 */
	public GameObject (long pX , long pY , long w , long h , long r , int sS ) {
		// Before anything, we set the current setup
		scaleShift = sS ;

		// Once set up, we position ourselves and define the width, height and radius
		posX = pX ;
		// scaleShift is static, so each new object resets it for every object. All objects must
		// share one shift.
		posY = pY ;
		width = w ;
		height = h ;
		radius = r ;
		
		// Transform the scale with the scale factor
		viewWidth = ((int) bodyWidth >> sS);
		// bodyWidth and bodyHeight must be set before the first object is made, or the view box is
		// 0. The cast comes before the shift: bodyHeight 20480 with shift 6 gives 320.
		viewHeight = ((int) bodyHeight >> sS);
		
		// And cache the sin and cosin of 45 degrees
		sinAngle = Trig.sin(45) ;
		// Both come to 724, about 0.707 times 1024.
		cosAngle = Trig.cos(45) ;
	}
	
	/**
	 * Checks if an area of the view's size at the given position overlaps the given bounds.
	 * 
	 * @return bool Returns true if the object should be visible, false otherwise.
	 */
	protected static boolean isVisible (int x, int y, int w, int h) {
		// Tests whether a view-sized box at x,y overlaps the area from 0 to w and 0 to h. Example:
		// with view width 20, x = -19 is still visible and x = -20 is not.
		if (x < w && x+viewWidth > 0 &&
			y < h && y+viewHeight > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * @return Returns the real X position.
	 */
	public final long getPosX() {
		return posX;
	}
	
	/**
	 * @return Returns the real Y position.
	 */
	public final long getPosY() {
		return posY;
	}

	/**
	 * Used to access this object's screen X coordinate.
	 * 
	 * @return int Returns the X position scaled to an integer.
	 */
	public final int getScreenX() {
		// The long is cut to int before the shift, so world coordinates past the int range wrap.
		return ((int) posX >> scaleShift);
	}
	
	/**
	 * Used to access this object's screen Y coordinate.
	 * 
	 * @return int Returns the Y position scaled to an integer.
	 */
	public final int getScreenY() {
		return ((int) posY >> scaleShift);
	}
	
	/**
	 * Used to access this object's screen width.
	 * 
	 * @return int Returns the width scaled to an integer.
	 */
	public final int getScreenWidth() {
		return ((int) width >> scaleShift);
	}
	
	/**
	 * Used to place this object on a new X coordinate.
	 * 
	 * @param X - The new X coordinate
	 */
	public final void setPosX (long X) {
		posX = X;
	}
	
	/**
	 * Used to place this object on a new Y coordinate.
	 * 
	 * @param Y - The new Y coordinate
	 */
	public final void setPosY (long Y) {
		posY = Y;
	}
	
	/**
	 * Returns the angle to which this object is moving.
	 * 
	 * @return int - Object's moving angle
	 */
	public final int getAngle () {
		return angle;
	}
}
