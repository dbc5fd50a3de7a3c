/*
 * Loads the localized strings of each of the eight languages and checks that each has more than 60
 * entries, that its two fonts load with a positive height, and that every non-space character of
 * every string is in that language's character set from textinitial.
 */
package com.garlevel.jetpack;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import gfx.Font;
import gfx.ScreenInfo;

public class LanguagesTest
{
	/**
	 * Two fonts a language, in language order: entries 2 * language and 2 * language + 1, so
	 * language 0 uses the first two.
	 */
	private static final String[] FONTS = { "/mainfont.GT", "/softkeyfont.GT", "/font_german_big.GT", "/font_german_small.GT", "/font_french_big.GT", "/font_french_small.GT", "/font_russian_big.GT", "/font_russian_small.GT", "/font_italian_big.GT", "/font_italian_small.GT", "/font_polish_big.GT", "/font_polish_small.GT", "/font_spainish_big.GT", "/font_spainish_small.GT", "/font_thai_big.GT", "/font_thai_small.GT" };

	/**
	 * Each language has every string the game reads, its two fonts load, and the font's characters
	 * cover its strings.
	 */
	@Test
	public void everyLanguageHasItsStringsAndFonts() throws Exception
	{
		emu.Phone.init();
		Vector sets = new Vector();
		new TextLoader().load(sets, "textinitial", 0);
		for (int language = 0; language < 8; language++)
		{
			Vector items = new Vector();
			new TextLoader().load(items, "langfilelocalized", language);
			assertTrue(items.size() > 60);
			// Thai has one character set for both fonts
			String chars = (String) sets.elementAt(language == 7 ? 19 : 5 + 2 * language);
			for (int i = 0; i < 2; i++)
			{
				assertTrue(new Font(ScreenInfo.loadFile(FONTS[2 * language + i]), chars, true).getHeight() > 0);
			}
			for (int i = 0; i < items.size(); i++)
			{
				String text = (String) items.elementAt(i);
				for (int c = 0; c < text.length(); c++)
				{
					// The message names the language, the string's index and its text, so a
					// failure shows which entry lacks a character.
					assertTrue(language + ":" + i + " " + text, text.charAt(c) == ' ' || chars.indexOf(text.charAt(c)) >= 0);
				}
			}
		}
	}
}
