/*
 * Keeps one shared panel that either shows a full results list or plays a short sliding banner,
 * depending on whether the given slot number has been seen before. show picks the mode and sets
 * the geometry, paint draws it each frame and moves the animation along, and hide dismisses the
 * list. The slot table is static and survives reset, so a slot opens the full list only once;
 * reset clears everything else and runs at the start of every show. isVisible and isSliding tell
 * callers which mode is active.
 */
package dialog;

import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.util.GameImage;
import com.garlevel.util.TextBox;

import app.ui.Theme;
import gfx.Font;
import gfx.Sprite;

import javax.microedition.lcdui.Graphics;

public final class ResultPanel
{

	private boolean		                sliding			= false;
	private boolean		                visible			= false;

	private static ResultPanel		    instance;
	private GameImage[]		        icons;
	private TextBox[]	                rows;
	private String		                message;
	private Font		                titleFont;
	private Font		                textFont;
	private int			                offset;
	private int			                slideX;
	private int			                panelY;
	private int			                panelWidth;
	private int			                panelHeight;
	private Sprite		                marker;
	private int			                travel;
	private int			                pauseTicks;
	/**
	 * A value of -1 marks a free entry; entries fill in order and are never cleared.
	 */
	private static int []				slots;
	private int								phase;
	private int blinkTick;

	private ResultPanel(Font titleFont, Font textFont, int numShips)
	{
		this.titleFont = titleFont;
		this.textFont = textFont;

		slots = new int[numShips];
		for (int i = 0; i < slots.length; i++)
			slots[i] = -1;
	}

	/**
	 * Creates the single instance on the first call with a five-entry slot table; later calls
	 * return it and ignore all their arguments, including the fonts.
	 */
	public static ResultPanel getInstance(Font titleFont, Font textFont, int numShip)
	{

		if (instance == null)
		{
			instance = new ResultPanel(titleFont, textFont, 5);

		}
		return instance;

	}

	public void show(GameImage[] icons, Sprite marker, int width, int speed, String labels[], String chapterCompletion, int slot, int parts)
	{

		// Clearing first means panelHeight starts at zero before the list branch adds up row
		// heights.
		reset();
		// a slot seen for the first time opens the full panel; a known or overflowing one only slides the marker
		boolean set = true;

		// Checking for a match before claiming means a slot stored earlier in the table is found
		// before any free entry after it.
		for (int i = 0; i < slots.length; i++)
		{
			if(slots[i] == slot)
			{
				set = true;
				break;
			}
			
			if(slots[i] == -1)
			{
				slots[i]=slot;
				visible = true;
				set = false;
				break;
			}
		}

		if(set)
		{
			sliding = true;
			// Starting one step of travel left of zero lets drawSlide move the marker in before
			// its pause; for speed 8 it goes from -8 to 0 and then waits.
			offset = -speed;
			this.marker = marker;
			this.panelWidth = width;

			travel = speed;

			phase = 0;
			message = chapterCompletion;
			if (phase == 0)
			{
				// Shift binds looser than addition, so this is (w + w/8)/2; for width 64 the band
				// starts 36 plus two secondary-font heights above the bottom and is 72/4 = 18
				// pixels tall.
				panelY = GameConfig.screenHeight - ((panelWidth + (panelWidth >> 3) >> 1) + (GameConfig.secondaryFont.getHeight()<<1));

				panelHeight = (panelWidth + (panelWidth >> 3) >> 2);
			}
			else if (phase == 1)
			{
				slideX = GameConfig.screenWidth;
				panelY = GameConfig.screenHeight - (panelWidth + (panelWidth >> 3) + (GameConfig.secondaryFont.getHeight()<<1));
				panelHeight = panelWidth + (panelWidth >> 3);
			}
			else if (phase == 2)
			{
				slideX = 0;
				panelY = GameConfig.screenHeight - (textFont.getHeight() <<1);
				panelHeight = 0;

			}
			
		}
		else
		{
			// State 20 is set only when the list opens; slide mode leaves the game state as it is.
			GameManager.getInstance().setState(20);
			this.icons = icons;
			message = chapterCompletion;
			textFont.setColor(0);
			rows = new TextBox[icons.length];

			// Each row takes twice its icon's height, and its text box spans the screen width left
			// after the icon plus a quarter-icon gap.
			for (int i = 0; i < icons.length; i++)
			{
				panelHeight += icons[i].getImage().getHeight() << 1;

				try
				{
					rows[i] = new TextBox(labels[i], textFont,
							GameConfig.screenWidth - (icons[i].getImage().getWidth() + (icons[i].getImage().getWidth() >> 2)),
								icons[i].getImage().getHeight() << 1, Theme.getCurrent().getColor(), 0);
				}
				catch (Exception e)
				{
					// A failed text box is only logged, which leaves that entry of rows null.
					e.printStackTrace();
				}
			}
			// Centres the list vertically; three icons of height 20 on a 320-pixel screen give
			// panelHeight 120 and panelY 100.
			panelY = (GameConfig.screenHeight >> 1) - (panelHeight >> 1);
		}
	}

	public void paint(Graphics g)
	{
		if (visible)
		{
			g.setColor(0x464646);
			// A grey title bar, one primary-font height plus two pixels tall, sits directly above
			// the panel.
			g.fillRect(0, (panelY)- GameConfig.primaryFont.getHeight() - 2, GameConfig.screenWidth, GameConfig.primaryFont.getHeight() + 2);
			GameConfig.primaryFont.setColor(0);
			// The centring estimates the text width as the width of 'A' times the message length.
			GameConfig.primaryFont.drawString(g, message, (GameConfig.screenWidth >> 1) - ((GameConfig.primaryFont.getCharWidth('A') * message.length()) >> 1), panelY - GameConfig.primaryFont.getHeight(), 0);
			g.setColor(0x000000);
			g.fillRect(0, panelY, GameConfig.screenWidth, panelHeight);
			g.setColor(0x464646);
			
			g.drawLine(0, panelY, GameConfig.screenWidth, panelY);
			// Rows repeat every two icon heights, and each icon is inset by an eighth of its
			// height over a yellow box of its own size.
			for (int i = 0; i < icons.length; i++)
			{
				g.setColor(0xf4e92d);
				g.fillRect(icons[i].getImage().getHeight() >> 3, panelY + (icons[i].getImage().getHeight() << 1) * i + (icons[i].getImage().getHeight() >> 3), icons[i].getImage().getWidth(), icons[i].getImage().getHeight());
				g.drawImage(icons[i].getImage(), icons[i].getImage().getHeight() >> 3, panelY + (icons[i].getImage().getHeight() << 1) * i + (icons[i].getImage().getHeight() >> 3), 0);
				rows[i].paint(g, icons[i].getImage().getWidth() + (icons[i].getImage().getWidth() >> 2), panelY + (icons[i].getImage().getHeight() << 1) * i + (icons[i].getImage().getHeight() >> 3));
			}
			g.setColor(0x464646);
			g.drawLine(0, panelY + panelHeight, GameConfig.screenWidth, panelY + panelHeight);
			
			GameConfig.secondaryFont.setColor(0);
			// The prompt shows on even frames only, so it blinks at half the paint rate; the
			// wording depends on GameManager.isTouched.
			if(blinkTick%2 == 0)
			{
				if(GameManager.isTouched()){
					GameConfig.secondaryFont.drawString(g, "TOUCH TO CONTINUE", 0, GameConfig.screenHeight - (GameConfig.primaryFont.getHeight()<<1), GameConfig.screenWidth, GameConfig.primaryFont.getHeight()<<1, Graphics.HCENTER | Graphics.TOP);
				}
				else
				{
					GameConfig.secondaryFont.drawString(g, "FIRE TO CONTINUE", 0, GameConfig.screenHeight - (GameConfig.primaryFont.getHeight()<<1), GameConfig.screenWidth, GameConfig.primaryFont.getHeight()<<1, Graphics.HCENTER | Graphics.TOP);
				}
			}
			blinkTick++;


		}
		else
		{
			if (sliding)
			{
				if (phase == 0)
				{
					g.setColor(0x000000);
					g.fillRect(0, panelY, GameConfig.screenWidth, panelHeight);

					// The band grows each frame before the text appears; with width 64 it gains 18
					// in height and moves up 9, so four steps take the height from 18 to 90, past
					// the 80 limit, and then drawSlide takes over.
					if (panelHeight < (panelWidth + (panelWidth >> 2)))
					{
						panelHeight += ((panelWidth + (panelWidth >> 3)) >> 2);
						panelY -= ((panelWidth + (panelWidth >> 3)) >> 3);
					}
					else
					{
						drawSlide(g);
					}
				}
				else if (phase == 1)
				{
					g.setColor(0x000000);
					g.fillRect(slideX, panelY, GameConfig.screenWidth, panelHeight);
					if (slideX > 0)
					{
						slideX -= (GameConfig.screenWidth >> 3);
					}
					else
					{
						drawSlide(g);
					}
				}
				else if (phase == 2)
				{
					g.setColor(0x000000);
					g.fillRect(slideX, panelY, GameConfig.screenWidth, panelHeight);
					if (panelY > GameConfig.screenHeight - (panelWidth + (panelWidth >> 3) + (textFont.getHeight() << 1)))
					{
						panelY -= ((panelWidth + (panelWidth >> 3)) >> 2);
						panelHeight += ((panelWidth + (panelWidth >> 3)) >> 2);
					}
					else
					{
						drawSlide(g);
					}
				}
				
				// Slide mode ends once the marker's x passes the right edge; the band keeps
				// drawing until then.
				if(offset > GameConfig.screenWidth)
				{
					sliding = false;
				}
			}
		}
	}

	private void drawSlide(Graphics g)
	{
		GameConfig.primaryFont.setColor(0);
		// The message trails the marker to its right by nine eighths of travel, and both are
		// centred on the band's vertical middle.
		GameConfig.primaryFont.drawString(g, message, offset + (travel + (travel >> 3)), panelY + (panelHeight >> 1) - (GameConfig.primaryFont.getHeight() >> 1), 0);
		marker.paint(g, offset, panelY + ((panelHeight >> 1) - (panelWidth >> 1)), 0, true);
		// The marker keeps moving while it is left of zero; once it reaches zero it waits until
		// pauseTicks exceeds GameConfig.pauseFrames, then moves by travel every frame.
		if (pauseTicks > GameConfig.pauseFrames || offset < 0)
			offset += travel;
		else
			pauseTicks++;
	}

	/**
	 * Resets everything except the slot table and blinkTick; show sets offset again in slide mode.
	 */
	public void reset()
	{
		offset = -(GameConfig.screenWidth >> 4);
		panelHeight = 0;
		panelY = 0;
		slideX = 0;
		panelWidth = 0;
		pauseTicks = 0;
		icons = null;
		rows = null;
		message = null;
		sliding = false;
		visible = false;

		phase = 0;
	}

	public boolean isVisible()
	{
		return visible;
	}
	
	/**
	 * Acts only while the list is up, and returns the game to state 5 unless it is already there.
	 */
	public void hide(){
		if(visible){
			visible = false;
			if(GameManager.getInstance().getState() != 5)
				GameManager.getInstance().setState(5);
		}
	}



	public boolean isSliding()
	{
		return sliding;
	}
}
