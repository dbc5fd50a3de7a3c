/*
 * Holds the game's shared settings as static fields: timing derived from fps, layout sizes tuned
 * for a 240x320 screen, image resources loaded by name, fonts and text tables. Other code writes
 * screenWidth and screenHeight, then initLayout rescales the layout sizes in place and builds the
 * background image table. It must run once, after the screen size is known, because a second call
 * would scale the already scaled values again. The text arrays, fonts and background stay null
 * until they are assigned.
 */
package com.garlevel.jetpack;

import javax.microedition.lcdui.Image;

import com.garlevel.util.GameImage;
import com.garlevel.util.MathUtil;
import gfx.Font;

public final class GameConfig
{
    public static int fps = 15;
    /**
     * Integer division: 1000 / 15 gives 66 ms per frame. Like pauseFrames, it is computed once
     * from the initial fps, so changing fps later does not update it.
     */
    public static int frameDelay = 1000 / fps;
    public static int screenHeight;
    public static int screenWidth;
    public static int barWidth = 277;

    public static int margin = 10;

    public static int gap = 10;
    public static int rowHeight = 60;

    public static int lineHeight = 16;

    public static int offsetY = -6;

    /**
     * Height of the flying area above the ground strip; set by initLayout.
     */
    public static int playHeight;

    /**
     * Frames the result panel's marker rests in the middle of its slide.
     */
    public static int pauseFrames = fps;

    public static Image background;

    public static GameImage splashImage = new GameImage( "splash", ( byte ) 3 );

    public static GameImage pauseImage = new GameImage( "pause", ( byte ) 0 );

    public static GameImage menuScene = new GameImage( "menubg", ( byte ) 0 );

    public static GameImage ingameMenuScene = new GameImage( "ingamemenubg", ( byte ) 0 );

    public static GameImage levelBoxImage = new GameImage( "levelbox", ( byte ) 0 );

    public static GameImage lockImage = new GameImage( "lock", ( byte ) 0 );

    public static GameImage unlockImage = new GameImage( "unlock", ( byte ) 0 );

    public static GameImage selectionImage = new GameImage( "selection", ( byte ) 0 );

    public static GameImage arrowImage = new GameImage( "arrow_01", ( byte ) 0 );

    public static GameImage medalBronzeImage = new GameImage( "medalbronz", ( byte ) 0 );

    public static GameImage medalSilverImage = new GameImage( "medalsilver", ( byte ) 0 );

    public static GameImage medalGoldImage = new GameImage( "medalgold", ( byte ) 0 );

    public static GameImage langDeImage = new GameImage( "de", ( byte ) 0 );

    public static GameImage langRuImage = new GameImage( "ru", ( byte ) 0 );

    public static GameImage langEnImage = new GameImage( "en", ( byte ) 0 );

    public static GameImage langFrImage = new GameImage( "fr", ( byte ) 0 );

    public static GameImage langItalianImage = new GameImage( "itallian", ( byte ) 0 );

    public static GameImage langPolishImage = new GameImage( "polish", ( byte ) 0 );

    public static GameImage langSpainImage = new GameImage( "spain", ( byte ) 0 );

    public static GameImage langThaiImage = new GameImage( "thai", ( byte ) 0 );

    public static GameImage selectionLocalizedImage = new GameImage( "selection_Localized", ( byte ) 0 );

    public static GameImage boxBigImage = new GameImage( "box_big", ( byte ) 0 );

    public static GameImage boxBigSelectImage = new GameImage( "box_big_select", ( byte ) 0 );

    public static final GameImage facebookLikeImage = new GameImage( "APPON_Facbook_like", ( byte ) 0 );

    public static final GameImage cancelImage = new GameImage( "cancel", ( byte ) 0 );

    public static final GameImage fbLikeImage = new GameImage( "Fb_like", ( byte ) 0 );

    public static final GameImage cancelSelectionImage = new GameImage( "cancel_slection", ( byte ) 0 );


    /**
     * One-slot list that ProgressPanel fills with speedImage before passing it to the result
     * panel.
     */
    public static GameImage[] activeImages = new GameImage[ 1 ];

    public static GameImage bikeImage = new GameImage( "bike", ( byte ) 0 );

    public static GameImage shipImage = new GameImage( "ship", ( byte ) 0 );

    public static GameImage shieldImage = new GameImage( "shield", ( byte ) 0 );

    public static GameImage gravityImage = new GameImage( "gravity", ( byte ) 0 );

    public static GameImage speedImage = new GameImage( "speed", ( byte ) 0 );

    public static GameImage drumImage = new GameImage( "drum", ( byte ) 0 );

    public static GameImage boxImage = new GameImage( "box", ( byte ) 0 );

    public static GameImage endImage = new GameImage( "end", ( byte ) 0 );

    public static int spacing = 12;
    public static Font primaryFont;
    public static Font secondaryFont;
    public static String[][] mainMenuText = null;
    public static String[][] replayText = null;
    public static String[][] nextLevelText = null;

    public static String lostText = null;

    public static final String unusedText = null;

    public static String helpText = null;
    public static String[][] ingameMenuText = null;
    /**
     * The outer array has three rows whose lengths are set in initLayout; until then each row is
     * null.
     */
    public static final GameImage [][] bgImages = new GameImage[3][];
    /**
     * Percent change of the screen width from the 240 base, set by initLayout and used only there.
     */
    private static int widthScale;
    public static int heightScale;

    // scales the layout values from the 240x320 reference size to the current screen
    public static void initLayout()
    {
        // The scale is a percent change from the base size and uses integer division. A width of
        // 320 gives 100*80/240 = 33, and a height of 240 gives 100*(-80)/320 = -25.
        widthScale = 100 * ( GameConfig.screenWidth - 240 ) / 240;
        heightScale = 100 * ( GameConfig.screenHeight - 320 ) / 320;
        // Vertical sizes use heightScale: spacing, barWidth and margin.
        spacing = MathUtil.scale( spacing, heightScale );
        barWidth = MathUtil.scale( barWidth, heightScale );
        margin = MathUtil.scale( margin, heightScale );
        // Horizontal values, offsetY and gap, use widthScale.
        offsetY = MathUtil.scale( offsetY, widthScale );
        gap = MathUtil.scale( gap, widthScale );
        // Row and line heights use the mean of both scales, rounded down by the shift: for 33 and
        // -25 it is 8 >> 1 = 4, and for -25 and 0 it is -13, not -12.
        lineHeight = MathUtil.scale( lineHeight, ( heightScale + widthScale ) >> 1 );
        rowHeight = MathUtil.scale( rowHeight, ( heightScale + widthScale ) >> 1 );
        // The ground strip takes the lowest eighth of the canvas height.
        playHeight = screenHeight - ( screenHeight >> 3 );

        // Row lengths 4, 3 and 1 fix how many images each background set holds; every entry is
        // filled below, so no null remains in the table.
        bgImages[0] = new GameImage[4];
        bgImages[1] = new GameImage[3];
        bgImages[2] = new GameImage[1];

        bgImages[0][0] = new GameImage( "bgimage_00", ( byte ) 0 );
        bgImages[0][1] = new GameImage( "bgimage_01", ( byte ) 0 );
        bgImages[0][2] = new GameImage( "bgimage_02", ( byte ) 0 );
        bgImages[0][3] = new GameImage( "bgimage_03", ( byte ) 3);
        bgImages[1][0] = new GameImage( "bgimage_10", ( byte ) 0 );
        bgImages[1][1] = new GameImage( "bgimage_11", ( byte ) 0 );
        bgImages[1][2] = new GameImage( "bgimage_12", ( byte ) 0 );
        bgImages[2][0] = new GameImage( "bgimage_20", ( byte ) 0 );
    }

}
