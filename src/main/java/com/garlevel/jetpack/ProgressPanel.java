package com.garlevel.jetpack;

import javax.microedition.lcdui.Graphics;

import app.ui.GraphicsUtil;
import dialog.ResultPanel;

/**
 * Shows a 0-100 progress counter and, once it reaches 100, a bar that drains by 12 per update and
 * can be tapped to start the speed boost.
 */
public final class ProgressPanel
{
    public static int frameCount;
    private static boolean started = false;
    private static boolean showHint = true;
    private static int progress = 0;

    private int blinkTimer = 0;
    private gfx.Font font;
    private gfx.ScreenInfo screen;

    public final void setup( gfx.Font font, gfx.ScreenInfo screen )
    {
        this.font = font;
        this.screen = screen;
    }

    public final void reset()
    {
        progress = 0;
        blinkTimer = 0;
        frameCount = 0;
        started = false;
    }

    public final void render( Graphics g, gfx.ScreenInfo screen )
    {
        screen.drawFrame( g, 0, 1, 1, Graphics.TOP | Graphics.LEFT );
        // Drawn as "progress\100", for example "45\100".
        font.drawString( g, (new StringBuffer()).append( progress ).append( "\\" ).append( 100 ).toString(), screen.getFrameWidth( 1 ) + (screen.getFrameWidth( 1 ) >> 1), (1 + ((screen.getFrameHeight( 1 ) >> 1) - (font.getCharWidth( '1' ) >> 1))), 0 );
        font.drawString( g, (new StringBuffer()).append( GameState.prefix ).append( (String) (GameManager.getInstance().getStrings()).items.elementAt( 59 ) ).toString(), GameConfig.screenWidth - (font.getCharWidth( '8' ) * ( (new StringBuffer()).append( GameState.prefix ).append( "" ).toString().length() + 3 )),1, Graphics.TOP | Graphics.LEFT );
        if ( started )
        {
            g.setColor( 0x4f4f4f );
            g.fillRect( 1, screen.getFrameHeight( 1 ) + 1, GameConfig.speedImage.getImage().getWidth(), GameConfig.speedImage.getImage().getHeight() );
            // draws the remaining part of the bar on every other frame so it blinks
            if ( blinkTimer % 2 == 0 )
            {
                g.setColor( 0xf4e92d );
                // The filled height shrinks with progress: a 60 pixel image at progress 40 gives
                // 60*60/100+1 = 37 pixels.
                g.fillRect( 1, screen.getFrameHeight( 1 ) + 1, GameConfig.speedImage.getImage().getWidth(), ( (GameConfig.speedImage).getImage().getHeight() * ( 100 - progress ) / 100 ) + 1 );
                font.setColor( 0 );
                // Set to false by startBoost and never set back to true in this class, so the hint
                // shows only until the first abort.
                if ( showHint )
                {
                    if ( GameManager.isTouched() )
                        font.drawString( g, (String) (GameManager.getInstance().getStrings()).items.elementAt( 18 ), 2 + GameConfig.speedImage.getImage().getWidth(), screen.getFrameHeight( 1 ) + 1 + ( GameConfig.speedImage.getImage().getHeight() >> 1 ) - (font.getHeight() >> 1), 0 );
                    else
                        font.drawString( g, "Press 6", 2 + GameConfig.speedImage.getImage().getWidth(), screen.getFrameHeight( 1 ) + 1 + ( GameConfig.speedImage.getImage().getHeight() >> 1 ) - (font.getHeight() >> 1), 0 );
                }
            }


            g.drawImage( GameConfig.speedImage.getImage(), 1, screen.getFrameHeight( 1 ) + 1, 0 );
        }
    }

    /**
     * Runs once per frame; the block below fires once when progress first reaches 100 and started
     * is still false.
     */
    public final void update()
    {
        if ( progress >= 100 && !started )
        {
            GameConfig.activeImages[ 0 ] = GameConfig.speedImage;
            ResultPanel menu = (GameManager.getInstance()).scene.menu;
            String[] messages = new String[ 1 ];
            messages[ 0 ] = (String) (GameManager.getInstance().getStrings()).items.elementAt( 19 );
            if ( GameManager.isTouched() )
                messages[ 0 ] = (String) (GameManager.getInstance().getStrings()).items.elementAt( 20 );
            else
                messages[ 0 ] = (String) (GameManager.getInstance().getStrings()).items.elementAt( 19 );
            // The message comes from string 20 or 19, picked by GameManager.isTouched().
            menu.show(GameConfig.activeImages, (GameManager.getInstance().scene.engine.getSpriteBank()).getSprite( 0 ), ( ( GameManager.getInstance().scene.engine.getScreenInfo() ).getFrameHeight( 6 ) ), ( GameManager.getInstance().scene.engine.getScreenInfo() ).getFrameWidth( 6 ), messages, (String) GameManager.getInstance().getStrings().items.elementAt(21), 2, 0 );

            // Clamps progress to exactly 100 so the drain starts from a known value.
            progress = 100;
            (GameManager.getInstance()).setState( 20 );

            GameManager.getInstance().scene.engine.setRunning( false );

            // Set last so that this block cannot run again on the next update until reset or
            // startBoost clears the flag.
            started = true;
        }


        if ( started && progress > 0 )
            progress -= 12;
        if ( progress <= 0 )
            progress = 0;
        blinkTimer++;
    }

    public static void releaseImage()
    {
        GameConfig.speedImage.release();
    }

    /**
     * Does nothing while screen 20 is showing; otherwise it sets state 2 and engine mode 2 and
     * clears the bar.
     */
    private static void startBoost()
    {
        if ( GameManager.getInstance().getState() != 20 )
        {
            GameState.setState( 2 );

            GameManager.getInstance().scene.engine.setMode( 2 );

            started = false;
            progress = 0;
            showHint = false;
        }
    }

    /**
     * Each check must pass before startBoost runs: the bar is started, the point is inside, the
     * scene is not busy and the state is not 0.
     */
    public final void onPointerPressed( int x, int y )
    {
        if ( started )
            if ( GraphicsUtil.contains( 1, screen.getFrameHeight( 1 ) + 1, GameConfig.speedImage.getImage().getWidth(), GameConfig.speedImage.getImage().getHeight(), x, y ) )
                if ( !(GameManager.getInstance()).scene.busy )
                    if ( GameState.getState() != 0 )
                        startBoost();
    }

    protected final void onPointerReleased( int x, int y )
    {
        if ( started && GameState.getState() != 0 )
            if ( GraphicsUtil.contains( 1, screen.getFrameHeight( 1 ) + 1, GameConfig.speedImage.getImage().getWidth(), ( GameConfig.speedImage.getImage().getHeight() * ( 100 - progress ) / 100 ) + 1, x, y ) )
                startBoost();
    }

    /**
     * Static, so it counts frames for every panel, and progress only grows until the bar has
     * started.
     */
    public static void tick()
    {
        frameCount++;
        if ( !started )
            progress++;
    }
}
