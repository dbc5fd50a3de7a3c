/*
 * Plays a chain of burst animations: one main sprite sits at the origin, while type-3 sprites are
 * added one at a time at random points in the box from the origin spanning rangeX by rangeY, plus
 * up to ten separate type-0 sprites placed by callers. The group registers itself as listener on
 * each chained sprite, so onFrameEnded, fired as those sprites animate, decides when spawnSprite
 * adds the next one. paintSprites clears running once the last one has finished, so paint must be
 * called each frame both to draw and to update running.
 */
package com.garlevel.jetpack;

import javax.microedition.lcdui.Graphics;

import com.garlevel.util.MathUtil;
import gfx.Sprite;

public final class EffectGroup implements gfx.SpriteListener
{
    /**
     * Sized to maxCount by the full constructor; only entries up to activeIndex are filled and
     * painted.
     */
    private Sprite[] sprites = new Sprite[1];
    private Sprite mainSprite;
    /**
     * Index of the newest chained sprite; it only grows, up to maxCount - 1, until reset.
     */
    private int activeIndex;
    private int maxCount;
    private int originX;
    private int originY;
    private int[] spawnX;
    private int[] spawnY;
    private int rangeX;
    private int rangeY;
    private gfx.ScreenInfo sheet;
    private boolean running = false;
    /**
     * Frames ended since the last spawn, shared by all chained sprites because each reports to
     * this same listener.
     */
    private int frameCounter;
    /**
     * Slot coordinates double as occupancy flags: an x of 0 marks the slot as free for paintSlots.
     */
    private int[] slotX = new int[ 10 ];
    private int[] slotY = new int[ 10 ];
    private gfx.Sprite[] slotSprites = new gfx.Sprite[ 10 ];

    public EffectGroup( gfx.ScreenInfo sheet )
    {
        // reset() runs before sheet is set, while mainSprite is still null, so its null check
        // matters.
        reset();
        this.sheet = sheet;
        mainSprite = new gfx.Sprite( this.sheet, 2 );
    }

    public EffectGroup( int maxCount, int originX, int originY, int limitX, int limitY, gfx.ScreenInfo sheet )
    {
        this( sheet );
        frameCounter = 0;
        // paintSprites sets it to false once the last sprite ends.
        running = true;
        this.originX = originX;
        this.originY = originY;
        rangeX = limitX;
        rangeY = limitY;
        this.maxCount = maxCount;
        // maxCount must be at least 1, since spawnSprite writes index 0 straight away.
        sprites = new Sprite[ maxCount ];
        spawnX = new int[ maxCount ];
        spawnY = new int[ maxCount ];
        spawnSprite();
    }

    /**
     * Zeroes counters and positions and rewinds every existing sprite, but keeps the arrays, their
     * sprites and the running flag.
     */
    public final void reset()
    {
        originY = 0;
        originX = 0;
        activeIndex = 0;
        maxCount = 0;
        rangeX = 0;
        rangeY = 0;
        frameCounter = 0;
        if ( spawnX != null && spawnY != null )
            for ( int i = 0; i < spawnX.length; i++ )
            {
                spawnX[ i ] = 0;
                spawnY[ i ] = 0;
            }
        if ( slotX != null && slotY != null )
            for ( int i = 0; i < slotX.length; i++ )
            {
                slotX[ i ] = 0;
                slotY[ i ] = 0;
            }
        if ( mainSprite != null )
            mainSprite.reset();
        if ( sprites != null )
            for ( int i = 0; i < sprites.length; i++ )
                if ( sprites[ i ] != null )
                    sprites[ i ].reset();
        if ( slotSprites != null )
            for ( int i = 0; i < slotSprites.length; i++ )
                if ( slotSprites[ i ] != null )
                    slotSprites[ i ].reset();
    }

    public final void paint( Graphics graphics )
    {
        paintSprites( graphics );
        if( !mainSprite.isFinished() )
            mainSprite.paint( graphics, originX, originY, 0, false );
    }

    public final void paintSprites( Graphics graphics )
    {
        for ( int i = 0; i <= activeIndex; i++ )
        {
            if( !sprites[ i ].isFinished() )
                sprites[ i ].paint( graphics, spawnX[ i ], spawnY[ i ], 0, false );
            // Running ends only once the last allowed sprite has been spawned and has finished.
            if( activeIndex >= maxCount - 1 )
                if( sprites[ activeIndex ].isFinished() )
                    running = false;
        }

    }

    public final void paintSlots( Graphics graphics, int numSlots, int x, int y )
    {
        // numSlots is 1-based and must be at least 1; if slot numSlots - 1 is free it gets a new
        // type-0 sprite at x, y. For example, numSlots 3 with slotX[2] at 0 starts slot 2, then
        // slots 0 to 2 are drawn. At 10 or more no sprite starts and the loop is capped at 10.
        if( numSlots < 10 && 0 == slotX[ numSlots - 1 ] )
        {
            slotSprites[ numSlots - 1 ] = new Sprite( sheet, 0 );
            slotX[ numSlots - 1 ] = x;
            slotY[ numSlots - 1 ] = y;
        }
        numSlots = numSlots > 10 ? 10 : numSlots;
        for ( int i = 0; i < numSlots; i++ )
            if( null != slotSprites[ i ] )
                if( !slotSprites[ i ].isFinished() )
                    slotSprites[ i ].paint( graphics, slotX[ i ], slotY[ i ], 0, false );
                else
                {
                    // Zeroing marks the slot free, so a later call can start a new sprite in it.
                    slotX[ i ] = 0;
                    slotY[ i ] = 0;
                }
    }

    public final boolean isRunning()
    {
        return running;
    }

    public final void onSpriteStarted( Sprite sprite )
    {
    }

    public final void onFrameEnded( Sprite sprite )
    {
        frameCounter++;
        // spawns the next sprite once half of the current animation has played
        if( frameCounter == ( sprite.getLength() >> 1 ) )
            if( sprite.getType() == 3 && maxCount - 1 > activeIndex )
            {
                // With a length of 8 the next sprite starts after the 4th ended frame; the counter
                // is reset only here, so once the chain is full it keeps counting past the half.
                activeIndex++;
                frameCounter = 0;
                spawnSprite();
            }
    }

    public final void clear()
    {
        // paint relies on mainSprite and sprites, so it must not run after clear; mainSprite is
        // nulled inside the loop and stays set when maxCount is 0.
        for ( int i = 0; i < maxCount; i++ )
        {
            sprites[ i ] = null;
            mainSprite = null;
        }
        for ( int i = 0; i < 10; i++ )
            slotSprites[ i ] = null;
    }

    private void spawnSprite()
    {
        sprites[ activeIndex ] = new Sprite( sheet, 3 );
        sprites[ activeIndex ].setListener( this );
        // The listener set above is what lets this sprite's frames drive the next spawn through
        // onFrameEnded.
        spawnX[ activeIndex ] = MathUtil.randomBetween( originX, originX + rangeX );
        spawnY[ activeIndex ] = MathUtil.randomBetween( originY, originY + rangeY );
    }
}
