/*
 * Keeps the view and world geometry as static state that configure sets, and uses it for camera
 * work: which grid columns and rows around a pixel to draw, where the camera sits on screen, and
 * where a world point lands on screen. configure must run before the other methods, because they
 * all read its fields. The view is fixed at 360 by 640, and the visible-range methods use
 * 192-pixel cells.
 */
package com.renrolia.riosupersoccer;

public final class ScreenGeometry {
    
    private static long viewWidth;
    
    private static long viewHeight;
    private static int  worldWidth;
    private static int  worldHeight;
    private static long cellSize;
    private static long baseDistance;
    private static long farRange;
    private static long midRange;
    private static long nearRange;
    
    public static void configure(int screenWidth, int screenHeight, int worldW, int worldH) {
        viewWidth = 360L;
        viewHeight = 640L;
        
        // World sizes are kept in 8-bit fixed point
        worldWidth = worldW << 8;
        worldHeight = worldH << 8;
        
        // Ranges are in cell units of an eighth of the fixed-point width: worldW 1440 gives
        // cellSize 46080, far 2.5 cells (115200), mid 1.5 (69120), near two thirds (30720).
        cellSize = worldWidth / 8;
        baseDistance = 2304;
        farRange = (cellSize << 1) + (cellSize / 2);
        midRange = cellSize + cellSize / 2L;
        
        nearRange = cellSize / 2L + cellSize / 6L;
    }
    
    public static long getWorldWidth() { return worldWidth;    }
    public static long getWorldHeight() { return worldHeight;    }
    public static long getNearRange() { return nearRange; }
    public static long getCellSize() { return cellSize; }
    public static long getBaseDistance() { return baseDistance; }
    public static long getFarRange() { return farRange; }
    public static long getMidRange() {return midRange; }

    public static int[] visibleColumns(int pixelX, int columnCount) {
        int cellIndex = (int) (pixelX / 192);
        // Half the view width is 180, and 180/192 is 0, so the window is cellIndex-1 to
        // cellIndex+2.
        int left = (int) (cellIndex - (viewWidth >> 1) / 192L) - 1;
        int right = (int) (cellIndex + (viewWidth >> 1) / 192L) + 2;
        
        int overflow = 0;
        
        // Cells cut off at the left edge are added to the right, so the window keeps its width:
        // pixelX 0 gives left -1, clamped to 0, and right 2+1=3.
        if (left < 0) {
            overflow = -left;
            left = 0;
        }
        
        right += overflow;
        
        // With 10 columns and pixelX 1900, cellIndex 9 gives 8..11, which becomes 7..10; left
        // moves only if it stays non-negative.
        if (right > columnCount - 1) {
            int diff = right - columnCount;
            left = (left - diff >= 0) ? left - diff : left;
            right = columnCount;
        }
        
        return new int[] { left, right };
    }

    public static int[] visibleRows(int pixelY, int rowCount) {
        int cellIndex = (int) (pixelY / 192);
        // Half the height is 320, and 320/192 is 1, so the window is cellIndex-2 to cellIndex+3.
        int top = (int) (cellIndex - (viewHeight >> 1) / 192L) - 1;
        int bottom = (int) (cellIndex + (viewHeight >> 1) / 192L) + 2;
        
        int overflow = 0;
        
        if (top < 0) {
            overflow = -top;
            top = 0;
        }
        
        bottom += overflow;
        
        if (bottom > rowCount - 1) {
            int diff = bottom - rowCount;
            top = (top - diff >= 0) ? top - diff : top;
            bottom = rowCount;
        }
        
        return new int[] { top, bottom };
    }

    
    /**
     * Returns the camera's screen x: 180 in the middle band, and closer to the edge when the view
     * reaches a world border. With world width 1000, cameraX 900 gives 260 and cameraX 100 gives
     * 100.
     */
    public static int clampCameraX(int cameraX) {
        long diff = 0L;
        int worldRight = worldWidth >> 8;
        
        if (cameraX > worldRight - (viewWidth >> 1)) {
            diff = cameraX - (worldRight - (viewWidth >> 1));
        } else if (cameraX < (viewWidth >> 1)) {
            diff = cameraX - (viewWidth >> 1);
        }
        
        return (int) ((viewWidth >> 1) + diff);
    }
    
    public static int clampCameraY(int cameraY) {
        long diff = 0L;
        int worldBottom = worldHeight >> 8;
        
        if (cameraY > worldBottom - (viewHeight >> 1)) {
            diff = cameraY - (worldBottom - (viewHeight >> 1));
        } else if (cameraY < (viewHeight >> 1)) {
            diff = cameraY - (viewHeight >> 1);
        }
        
        return (int) ((viewHeight >> 1) + diff);
    }
    
    /**
     * Near the left border a point's screen x equals its world x (cameraX 100: 180+pointX-100-80).
     * Near the right border it is pointX minus (worldRight-180); camera exactly at 180 falls here
     * with diff 0.
     */
    public static int projectX(int cameraX, int pointX) {
        int worldRight = worldWidth >> 8;
        long diff = 0L;
        
        if (cameraX < worldRight - (viewWidth >> 1)) {
            if (cameraX > (viewWidth >> 1)) {
                return (int) ((viewWidth >> 1) + (pointX - cameraX));
            } else {
                diff = (viewWidth >> 1) - cameraX;
                return (int) ((viewWidth >> 1) + (pointX - cameraX) - diff);
            }
        } else {
            diff = cameraX - (worldRight - (viewWidth >> 1));
            return (int) ((viewWidth >> 1) + (pointX - cameraX) + diff);
        }
    }
    
    public static int projectY(int cameraY, int pointY) {
        int worldBottom = worldHeight >> 8;
        long diff = 0L;
        
        if (cameraY < worldBottom - (viewHeight >> 1)) {
            if (cameraY > (viewHeight >> 1)) {
                return (int) ((viewHeight >> 1) + (pointY - cameraY));
            } else {
                diff = (viewHeight >> 1) - cameraY;
                return (int) ((viewHeight >> 1) + (pointY - cameraY) - diff);
            }
        } else {
            diff = cameraY - (worldBottom - (viewHeight >> 1));
            return (int) ((viewHeight >> 1) + (pointY - cameraY) + diff);
        }
    }
}
