/*
 * Draws a two-state button. It shows an image and caption for the normal or toggled state, or,
 * when disabled, a background image and a separate caption in the selected font. FIRE, or any
 * pointer press on a focused control, flips the state and reports a Placement through onPlaced
 * when a listener is set. The sizes come from the images and the widest caption plus padding.
 * deserialize fills the images, captions, fonts, colors and both flags from a stream; the three
 * colors are present only for layout format version 2 or later.
 */
package ui;

import gfx.Font;

import app.ui.Control;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;
import app.ui.LayoutFormat;
import app.ui.Placement;
import app.ui.Theme;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleIconControl extends Control {

	private int normalImageId;

	private int pressedImageId;

	private int backgroundImageId;

	private Image normalImage;

	private Image pressedImage;

	private Image backgroundImage;

	private String text;

	private String normalText;

	private String pressedText;

	private Font normalFont;

	private Font selectedFont;

	private int verticalStyle = -1;

	private int horizontalStyle = -1;

	private int borderStyle = -1;

	private int normalFontId;

	private int selectedFontId;

	private int normalColor;

	private int pressedColor;

	private int selectedColor;

	private boolean disabled = false;

	private boolean toggled;

	public ToggleIconControl(int width) {
		super(width);
	}

	public ToggleIconControl() {
		this(-1);
	}

	public final void paint(Graphics g) {
		// The disabled look is used only when there is a background image or caption to show.
		// Otherwise a disabled control falls back to its state image and draws no caption, because
		// the caption code below also checks disabled.
		if (disabled && (text != null || backgroundImage != null)) {
			if (backgroundImage != null) {
				// Images are centered in the inner area by halving the spare space. Captions are
				// anchored at the center of the full size with HCENTER|BASELINE, so the text
				// baseline, not the text box, sits on the middle line.
				GraphicsUtil.drawImage(g, backgroundImage, (getInnerWidth() - GraphicsUtil.getWidth(backgroundImage)) >> 1, (getInnerHeight() - GraphicsUtil.getHeight(backgroundImage)) >> 1);
			}
			if (text != null && selectedFont != null) {
				selectedFont.setColor(selectedColor);
				selectedFont.drawString(g, text, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
			}
		} else {
			Image image = (toggled) ? pressedImage : normalImage;
			if (image != null) {
				GraphicsUtil.drawImage(g, image, (getInnerWidth() - GraphicsUtil.getWidth(image)) >> 1, (getInnerHeight() - GraphicsUtil.getHeight(image)) >> 1);
			}
			if (normalFont != null && !disabled) {
				if (toggled && pressedText != null) {
					normalFont.setColor(pressedColor);
					normalFont.drawString(g, pressedText, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
				}
				if (!toggled && normalText != null) {
					normalFont.setColor(normalColor);
					normalFont.drawString(g, normalText, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.BASELINE);
				}
			}

		}
	}

	/**
	 * Starts at 10. Each image that is present replaces the width rather than taking a maximum, so
	 * the last one present among background, normal and pressed decides; for example, a 30-pixel
	 * background followed by a 24-pixel normal image gives 24. The captions can only widen it.
	 */
	public final int getContentWidth() {
		int maxWidth = 10;

		if (backgroundImage != null) {
			maxWidth = GraphicsUtil.getWidth(backgroundImage);
		}

		if (normalImage != null) {
			maxWidth = GraphicsUtil.getWidth(normalImage);
		}

		if (pressedImage != null) {
			maxWidth = GraphicsUtil.getWidth(pressedImage);
		}

		if (selectedFont != null && text != null) {
			maxWidth = Math.max(maxWidth, selectedFont.getStringWidth(text));
		}

		if (normalFont != null && normalText != null) {
			maxWidth = Math.max(maxWidth, normalFont.getStringWidth(normalText));
		}

		if (normalFont != null && pressedText != null) {
			maxWidth = Math.max(maxWidth, normalFont.getStringWidth(pressedText));
		}
		return maxWidth + getPaddingLeft() + getPaddingRight();
	}

	/**
	 * Height follows the same rule, except that each font counts whenever it is present, even with
	 * no caption to draw.
	 */
	public final int getContentHeight() {
		int maxHeight = 10;

		if (backgroundImage != null) {
			maxHeight = GraphicsUtil.getHeight(backgroundImage);
		}

		if (normalImage != null) {
			maxHeight = GraphicsUtil.getHeight(normalImage);
		}

		if (pressedImage != null) {
			maxHeight = GraphicsUtil.getHeight(pressedImage);
		}

		if (normalFont != null) {
			maxHeight = Math.max(maxHeight, normalFont.getHeight());
		}

		if (selectedFont != null) {
			maxHeight = Math.max(maxHeight, selectedFont.getHeight());
		}
		return maxHeight + getPaddingTop() + getPaddingBottom();
	}

	public final String toString() {
		return "ToggleIconControl-" + getDebugName();
	}

	/**
	 * Does nothing while disabled. The state flips before the listener check, so it changes even
	 * when no listener is set.
	 */
	private void toggle() {
		if (!disabled) {
			toggled = !toggled;
			if (getListener() != null) {
				onPlaced(
						new Placement(2, this, null));
			}
		}
	}

	/**
	 * The base key handling always runs first, whatever the key.
	 */
	public final boolean keyPressed(int keyCode, int gameAction) {
		super.keyPressed(keyCode, gameAction);
		// Only FIRE toggles and is reported as consumed.
		if (gameAction == Canvas.FIRE) {
			toggle();
			return true;
		}
		return false;
	}

	public final boolean pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// Every pointer event on a focused control toggles it, wherever it lands, and the event is
		// always reported as consumed.
		if (isFocused()) {
			toggle();
		}
		return true;
	}

	/**
	 * Reads after the base fields: three two-byte image ids, each resolved at once, then the
	 * normal, pressed and disabled captions, two one-byte font ids, the colors when the format
	 * version allows, and the disabled and toggled flags. Closes the stream and returns null.
	 */
	public final ByteArrayInputStream deserialize(ByteArrayInputStream stream)
			throws IOException {
		super.deserialize(stream);
		normalImageId = GraphicsUtil.readUnsigned(stream, 2);
		normalImage = ImageCache.getInstance().getImage(normalImageId);
		pressedImageId = GraphicsUtil.readUnsigned(stream, 2);
		pressedImage = ImageCache.getInstance().getImage(pressedImageId);
		backgroundImageId = GraphicsUtil.readUnsigned(stream, 2);
		backgroundImage = ImageCache.getInstance().getImage(backgroundImageId);
		normalText = GraphicsUtil.readString(stream);
		pressedText = GraphicsUtil.readString(stream);
		text = GraphicsUtil.readString(stream);
		normalFontId = GraphicsUtil.readUnsigned(stream, 1);
		selectedFontId = GraphicsUtil.readUnsigned(stream, 1);
		normalFont = ImageCache.getInstance().getPage(normalFontId);
		selectedFont = ImageCache.getInstance().getPage(selectedFontId);
		// Older layouts carry no color bytes, so the colors keep their current values, which are 0
		// on a new control.
		if (LayoutFormat.version >= 2) {
			normalColor = GraphicsUtil.readSigned(stream, 1);
			pressedColor = GraphicsUtil.readSigned(stream, 1);
			selectedColor = GraphicsUtil.readSigned(stream, 1);
		}
		disabled = GraphicsUtil.readBoolean(stream);
		toggled = GraphicsUtil.readBoolean(stream);
		stream.close();
		return null;
	}

	public final void applyTheme() {
		// The current theme is fetched but its result is not applied here.
		Theme.getCurrent();
		Theme.getCurrent();
		Theme.getCurrent();
		super.applyTheme();
	}

	/**
	 * Drops the fonts, the images, the disabled caption and the normal caption. After this, paint
	 * draws nothing, since every image and font it uses is null.
	 */
	public final void releaseResources() {
		super.releaseResources();
		normalFont = null;
		selectedFont = null;
		normalImage = null;
		pressedImage = null;
		backgroundImage = null;
		text = null;
		normalText = null;
	}

}
