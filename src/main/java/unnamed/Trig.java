package unnamed;

/**
 * Fixed-point trigonometric helpers based on a sine lookup table
 * (values scaled by 1024).
 */
public final class Trig {

    /**
     * Integer square root by Newton's iteration.
     * 
     * @param v Value of the argument multiplied by 1024
     * @return Square root of the value multiplied by 32
     */
    public static long sqrt(final long v) {
        long g; // Current estimate
        long k; // Previous estimate, for convergence testing
        long m; // Scaled argument

        if (v == 0) {
            return 0;
    	}

        // v must stay below 2 to the 43, or m << 10 overflows.
        m = v << 10;
        g = m;

    	k = 0L; // Must be initially different
    	// k starts at 0 so the loop runs at least once. The estimate starts at m and falls toward
    	// the root.
    	while (!(k == g)) {
            k = g;
            g = ((m << 10) / g + g) >> 1;
            if (g == k + 1) {
                g = k; // m << 10 is one below a square: the estimate swings between k and k + 1
            }
        }
    	
        // Example: v = 4096 (4.0) converges to 65536, and >> 5 gives 2048, which is 2.0 at the
        // same 1024 scale.
        return g >> 5;
    }
	
	/**
	 * Squares a fixed-point long
	 * 
	 * @param v
	 * @return long Returns the square of the input
	 */
	public static long square (long v) {
		// Example: 2048 (2.0) gives 4096 (4.0). v*v overflows once v is above about 3 billion.
		return (v*v) >> 10;
	}
	
	/**
	 * Sine function
	 *
	 * @param angle - Angle
	 * @return long Returns the sin of the angle
	 */
	public static long sin (int angle) {
		// While the angle is smaller than 0 or bigger than 90.
		while ((angle < 0) || (angle > 90)) {
			// If the angle is smaller than 0 and bigger or equals to -90, we get the negated table value.
			if (-90 <= angle && angle < 0) {
				// Example: sin(-30) gives -512.
				return -SIN_TABLE[-angle];
			}
			// If the angle is bigger than 90 and smaller or equals to 180, we get the fixed table value.
			else if (90 < angle && angle <= 180) {
				// Example: sin(135) reads table entry 45, which is 724.
				return  SIN_TABLE[180 - angle];
			}
			// If the angle is between -180 and -90, we get the negated fixed table value.
			else if (-180 <= angle && angle < -90) {
				return -SIN_TABLE[180 + angle];
			}
			// If the angle is bigger than 180, we fix it until it's smaller or equals to 180.
			else if (angle > 180) {
				// Leaves angle in -179..180 so the next pass can resolve it. Example: 270 becomes
				// -90, which gives -1024.
				while (angle > 180) {
					angle -= 360;
				}
			}
			// If the angle is smaller than 180, we fix it until it's bigger than or equals to 0
			else if (angle < 180) {
				// Angles below -180 are raised to 0 or above. Example: -200 becomes 160.
				while (angle < 0) {
			        angle += 360;
				}
			}
			else
		        System.out.println ("CAN'T COMPUTE sin(" + angle + ")");
		}
		// Reached only with angle in 0..90, the table's index range.
		return SIN_TABLE[angle];
	}
	// Sine lookup table for 0 <= x <= 90 degrees in 1-degree steps.
	private static long[] SIN_TABLE = { 
        0,   18,  36,  54,   71,  89, 107, 125, 143, 160, 178, 195,  213,  230,  
        248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449,   465, 481, 
        496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711,   
        724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 
        904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 
        1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 }; 

	
	
	/**
	 * Cosine function
	 *
	 * @param angle
	 * @return long Returns the cos of the angle
	 */ 
	public static long cos (int angle) {
		// Basically just calls to sin
		return sin(90 + angle);
	}

	/**
	 * This function calculates the bearing between two points
	 * 
	 * @param x1 - Source X
	 * @param y1 - Source Y
	 * @param x2 - Destiny X
	 * @param y2 - Destiny y
	 * @return Bearing
	 */
	public static int bearing (long x1, long y1, long x2, long y2) {
		long dX, dY ;
		int outputAngle ;
		
		// Get the distance between X coordinates and Y coordinates
		dX = x2 - x1 ;
		dY = y2 - y1 ;
		
		// Absolute Y distance
		long absY = Math.abs (dY);
		
		// Calculate the angle
		// If the X distance is 0, we just give it 90 degress directly since we can't divide by 0
		if (dX == 0) {
			outputAngle = 90 ;
		}
		// If the Y distance is 0, the angle is 0
		else if (dY == 0)
		{
			outputAngle = 0;
		}
		// Otherwise, perform the calculation
		else
		{
			long tan;
			if (dX > 0)
			{
				tan = 804 - 804 * ((dX - absY << 10)/(dX + absY)); // 804/1024 is about PI/4
			}
			else
			{
				tan = 2412 - 804 * ((dX + absY << 10)/(absY - dX)); // 2412/1024 is about 3*PI/4
			}
			// Convert to degrees (3217/1024 is about PI)
			tan = (tan * 180)/ 3217;
			tan >>= 10;
			if (dX >= 0)
			{
				if (dY < 0)
				{
					outputAngle = (int) (-tan - 45);
				}
				else
				{
					outputAngle = (int) (tan + 45);
				}
			}
			else
			{
				if (dY < 0)
				{
					outputAngle = (int) (-tan + 45);
				}
				else
				{
					outputAngle = (int) (tan - 45);
				}
			}	
		}
		
    	// The sign is dropped here; the quadrant comes from the point comparisons below.
    	int angle = outputAngle;
    	if (angle < 0) {
    		angle = -angle;
    	}

    	// Targets on an axis get exact angles. y grows downward, so a target straight below gives
    	// 270 and one straight above gives 90. The same point gives -1.
    	if (x2 == x1)
    	{
    		if (y2 == y1)
    			return -1;
    		if (y2 > y1)
    			return 270;
    		else
    			return 90;
    	}
    	
    	if (y2 == y1)
    	{
    		if (x2 == x1)
    			return -1;
    		if (x2 > x1)
    			return 0;
    		else
    			return 180;
    	}

		// Quadrants: up-right keeps angle, up-left gives 180 - angle, down-left 180 + angle,
		// down-right 360 - angle.
		if (x2 > x1) {
			if (y2 < y1) {
				
				return angle;
			}
		}

		if (x2 < x1) {
			if (y2 < y1) {
				return 180 - angle;
			}
		}

		if (x2 < x1) {
			if (y2 > y1) {
				return 180 + angle;
			}
		}

		return (360 - angle) ;

	}
	
	/**
	 * This function calculates the angle difference between two angles in degrees
	 * 
	 * @param a1 - First angle
	 * @param a2 - Second angle
	 * @return The difference between the two angles
	 */
	public static int angleDifference (int a1, int a2) {
		// Shortest turn between two angles in 0..359, giving 0..180. Examples: 350 and 20 give 30,
		// 10 and 350 give 20, 10 and 300 give 70.
		int diff ;
		
		// Get the maximum and minimum sources
		final int maxSrc = (a1 > a2) ? a1 : a2 ;
		final int minSrc = (a1 < a2) ? a1 : a2 ;
		
		// If the angles are the same, the result is 0
		if (a1 == a2) {
			return 0 ;
		}
		
		// If we sum the two angles and the result is over 360, we have a special case
		if ((a1 + a2) > 360) {
			if ((a1 >= 180 && a2 >= 180) || ((maxSrc - minSrc) <= 180))
				diff = 360 - (minSrc + (360 - maxSrc) % 360) ;
			// Otherwise use the other side
			else
				diff = (360 - maxSrc) + minSrc ;
		}
		// If both angles summed equals 360
		else if (a1 + a2 == 360) {
			if ((a1 >= 180 && a2 >= 180) || ((maxSrc - minSrc) >= 180))
				diff = (360 - maxSrc) + minSrc ;
			else
				diff = maxSrc - minSrc ;
		}
		// NORMAL CASE
		else {
			if ((a1 >= 180 && a2 >= 180) || ((maxSrc - minSrc) <= 180))
			{
				diff = a1 - a2;
				if(diff > 0)
					return diff;
				else
					return -diff;
			}
			// Otherwise use the other side
			else
				diff = 360 - (360 + ((a1 - a2 > 0) ? a1 - a2 : -(a1 - a2))) % 360 ;
		}
	
		return diff;
	}
}
