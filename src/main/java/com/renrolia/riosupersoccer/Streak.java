/*
 * A white 20-pixel horizontal line moves left 30 pixels per 32 units of GameState.frameDelta. It
 * respawns at a random x from 360 to 720 and y from 91 to 546 once x drops below 0.
 */
package com.renrolia.riosupersoccer;

import javax.microedition.lcdui.Graphics;

public final class Streak
{
    public void move()
    {
        lineX -= 30L * (GameState.frameDelta >> 5);
        if(lineX < 0)
        {
            lineX = GameState.randomBetween(360, 720);
            lineY = GameState.randomBetween(91, 546);
        }
    }

    public void render(Graphics graphics)
    {
        graphics.setColor(0xffffff);
        graphics.drawLine(lineX, lineY, lineX + 20, lineY);
    }

    public Streak()
    {
        lineX = GameState.randomBetween(360, 720);
        lineY = GameState.randomBetween(91, 546);
    }

    private int lineX;
    private int lineY;
}
