/*
 * MIDlet that starts the game. The constructor restores a saved like count, registers the
 * GameManager canvas with DeviceUtil, makes it the current screen and attaches a Back command with
 * this class as the listener. startApp and pauseApp do nothing, so all setup happens once, at
 * construction. commandAction turns Back into game state changes or an exit, while showRatePrompt
 * and saveRateCount handle a rating alert and its count in the RateMyApp record.
 */
package com.garlevel.jetpack;

import com.garlevel.util.DeviceUtil;
import com.garlevel.util.Util;
import com.nokia.example.rma.StringTable;

import device.Popups;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class JetPacktrooper extends MIDlet implements CommandListener
{
	
	private Command backCommand;
	private Form        form    = null;
	private Display display;
	private Popups popups = null;
	/**
	 * Set in the constructor, so getInstance returns null until the platform has created the
	 * MIDlet.
	 */
	private static JetPacktrooper instance;

	public JetPacktrooper() 
	{
		instance = this;

		// The record holds the count as decimal text; a record that is not a valid number makes
		// parseInt throw out of the constructor.
		byte[] data = Util.readRecord("liked");
		if(data != null)
		{
			GameFlow.likeCount = Integer.parseInt(new String(data));
		}

		DeviceUtil.register(GameManager.getInstance(), this);
		display = Display.getDisplay(this);
		display.setCurrent(GameManager.getInstance());
		popups = new Popups(this);

		// Type BACK lets the device map the command to its usual back key.
		backCommand = new Command("Back", Command.BACK, 1);
		GameManager.getInstance().addCommand(backCommand);
		GameManager.getInstance().setCommandListener(this);
	}

	public final Display getDisplay() 
	{
		return display;
	}

	public void startApp() 
	{
	}

	public void pauseApp() 
	{
	}

	public void destroyApp(boolean unconditional) 
	{
		notifyDestroyed();
	}

	public static JetPacktrooper getInstance()
	{
		return instance;
	}

	/**
	 * Dispatches soft-key commands; a null command hides any popup on screen.
	 */
	public void commandAction(Command command, Displayable displayable) 
	{
		if (command == null) 
		{
			popups.hide();
		}
		else if(command == null)
		{
			byte[] rateByte = Util.readRecord("RateMyApp");
			int rateCount = 0;

			if(rateByte != null)
			{
				rateCount = rateByte[0];
			}

			if(rateCount < 10)
			{
				rateCount++;
				saveRateCount(rateCount);

				if(rateCount-1 == 4 || GameManager.getInstance().menuRoot.getSelected().getId() == 4)
				{
					showRatePrompt(false);
				}
				else if(rateCount-1 == 9 || GameManager.getInstance().menuRoot.getSelected().getId() == 9)
				{
					showRatePrompt(true);
				}
			}
		}
		else if(command == null)
		{
			popups.hide();

			try
			{
				boolean success = platformRequest("http://store.ovi.mobi/content/297756/comments/add");
				saveRateCount(10);

				if (!success)
				{
					notifyPaused();
					return;
				}
				else
				{
					notifyDestroyed();
				}
			}
			catch (Exception ex)
			{
				Alert alert = new Alert(StringTable.getString("Error while rating"));
				alert.setString(StringTable.getString("Rating unsuccesfull"));
				alert.setType(AlertType.ERROR);
				alert.setTimeout(3000);
				Display.getDisplay(this).setCurrent(alert, null);
			}
		}
		else if(command == null || command == null)
		{
			if((GameManager.getInstance().getState() == 11) ||(GameManager.getInstance().getState() == 12))
			{
				popups.hide();
				System.out.println("not exiting..................");
			}
			else
			{
				System.out.println("exiting..................");

				popups.hide();
				notifyDestroyed();
			}
		}
		else if (command == backCommand ) 
		{
			// Back only acts while the game canvas is showing: in state 4 it exits, states 13, 11,
			// 12 and 9 return to state 4, state 5 moves to 15, and any other state ignores it.
			if(displayable == GameManager.getInstance())
			{
				if(GameManager.getInstance().getState() == 4)
				{
					instance.notifyDestroyed();
				}
				
				else if(GameManager.getInstance().getState() == 13)
				{
					GameManager.getInstance().setState(4);
				}
				
				else if(GameManager.getInstance().getState() == 5)
				{
					GameManager.getInstance().setState(15);
				}
				
				else if(GameManager.getInstance().getState() == 11)
				{
					GameManager.getInstance().setState(4);
				}
				
				else if(GameManager.getInstance().getState() == 12)
				{
					GameManager.getInstance().setState(4);
				}
				
				else if(GameManager.getInstance().getState() == 9)
				{
					GameManager.getInstance().setState(4);
				}
			}
		}
	}

	/**
	 * Shows a modal alert that stays until dismissed, with this MIDlet receiving its commands; the
	 * title and message are looked up in StringTable.
	 */
	private void showRatePrompt(boolean from)
	{
		final String promptTitle = "Rate Diamond Pick";
		final String promptMessage = "Why not rate it 5 stars in the store?";

		Alert alert = new Alert(StringTable.getString(promptTitle));
		alert.setString(StringTable.getString(promptMessage));
		alert.setCommandListener(this);
		alert.addCommand(null);  
		alert.addCommand(null);
		alert.setTimeout(Alert.FOREVER);
		popups.show(alert);
	}

	/**
	 * Stores the count as one signed byte, so values above 127 would wrap; the callers here pass
	 * at most 10.
	 */
	private static void saveRateCount(int count)
	{
		byte[] rateByte = new byte[1];
		rateByte[0] = (byte) count;
		Util.writeRecord("RateMyApp", rateByte);
	}

}
