/*
 * Builds the language picker. It loads the startup texts and a font, registers that font and the
 * flag and selection images in ImageCache, and then builds a menu from a data file. When the menu
 * reports a placed item, setLanguage maps its id to a languageIndex and the game moves to state 0.
 */
package com.garlevel.jetpack;

import gfx.Font;
import gfx.ScreenInfo;

import app.ui.ChildControl;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;
import app.ui.ItemListener;
import app.ui.Placement;

import java.util.Vector;

public final class LanguageMenu
{
    /**
     * Root of the loaded menu, cleared once a known language id is picked.
     */
    ChildControl screen;
    /**
     * Holds 0 to 7 after a pick; Java's default 0 matches the first case until then.
     */
    int languageIndex;
    Vector items;
    private Font font;
    private TextLoader textLoader;
    private Vector texts = new Vector();

    public LanguageMenu()
    {
        items = new Vector();
        textLoader = new TextLoader();
        // Texts are loaded first because the font built below takes entry 4 of them.
        textLoader.load(texts, "textinitial", 0);        
        // Font.spacing is a static field, so this setting is shared beyond this menu.
        Font.spacing = 0;
        font = new Font(ScreenInfo.loadFile("/flagfont12.GT"), getFontData(4), true);
        GameConfig.langDeImage.load();
        GameConfig.langEnImage.load();
        GameConfig.langFrImage.load();
        GameConfig.langRuImage.load();
        GameConfig.langItalianImage.load();
        GameConfig.langPolishImage.load();
        GameConfig.langSpainImage.load();
        GameConfig.langThaiImage.load();
        GameConfig.selectionLocalizedImage.load();
        // Page 0 gets the font, image slots 0 to 7 get the flag images and slot 8 the selection
        // image, all before the menu is loaded.
        ImageCache.getInstance().putPage(0, font); 
        ImageCache.getInstance().putImage(0, GameConfig.langEnImage.getImage());
        ImageCache.getInstance().putImage(1, GameConfig.langFrImage.getImage());
        ImageCache.getInstance().putImage(2, GameConfig.langDeImage.getImage());
        ImageCache.getInstance().putImage(3, GameConfig.langRuImage.getImage());
        ImageCache.getInstance().putImage(4, GameConfig.langItalianImage.getImage());
        ImageCache.getInstance().putImage(5, GameConfig.langPolishImage.getImage());
        ImageCache.getInstance().putImage(6, GameConfig.langSpainImage.getImage());
        ImageCache.getInstance().putImage(7, GameConfig.langThaiImage.getImage());
        ImageCache.getInstance().putImage(8, GameConfig.selectionLocalizedImage.getImage());

        try
        {
            final byte[] arr = ScreenInfo.loadFile("/languageExport.menuex");
            
                screen =GraphicsUtil.loadMenu(arr, 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, GameManager.isTouched());
        
        
            GraphicsUtil.resetMenu(screen);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // If screen creation threw, screen is still null here and setListener fails.
        screen.setListener(new ItemListener(){
            public void onPlaced(Placement p)
            {
                setLanguage(p.getId());
            }
        });
    }

    public final Vector getItems()
    {
        return items;
    }

    /**
     * Returns the loaded text at ind; an index past the loaded texts throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getFontData(int ind)
    {
        return (String) texts.elementAt(ind);
    }

    /**
     * Maps menu item ids to a language index: id 23 gives 3 and id 26 gives 7. Each known id
     * clears the menu and then switches to state 0, while an unknown id changes nothing. Indexes 4
     * to 7, logged as Italian, Polish, Spanish and Thai, match the order of image slots 4 to 7.
     */
    public final void setLanguage(int id)
    {
    	switch (id)
        {
	        case 4:
	        {
	        	screen.clear();
	            languageIndex = 0;
	            GameManager.getInstance().setState(0);
	        }
	        break;
	
	        case 17:
	        {
	        	screen.clear();
	            
	            languageIndex = 1;
	            GameManager.getInstance().setState(0);
	        }
	        break;
	
	        case 11:
	        {
	        	screen.clear();
	            languageIndex = 2; 
	            GameManager.getInstance().setState(0);
	        }
	        break;
	
	        case 23:
	        {
	        	screen.clear();
	            languageIndex = 3;
	            GameManager.getInstance().setState(0);
	        }
	        break;
	        
	        case 8:
	        {
	        	System.out.println("inside italian****");
	        	screen.clear();
	            languageIndex = 4;
	            GameManager.getInstance().setState(0);
	            
	        }
	        break;
	        
	        case 14:
	        {
	        	System.out.println("inside polish****");
	        	screen.clear();
	            languageIndex = 5;
	            GameManager.getInstance().setState(0);
	            
	        }
	        break;
	        
	        case 20:
	        {
	        	System.out.println("inside spanish****");
	        	screen.clear();
	            languageIndex = 6;
	            GameManager.getInstance().setState(0);
	            
	        }
	        break;
			case 26:
	        {
	        	System.out.println("inside thai****");
	        	screen.clear();
	            languageIndex = 7;
	            GameManager.getInstance().setState(0);
	            
	        }
	        break;
	
	        
        }
    	 
    }

  
}
