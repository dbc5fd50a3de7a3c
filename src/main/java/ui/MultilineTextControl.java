/*
 * Shows wrapped text in a control. The font wraps the text into lines sized to the inner area, and
 * paint draws those lines with an alignment built from two stored codes. deserialize reads the
 * text, font ids, color indexes and alignment codes from a stream in a fixed order, and it looks
 * fonts up by id in the image cache. A change to width, height or text re-wraps through
 * updateLines, which acts only once width, height, font and text are all set. The focus state
 * decides which font and color index paint and the size queries use.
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

public final class MultilineTextControl extends Control {
    private Font focusedFont;

    private Font font;

    private String text;

    private int horizontalAlignment;

    private int verticalAlignment;
    
    private int fontIndex;
    
    private int focusedFontIndex;

    private String[] lines;

    private int lineWidth;

    private int contentHeight;

    private int fontId;

    private int focusedFontId;

    private int lastIndex;
    

    public MultilineTextControl(int width) {
        super(width);
        focusedFontIndex =0;
        this.text = "";
        this.horizontalAlignment = 0;
        this.verticalAlignment = 0;
        this.fontId = -1;
        this.focusedFontId = -1;
        this.lastIndex = -1;
    }

    public MultilineTextControl() {
        this(-1);
    }

    /**
     * Re-wraps only when both sizes are positive and a font and text are present; otherwise lines
     * and contentHeight keep their earlier values, so paint returns early until the first wrap.
     * Content height is the font height times the line count; for example, 3 lines of a 12-pixel
     * font give 36. An inner width of 0 is stored as 100.
     */
    private void updateLines() {
        if (getWidth() > 0 && getHeight() > 0 && this.font != null && this.text != null) {
            this.lines = this.font.wrap(this.text, getInnerWidth(), getInnerHeight());
            this.lineWidth = getInnerWidth();
            if (this.lineWidth == 0) {
                this.lineWidth = 100;
            }
            this.contentHeight = this.font.getHeight() * this.lines.length;
        }
    }

    /**
     * The width and height setters both re-wrap right after the base class stores the new size, so
     * the lines follow the current inner area.
     */
    public final void setWidth(int width) {
        super.setWidth(width);
        updateLines();
    }

    public final void setHeight(int height) {
        super.setHeight(height);
        updateLines();
    }

    private void setFocusedFont(Font font) {
        if (font != null) {
            this.focusedFont = font;
        }
    }

    /**
     * Reports 50 while no active font exists; otherwise it reports the width stored by the last
     * wrap, which is the inner width, not the width of the widest line.
     */
    public final int getContentWidth() {
        if (getActiveFont() == null) {
            return 50;
        }
        return this.lineWidth;
    }

    /**
     * Reports 20 while no active font exists; otherwise it reports the height from the last wrap,
     * which stays 0 until a wrap happens.
     */
    public final int getContentHeight() {
        if (getActiveFont() == null) {
            return 20;
        }
        return this.contentHeight;
    }

    public final void applyTheme() {
        // The current theme is fetched but its result is not applied here.
        Theme.getCurrent();
        super.applyTheme();
    }
    
    /**
     * Chooses the plain or focused font by focus state and sets its color to the matching index,
     * turning a -1 index into 0 first. setColor changes the font object itself, so the size
     * queries also reset its color each time they call this.
     */
    private Font getActiveFont(){
        Font activeFont = null;
        if (!isFocused()) {
            activeFont = this.font;
            if(fontIndex == -1){
                fontIndex = 0;
            }
            if(activeFont!=null) {
                activeFont.setColor(fontIndex);
            }
        } else {
            activeFont = this.focusedFont;
            if(focusedFontIndex == -1){
                focusedFontIndex = 0;
            }
            if(activeFont!=null){
                activeFont.setColor(focusedFontIndex);
            }
        }
        return activeFont;
    }

    public final void paint(Graphics g) {
        Font activeFont = getActiveFont();

        if ((activeFont == null) || (this.lines == null)) {
            return;
        }
        // Horizontal code 2 maps to RIGHT, 1 to HCENTER and any other value to LEFT. Vertical code
        // 2 adds BOTTOM, 1 adds BASELINE, 0 adds TOP, and any other vertical code adds no vertical
        // flag.
        int align = Graphics.LEFT;
        if (this.horizontalAlignment == 2) {
            align = Graphics.RIGHT;
        } else if (this.horizontalAlignment == 1) {
            align = Graphics.HCENTER;
        }
        if (this.verticalAlignment == 2) {
            align |= Graphics.BOTTOM;
        } else if (this.verticalAlignment == 1) {
            align |= Graphics.BASELINE;
        } else if (this.verticalAlignment == 0) {
            align |= Graphics.TOP;
        }
        activeFont.drawLines(g, this.lines, 0, 0, getInnerWidth(), getInnerHeight(), align);
    }

    private void setText(String text) {
        this.text = text;
        updateLines();
    }

    public final String toString() {
        return "MultilineTextControl-" + getDebugName();
    }

    /**
     * Reads after the base fields: the text, then one signed byte each for the font id, focused
     * font id, color index, focused color index, and horizontal and vertical codes. The plain font
     * becomes the focused font only when none is held yet, and a focused page lookup that returns
     * null keeps it, because setFocusedFont ignores null. Closes the stream and returns null.
     */
    public final ByteArrayInputStream deserialize(ByteArrayInputStream stream)  throws IOException{
        super.deserialize(stream);

        setText(GraphicsUtil.readString(stream));
        
        this.fontId = GraphicsUtil.readSigned(stream, 1);
        this.font = ImageCache.getInstance().getPage(this.fontId);

        if (this.focusedFont == null) {
            setFocusedFont(this.font);
        }
        updateLines();
        
        this.focusedFontId = GraphicsUtil.readSigned(stream, 1);
        setFocusedFont(ImageCache.getInstance().getPage(this.focusedFontId));
        
        this.fontIndex = GraphicsUtil.readSigned(stream, 1);
        if(this.focusedFontIndex == -1){
            this.focusedFontIndex = this.fontIndex;
        }
        this.focusedFontIndex =  GraphicsUtil.readSigned(stream, 1);

        this.horizontalAlignment = GraphicsUtil.readSigned(stream, 1);
        this.verticalAlignment = GraphicsUtil.readSigned(stream, 1);

        stream.close();
        return null;
    }

    /**
     * Drops the fonts, text and lines; after this, updateLines does nothing and paint returns
     * early until new data is loaded.
     */
    public final void releaseResources() {
        super.releaseResources();
        this.font = null;
        this.text = null;
        this.lines = null;
        this.focusedFont = null;
    }

}
