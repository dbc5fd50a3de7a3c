/*
 * Draws a progress bar inside the control's inner area. It is either a fill whose width follows
 * value over maxValue or, in animation mode 1, a short segment that moves by step pixels on each
 * paint and wraps back to the start. The fill uses a color, a tiled image, or both. deserialize
 * sets the mode, color, image, maximum, segment ratio and step from a stream.
 */
package ui;

import app.ui.Control;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBarControl extends Control {

    private int maxValue = 100;

    private int value = 50;

    private int fillColor;

    private Image fillImage;

    private int offset;

    private int ratioPercent;

    private int step;

    private int imageId;

    private int animationMode;

    public ProgressBarControl(int width) {
        super(width);
        this.fillColor = -1;
        this.ratioPercent = 4;
        this.step = 1;
        this.imageId = -1;
    }

    /**
     * Saves the clip first because both branches narrow it with clipRect; the saved rectangle is
     * put back before each return.
     */
    public final void paint(Graphics g) {
        int prevX = g.getClipX();
        int prevY = g.getClipY();
        int prevW = g.getClipWidth();
        int prevH = g.getClipHeight();

        if (this.animationMode == 1) {
            g.clipRect(0, 0, getInnerWidth(), getInnerHeight());

            // The segment width is ratioPercent of the inner width, with a floor of 3. For
            // example, 4 percent of 120 gives 4, and 4 percent of 50 gives 2, which is raised to
            // 3.
            int pos = (getInnerWidth() * this.ratioPercent) / 100;
            if (pos < 3) {
                pos = 3;
            }
            // The segment is clipped and filled at the offset it had before it advances.
            g.clipRect(this.offset, 0, pos, getInnerHeight());
            int i = this.offset;
            // offset advances by step on each paint and drops to 0 once it passes the inner width,
            // so the segment sweeps left to right again and again; repainting is what drives the
            // animation.
            this.offset = i + this.step;
            if (this.offset > getInnerWidth()) {
                this.offset = 0;
            }

            if (this.fillColor != -1) {
                g.setColor(GraphicsUtil.getColor(this.fillColor));
                g.fillRect(i, 0, pos, getInnerHeight());
            }

            if (this.fillImage != null) {
                drawTiled(g, i, 0, pos, getInnerHeight(), this.fillImage);
            }
            
            g.setClip(prevX, prevY, prevW, prevH);
            return;
        }
        
        // The fill width is value as a whole percent of maxValue, then that percent of the inner
        // width. For example, 50 of 100 over 200 pixels gives 50 percent and a 100-pixel fill.
        // Both divisions truncate, and maxValue must not be 0 because it is the divisor.
        int percentage = (this.value * 100) / this.maxValue;
        this.offset = (getInnerWidth() * percentage) / 100;
        
        g.clipRect(0, 0, this.offset, getInnerHeight());

        if (this.fillColor != -1) {
            g.setColor(GraphicsUtil.getColor( this.fillColor));
            g.fillRect(0, 0, this.offset, getInnerHeight());
        }

        if (this.fillImage != null) {
            drawTiled(g, 0, 0, this.offset, getInnerHeight(), this.fillImage);
        }
        g.setClip(prevX, prevY, prevW, prevH);
    }

    /**
     * Tiles the image from x across and from 0 down, stepping by the image size and going one tile
     * past the area in each direction, and relies on the caller's clip to cut off the excess. For
     * example, x 0, width 100 and a 30-pixel tile draw columns at 0, 30, 60, 90 and 120.
     */
    private static void drawTiled(Graphics g, int x, int y, int tiledWidth, int height, Image image) {
        int tw = GraphicsUtil.getWidth(image);
        int dw = x + tiledWidth + tw;
        int widthToPaint = GraphicsUtil.getWidth(image);

        int th = GraphicsUtil.getHeight(image);
        int dh = height + th;
        int heightToPaint = GraphicsUtil.getHeight(image);

        for (int ix = x; ix <= dw; ix += widthToPaint) {
            for (int iy = 0; iy <= dh; iy += heightToPaint) {
                GraphicsUtil.drawImage(g, image, ix, iy);
            }
        }
    }

    /**
     * A theme change restarts the animated segment at the left edge.
     */
    public final void applyTheme() {
        super.applyTheme();
        this.offset = 0;
    }

    /**
     * Reads after the base fields: a one-byte mode, an int color, a two-byte image id resolved
     * through the image cache, a two-byte maximum, then a one-byte ratio and a one-byte step.
     * Closes the stream and returns null.
     */
    public final ByteArrayInputStream deserialize(ByteArrayInputStream stream) throws IOException {
        super.deserialize(stream);
        this.animationMode = GraphicsUtil.readSigned(stream, 1);
        this.fillColor = GraphicsUtil.readSignedInt(stream);
        this.imageId = GraphicsUtil.readUnsigned(stream, 2);
        this.fillImage = ImageCache.getInstance().getImage(this.imageId);
        this.maxValue = GraphicsUtil.readSigned(stream, 2);
        this.ratioPercent = GraphicsUtil.readSigned(stream, 1);
        this.step = GraphicsUtil.readSigned(stream, 1);

        stream.close();
        return null;
    }

}
