/*
 * Draws a single line of text in one of two fonts, chosen by focus, placed inside the inner area
 * by horizontal and vertical alignment codes. The size queries measure the text with the active
 * font plus padding, and paint uses those sizes to work out its offset. deserialize reads the
 * text, font ids, color indexes and alignment codes in a fixed order and resolves the fonts
 * through the image cache.
 */
package ui;

import gfx.Font;

import app.ui.Control;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;
import app.ui.Theme;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TextControl extends Control {
    private Font focusedFont;

    private Font font;

    private String text;

    private int horizontalAlign;

    private int verticalAlign;

    private int fontIndex;

    private int focusedFontIndex;

    private int fontId;

    private int focusedFontId;

    private int cachedHeight;

    public TextControl() {
        this(-1);
    }

    public TextControl(int width) {
         super(width);
         this.text = "";
         this.horizontalAlign = 0;
         this.verticalAlign = 0;
         this.fontIndex = 0;
         this.focusedFontIndex = 0;
        this.fontId = -1;
        this.focusedFontId = -1;
        this.cachedHeight = -1;
    }

    /**
     * Reports 50 without an active font; otherwise it returns the text width in the active font
     * plus left and right padding. For example, 40 pixels of text with 2 pixels of padding on each
     * side gives 44.
     */
    public final int getContentWidth() {
        if (getActiveFont() == null) {
            return 50;
        }
        return getActiveFont().getStringWidth(this.text)+getPaddingLeft() +getPaddingRight();
    }
    
    private void setFocusedFont(Font font){
        if(font!= null){
            this.focusedFont=font;
        }
    }

    /**
     * Reports 20 without an active font; otherwise it returns one font height plus top and bottom
     * padding.
     */
    public final int getContentHeight() {
        if (getActiveFont() == null) {
            return 20;
        }
        return getActiveFont().getHeight() + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Chooses the font by focus and sets its color to the matching index, treating -1 as 0. The
     * size queries and paint all go through here, so each call sets the font's color again.
     */
    private Font getActiveFont() {
        Font activeFont = null;
        if (!isFocused()) {
            activeFont = this.font;
            if (this.fontIndex == -1) {
                this.fontIndex = 0;
            }
            if (activeFont != null) {
                activeFont.setColor(this.fontIndex);
            }
        } else {
            activeFont = this.focusedFont;
            if (this.focusedFontIndex == -1) {
                this.focusedFontIndex = 0;
            }
            if (activeFont != null) {
                activeFont.setColor(this.focusedFontIndex);
            }
        }

        return activeFont;
    }

    public final void paint(Graphics g) {
        int x = 0;
        int y = 0;

        Font activeFont = getActiveFont();
        if (activeFont == null) {
            return;
        }

        // Code 2 right-aligns, code 1 centers by halving the spare space with a shift, and any
        // other code leaves the offset at 0. For example, an inner width of 100 and a content
        // width of 44 give x = 56 or 28. The content size includes padding, and the offset goes
        // negative when the content is larger than the inner area.
        if (this.horizontalAlign == 2) {
            x = getInnerWidth() - getContentWidth();
        } else if (this.horizontalAlign == 1) {
            x = (getInnerWidth() - getContentWidth()) >> 1;
        }

        if (this.verticalAlign == 2) {
            y = getInnerHeight() - getContentHeight();
        } else if (this.verticalAlign == 1) {
            y = (getInnerHeight() - getContentHeight()) >> 1;
        }

        activeFont.drawString(g, this.text, x, y, Graphics.LEFT | Graphics.TOP);

    }

    /**
     * Only stores the text; the sizes are measured again on each query, so nothing else needs
     * updating.
     */
    public final void setText(String text) {
        this.text = text;
    }

    public final String toString() {
        return "TextControl- " + getDebugName();
    }

    /**
     * Reads after the base fields: the text, then one signed byte each for the font id, focused
     * font id, color index, focused color index, and horizontal and vertical codes. The plain font
     * becomes the focused font only when none is held yet, and a null focused page keeps it.
     * Closes the stream and returns null.
     */
    public final ByteArrayInputStream deserialize(ByteArrayInputStream stream) throws IOException {
        super.deserialize(stream);

        setText(GraphicsUtil.readString(stream));
        this.fontId = GraphicsUtil.readSigned(stream, 1);
        this.font = ImageCache.getInstance().getPage(this.fontId);

        if (this.focusedFont == null) {
            setFocusedFont(this.font);
        }
        this.focusedFontId = GraphicsUtil.readSigned(stream, 1);
        setFocusedFont(ImageCache.getInstance().getPage(this.focusedFontId));


        this.fontIndex = GraphicsUtil.readSigned(stream, 1);
        if(this.focusedFontIndex == -1){
            this.focusedFontIndex = this.fontIndex;
        }
        this.focusedFontIndex = GraphicsUtil.readSigned(stream, 1);

        this.horizontalAlign = GraphicsUtil.readSigned(stream, 1);
        this.verticalAlign = GraphicsUtil.readSigned(stream, 1);
        stream.close();
        return null;
    }

    public final void applyTheme() {
        // The current theme is fetched but its result is not applied here.
        Theme.getCurrent();
        
        super.applyTheme();
    }

    /**
     * Drops the fonts and text; with no font, paint returns early and the sizes fall back to 50 by
     * 20.
     */
    public final void releaseResources() {
        super.releaseResources();
        this.font = null;
        this.text = null;
        this.focusedFont = null;
    }

}
