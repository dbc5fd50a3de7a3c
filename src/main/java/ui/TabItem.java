/*
 * Describes one tab header: setters store colours, images, font, text and spacing, layout turns
 * them into a content size plus icon and text offsets, and paint draws the header at its translate
 * offset. paint chooses among three looks, with the argument taking priority. The selected look
 * applies when the caller's isFocused argument is true, the focused look when the focused field
 * set through setFocused is true, and the normal look otherwise. A colour of -1 means that fill or
 * border is skipped; other colours pass through GraphicsUtil.getColor. layout must run after the
 * size-affecting setters and before paint, because paint reads the offsets it stores.
 */
package ui;

import app.ui.GraphicsUtil;

import gfx.Font;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabItem {
	/**
	 * A colour of -1 means that fill or border is not drawn.
	 */
	private int normalBorderColor;
	private int focusBorderColor;
	private int normalBackgroundColor;
	private int focusBackgroundColor;
	private int borderThickness;
	private int selectedBorderColor;
	private int selectedBackgroundColor;
	/**
	 * With 0, layout measures the content; any other value keeps the sizes given through
	 * setContentWidth and setContentHeight.
	 */
	private int layoutType;
	/**
	 * Added once to the content size, not once per side, in getWidth and getHeight.
	 */
	private int paddingX;
	private int paddingY;
	private int contentWidth;
	private int contentHeight;
	private Font font;
	private int normalTextColor;
	private int focusedTextColor;
	private int selectedTextColor;
	private int topMargin;
	private int gap;
	private int bgColorIndex;
	private int lineSpacing;
	private int textAlign;
	private int iconAlign;
	private int textDirection;
	private String text;
	/**
	 * A value of 1 draws rounded fills and borders with 22-pixel arcs; other values draw square
	 * ones.
	 */
	private int cornerStyle;
	/**
	 * Arrangement of icon and text when both exist: 0 puts the icon left, 1 right, 2 above and 3
	 * below.
	 */
	private int alignment;
	/**
	 * Space between icon and text; side-by-side and stacked sizes add it twice.
	 */
	private int padding;
	/**
	 * Offsets of the icon and text within the header, computed by layout.
	 */
	private int imageX;
	private int imageY;
	private int textX;
	private int textY;
	private int textColorIndex;
	private int focusedTextColorIndex;
	/**
	 * Position of the header inside the owning control, applied as a Graphics translation while
	 * painting.
	 */
	private int translateX;
	private int translateY;
	private Image focusedImage;
	private Image pressedImage;
	private Image icon;
	private Image focusedIcon;
	private Image pressedIcon;
	private Image background;
	private Image focusedBackground;
	/**
	 * Set by the owner for the chosen tab; it drives the focused look whenever paint's argument is
	 * false.
	 */
	private boolean focused;

	/**
	 * All colour slots start unset, borders start one pixel thick, and the layout type starts at 0
	 * so that sizes are measured.
	 */
	public TabItem() {
		this.normalBorderColor = -1;
		this.focusBorderColor = -1;
		this.normalBackgroundColor = -1;
		this.focusBackgroundColor = -1;
		this.borderThickness = 1;
		this.selectedBorderColor = -1;
		this.selectedBackgroundColor = -1;
		this.layoutType = 0;
		this.topMargin = -1;
		this.gap = -1;
		this.bgColorIndex = -1;
		this.lineSpacing = -1;
		this.textAlign = -1;
		this.iconAlign = -1;
		this.textDirection = -1;
		this.cornerStyle = 0;
		this.textColorIndex = -1;
		this.focusedTextColorIndex = -1;
	}

	public final int getBgColorIndex() {
		return this.bgColorIndex;
	}

	public final int getFocusedTextColorIndex() {
		return this.focusedTextColorIndex;
	}

	public final int getGap() {
		return this.gap;
	}

	public final int getIconAlign() {
		return this.iconAlign;
	}

	public final int getLineSpacing() {
		return this.lineSpacing;
	}

	public final int getTextAlign() {
		return this.textAlign;
	}

	public final int getTextColorIndex() {
		return this.textColorIndex;
	}

	public final int getTextDirection() {
		return this.textDirection;
	}

	public final int getTopMargin() {
		return this.topMargin;
	}

	public final int getTranslateX() {
		return this.translateX;
	}

	public final void setAlignment(final int alignment) {
		this.alignment = alignment;
	}

	public final void setBackground(final Image background) {
		this.background = background;
	}

	public final void setBgColorIndex(final int bgColorIndex) {
		this.bgColorIndex = bgColorIndex;
	}

	public final void setCornerStyle(final int cornerStyle) {
		this.cornerStyle = cornerStyle;
	}

	public final void setFocusBackgroundColor(final int focusBackgroundColor) {
		this.focusBackgroundColor = focusBackgroundColor;
	}

	public final void setFocusBorderColor(final int focusBorderColor) {
		this.focusBorderColor = focusBorderColor;
	}

	public final void setFocused(final boolean focused) {
		this.focused = focused;
	}

	public final void setFocusedBackground(final Image focusedBackground) {
		this.focusedBackground = focusedBackground;
	}

	public final void setFocusedIcon(final Image focusedIcon) {
		this.focusedIcon = focusedIcon;
	}

	public final void setFocusedImage(final Image focusedImage) {
		this.focusedImage = focusedImage;
	}

	public final void setFocusedTextColor(final int focusedTextColor) {
		this.focusedTextColor = focusedTextColor;
	}

	public final void setFocusedTextColorIndex(final int focusedTextColorIndex) {
		this.focusedTextColorIndex = focusedTextColorIndex;
	}

	public final void setFont(final Font font) {
		this.font = font;
	}

	public final void setGap(final int gap) {
		this.gap = gap;
	}

	public final void setIcon(final Image icon) {
		this.icon = icon;
	}

	public final void setIconAlign(final int iconAlign) {
		this.iconAlign = iconAlign;
	}

	public final void setLayoutType(final int layoutType) {
		this.layoutType = layoutType;
	}

	public final void setLineSpacing(final int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public final void setNormalBackgroundColor(final int normalBackgroundColor) {
		this.normalBackgroundColor = normalBackgroundColor;
	}

	public final void setNormalBorderColor(final int normalBorderColor) {
		this.normalBorderColor = normalBorderColor;
	}

	public final void setNormalTextColor(final int normalTextColor) {
		this.normalTextColor = normalTextColor;
	}

	public final void setPadding(final int padding) {
		this.padding = padding;
	}

	public final void setPaddingX(final int paddingX) {
		this.paddingX = paddingX;
	}

	public final void setPaddingY(final int paddingY) {
		this.paddingY = paddingY;
	}

	public final void setPressedIcon(final Image pressedIcon) {
		this.pressedIcon = pressedIcon;
	}

	public final void setPressedImage(final Image pressedImage) {
		this.pressedImage = pressedImage;
	}

	public final void setSelectedBackgroundColor(
			final int selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}

	public final void setSelectedBorderColor(final int selectedBorderColor) {
		this.selectedBorderColor = selectedBorderColor;
	}

	public final void setSelectedTextColor(final int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final void setTextAlign(final int textAlign) {
		this.textAlign = textAlign;
	}

	public final void setTextColorIndex(final int textColorIndex) {
		this.textColorIndex = textColorIndex;
	}

	public final void setTextDirection(final int textDirection) {
		this.textDirection = textDirection;
	}

	public final void setTopMargin(final int topMargin) {
		this.topMargin = topMargin;
	}

	public final void setTranslateX(final int translateX) {
		this.translateX = translateX;
	}

	public final void setTranslateY(final int translateY) {
		this.translateY = translateY;
	}

	/**
	 * Full header width: the measured or given content width plus paddingX.
	 */
	public final int getWidth() {
		return this.contentWidth + this.paddingX;
	}

	/**
	 * Kept only while layoutType is not 0; otherwise layout overwrites it.
	 */
	public final void setContentWidth(final int contentWidth) {
		this.contentWidth = contentWidth;
	}

	public final int getHeight() {
		return this.contentHeight + this.paddingY;
	}

	public final void setContentHeight(final int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public final void layout() {
		// Offsets restart at 0 on every run because the single-item branches below add to them
		// rather than assign.
		this.imageX = 0;
		this.imageY = 0;
		this.textX = 0;
		this.textY = 0;
		// A background image, when set, fixes the size by itself. Otherwise an icon sets it,
		// widened or heightened by any text, or else the text alone.
		if (this.layoutType == 0) {
			this.contentWidth = 0;
			this.contentHeight = 0;
			if (this.background != null) {
				this.contentWidth = GraphicsUtil.getWidth(this.background);
				this.contentHeight = GraphicsUtil.getHeight(this.background);
			} else if (this.icon != null) {
				this.contentWidth = GraphicsUtil.getWidth(this.icon);
				this.contentHeight = GraphicsUtil.getHeight(this.icon);
				if (this.font != null && this.text != null) {
					// Side by side (0, 1): a 16 by 16 icon, text 40 by 12 and padding 2 give width
					// 16 + 40 + 4 = 60 and height 16.
					switch (this.alignment) {
					case 0:
					case 1: {
						this.contentWidth += this.font.getStringWidth(this.text)
								+ (this.padding << 1);
						this.contentHeight = Math.max(
								this.font.getStringHeight(this.text), this.contentHeight);
						break;
					}
					case 2:
					// Stacked (2, 3): the width is the wider of the two, and the height adds the
					// text height plus twice the padding.
					case 3: {
						this.contentWidth = Math.max(
								this.font.getStringWidth(this.text), this.contentWidth);
						this.contentHeight += this.font.getStringHeight(this.text)
								+ (this.padding << 1);
						break;
					}
					}
				}
			} else if (this.font != null && this.text != null) {
				this.contentWidth = this.font.getStringWidth(this.text);
				this.contentHeight = this.font.getStringHeight(this.text);
			}
			// A header with nothing measurable still gets a 50 by 20 box.
			if (this.contentWidth == 0) {
				this.contentWidth = 50;
			}
			if (this.contentHeight == 0) {
				this.contentHeight = 20;
			}
		}
		// Offsets are computed whatever the layout type. A lone icon or lone text is centred in
		// the full size, padding included: content 60 wide with paddingX 10 and a 16-wide icon
		// gives (70 - 16) >> 1 = 27.
		if ((this.font == null || this.text == null) && this.icon != null) {
			this.imageX += this.getWidth() - GraphicsUtil.getWidth(this.icon) >> 1;
			this.imageY += this.getHeight() - GraphicsUtil.getHeight(this.icon) >> 1;
		} else if (this.text != null && this.font != null && this.icon == null) {
			this.textX += this.getWidth() - this.font.getStringWidth(this.text) >> 1;
			this.textY += this.getHeight() - this.font.getStringHeight(this.text) >> 1;
		} else if (this.text != null && this.font != null && this.icon != null) {
			// With both icon and text, alignment values outside 0 to 3 leave both at the top-left
			// corner.
			switch (this.alignment) {
			case 0: {
				// Icon left: the text starts after the icon, with the padding on both sides of the
				// icon.
				this.imageX = this.padding;
				this.imageY = this.getHeight() - GraphicsUtil.getHeight(this.icon) >> 1;
				this.textX = (this.padding << 1) + GraphicsUtil.getWidth(this.icon);
				this.textY = this.getHeight() - this.font.getStringHeight(this.text) >> 1;
				break;
			}
			case 2: {
				this.imageX = this.getWidth() - GraphicsUtil.getWidth(this.icon) >> 1;
				this.imageY = this.padding;
				this.textX = this.getWidth() - this.font.getStringWidth(this.text) >> 1;
				this.textY = (this.padding << 1) + GraphicsUtil.getHeight(this.icon);
				break;
			}
			case 1: {
				// Icon right: the text starts at 0, and the icon follows it after one padding.
				this.imageX = this.font.getStringWidth(this.text) + this.padding;
				this.imageY = this.getHeight() - GraphicsUtil.getHeight(this.icon) >> 1;
				this.textX = 0;
				this.textY = this.getHeight() - this.font.getStringHeight(this.text) >> 1;
				break;
			}
			case 3: {
				this.imageX = this.getWidth() - GraphicsUtil.getWidth(this.icon) >> 1;
				this.imageY = this.padding + this.font.getStringHeight(this.text);
				this.textX = this.getWidth() - this.font.getStringWidth(this.text) >> 1;
				this.textY = 0;
				break;
			}
			}
		}
	}

	public final void paint(final Graphics g, final boolean isFocused) {
		// The translation is applied first and undone at the end, so coordinates below are
		// relative to the header. Layers are drawn in this order: fill colour, background image,
		// icon, text, border, then an overlay image.
		g.translate(this.translateX, this.translateY);
		// Fill priority is the selected colour when isFocused, then the focus colour when the
		// field is set, then the normal colour. A -1 colour passes to the next choice, and fills
		// stop one pixel short of the full width and height.
		if (isFocused && this.selectedBackgroundColor != -1) {
			g.setColor(GraphicsUtil.getColor(this.selectedBackgroundColor));
			if (this.cornerStyle == 1) {
				g.fillRoundRect(0, 0, this.getWidth() - 1,
						this.getHeight() - 1, 22, 22);
			} else {
				g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			}
		} else if (this.focused && this.focusBackgroundColor != -1) {
			g.setColor(GraphicsUtil.getColor(this.focusBackgroundColor));
			if (this.cornerStyle == 1) {
				g.fillRoundRect(0, 0, this.getWidth() - 1,
						this.getHeight() - 1, 22, 22);
			} else {
				g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			}
		} else if (this.normalBackgroundColor != -1) {
			g.setColor(GraphicsUtil.getColor(this.normalBackgroundColor));
			if (this.cornerStyle == 1) {
				g.fillRoundRect(0, 0, this.getWidth() - 1,
						this.getHeight() - 1, 22, 22);
			} else {
				g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			}
		}
		// The focused background image depends only on the focused field, not on the isFocused
		// argument; either image is centred.
		if (this.focusedBackground != null && this.focused) {
			GraphicsUtil.drawImage(g, this.focusedBackground,
					this.getWidth() - GraphicsUtil.getWidth(this.focusedBackground) >> 1,
					this.getHeight() - GraphicsUtil.getHeight(this.focusedBackground) >> 1);
		} else if (this.background != null) {
			GraphicsUtil.drawImage(g, this.background,
					this.getWidth() - GraphicsUtil.getWidth(this.background) >> 1,
					this.getHeight() - GraphicsUtil.getHeight(this.background) >> 1);
		}
		int ix = this.imageX;
		int iy = this.imageY;
		int tx = this.textX;
		int ty = this.textY;
		if (this.icon != null) {
			if (isFocused) {
				// The pressed and focused icon variants are drawn only when the base icon is set;
				// an unset variant falls back to the base icon.
				GraphicsUtil.drawImage(g, this.pressedIcon != null ? this.pressedIcon : this.icon, ix, iy);
			} else if (this.focused) {
				GraphicsUtil.drawImage(g, this.focusedIcon != null ? this.focusedIcon : this.icon, ix, iy);
			} else {
				GraphicsUtil.drawImage(g, this.icon, ix, iy);
			}
		}
		// The colour is set on the Font object itself before each draw, so it stays changed after
		// paint returns.
		if (this.font != null && this.text != null) {
			if (isFocused) {
				this.font.setColor(this.selectedTextColor);
				this.font.drawString(g, this.text, tx, ty, 0);
			} else if (this.focused) {
				this.font.setColor(this.focusedTextColor);
				this.font.drawString(g, this.text, tx, ty, 0);
			} else {
				this.font.setColor(this.normalTextColor);
				this.font.drawString(g, this.text, tx, ty, 0);
			}
		}
		// Borders are borderThickness nested rectangles, each one pixel further in. For example,
		// thickness 2 on a 70-wide header draws widths 69 and 67 starting at x 0 and 1.
		if (isFocused && this.selectedBorderColor != -1) {
			g.setColor(GraphicsUtil.getColor(this.selectedBorderColor));
			for (int i = 0; i < this.borderThickness; ++i) {
				if (this.cornerStyle == 1) {
					g.drawRoundRect(i, i, this.getWidth() - 1 - (i << 1),
							this.getHeight() - 1 - (i << 1), 22, 22);
				} else {
					g.drawRect(i, i, this.getWidth() - 1 - (i << 1),
							this.getHeight() - 1 - (i << 1));
				}
			}
		} else if (this.focused && this.focusBorderColor != -1) {
			g.setColor(GraphicsUtil.getColor(this.focusBorderColor));
			for (int i = 0; i < this.borderThickness; ++i) {
				if (this.cornerStyle == 1) {
					g.drawRoundRect(i, i, this.getWidth() - 1 - (i << 1),
							this.getHeight() - 1 - (i << 1), 22, 22);
				} else {
					g.drawRect(i, i, this.getWidth() - 1 - (i << 1),
							this.getHeight() - 1 - (i << 1));
				}
			}
		} else if (this.normalBorderColor != -1) {
			g.setColor(GraphicsUtil.getColor(this.normalBorderColor));
			for (int i = 0; i < this.borderThickness; ++i) {
				if (this.cornerStyle == 1) {
					g.drawRoundRect(i, i, this.getWidth() - 1 - (i << 1),
							this.getHeight() - 1 - (i << 1), 22, 22);
				} else {
					g.drawRect(i, i, this.getWidth() - 1 - (i << 1),
							this.getHeight() - 1 - (i << 1));
				}
			}
		}
		// Overlay images are drawn last and centred over the border: the pressed image when
		// isFocused, otherwise the focused image when the field is set.
		if (isFocused && this.pressedImage != null) {
			GraphicsUtil.drawImage(g, this.pressedImage,
					this.getWidth() - GraphicsUtil.getWidth(this.pressedImage) >> 1,
					this.getHeight() - GraphicsUtil.getHeight(this.pressedImage) >> 1);
		} else if (this.focused && this.focusedImage != null) {
			GraphicsUtil.drawImage(g, this.focusedImage,
					this.getWidth() - GraphicsUtil.getWidth(this.focusedImage) >> 1,
					this.getHeight() - GraphicsUtil.getHeight(this.focusedImage) >> 1);
		}
		// Undoes the translation so the caller's later drawing is not shifted.
		g.translate(-this.translateX, -this.translateY);
	}
}
