/*
 * Combines a tab header with one child control that holds the tabs, and presents itself to the
 * group code as a group of exactly one item. Layout sizes the header first and then places the
 * child below it in the remaining height. The child is created only in deserialize, so the methods
 * that use it need deserialize to have run first. Painting draws the header and then the child.
 */
package ui;

import app.ui.ChildControl;
import app.ui.ClassRegistry;
import app.ui.Control;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;
import app.ui.ItemGroup;

import com.garlevel.util.ControlFactory;

import errors.InvalidIndexException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TabPane extends ItemGroup  {

	/**
	 * The single child, built by the control factory in deserialize and given this pane as its
	 * parent. Activation, hiding, clearing and painting are passed on to it.
	 */
	ChildControl tabs;

	/**
	 * The header drawn at the top; its height decides where the child starts and how tall it is.
	 */
	TabItem header;

    public TabPane(int width) {
        super(width);
        this.header = new TabItem();
    }

    public final void onActivate() {
        super.onActivate();
        this.tabs.onActivate();
    }

    /**
     * The header must be laid out before its height is read. The child gets the full width, the
     * height left below the header (for example, 200 minus a 30-pixel header gives 170), and the
     * header height as its second margin value.
     */
    public final void layout() {
        super.layout();

        this.header.layout();

        this.tabs.setOrientation(2);
        this.tabs.setAlignment(2);
        this.tabs.setWidth(getWidth());
        this.tabs.setHeight(getHeight() - this.header.getHeight());
        this.tabs.setMargin(0, this.header.getHeight());
        this.tabs.layout();
    }

    /**
     * The index queries treat the pane as holding only the child, at index 0; any other index, or
     * any control other than the child, raises InvalidIndexException.
     */
    public final int getCount() {
        return 1;
    }

    public final int getFocusIndex() {
        return 0;
    }

    public final int getSelectedIndex() {
        return 0;
    }

    public final Control getItem(int index) {
        if (index == 0) {
            return this.tabs;
        }
        throw new InvalidIndexException();
    }

    public final int indexOf(Control control) {
        if (control.equals(this.tabs)) {
            return 0;
        }
        throw new InvalidIndexException();
    }

    public final void setItemActive(int index, boolean selected) {
    }

    public final int getActiveCount() {
        return 1;
    }

    public final void clear() {
        this.tabs.clear();
    }

    public final void onHide() {
        this.tabs.onHide();
    }

    /**
     * The header is painted in its unfocused state (false), and the child is rendered after it.
     */
    public final void paint(Graphics g) {
        this.header.paint(g, false);
        this.tabs.render(g);
    }

    /**
     * Reads the header settings after the base fields in a fixed order. Several two-byte values
     * are stored through a header setter and read back at once as image ids, so each setter pair
     * fixes both the stream order and which header image that id feeds.
     */
    public final ByteArrayInputStream deserialize(ByteArrayInputStream stream) throws IOException {
        super.deserialize(stream);

        this.header.setText(GraphicsUtil.readString(stream));
        this.header.setTopMargin(GraphicsUtil.readSigned(stream, 1));
        // The one-byte value just stored as the top margin is also the page id used for the header
        // font.
        this.header.setFont(ImageCache.getInstance().getPage(this.header.getTopMargin()));
        this.header.setNormalTextColor(GraphicsUtil.readSigned(stream, 1));
        this.header.setFocusedTextColor(GraphicsUtil.readSigned(stream, 1));
        this.header.setSelectedTextColor(GraphicsUtil.readSigned(stream, 1));
        this.header.setNormalBorderColor(GraphicsUtil.readSignedInt(stream));
        this.header.setFocusBorderColor(GraphicsUtil.readSignedInt(stream));
        this.header.setNormalBackgroundColor(GraphicsUtil.readSignedInt(stream));
        this.header.setFocusBackgroundColor(GraphicsUtil.readSignedInt(stream));
        this.header.setSelectedBorderColor(GraphicsUtil.readSignedInt(stream));
        this.header.setSelectedBackgroundColor(GraphicsUtil.readSignedInt(stream));
        this.header.setGap(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setBackground(ImageCache.getInstance().getImage(this.header.getGap()));
        this.header.setBgColorIndex(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setFocusedBackground(ImageCache.getInstance().getImage(this.header.getBgColorIndex()));
        this.header.setLineSpacing(GraphicsUtil.readUnsigned(stream, 2));
        ImageCache.getInstance().getImage(this.header.getLineSpacing());
        this.header.setTextColorIndex(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setFocusedImage(ImageCache.getInstance().getImage(this.header.getTextColorIndex()));
        this.header.setFocusedTextColorIndex(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setPressedImage(ImageCache.getInstance().getImage(this.header.getFocusedTextColorIndex()));
        this.header.setTextAlign(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setIcon(ImageCache.getInstance().getImage(this.header.getTextAlign()));
        this.header.setIconAlign(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setFocusedIcon(ImageCache.getInstance().getImage(this.header.getIconAlign()));
        this.header.setTextDirection(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setPressedIcon(ImageCache.getInstance().getImage(this.header.getTextDirection()));
        this.header.setAlignment(GraphicsUtil.readSigned(stream, 1));
        this.header.setPadding(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setCornerStyle(GraphicsUtil.readSigned(stream, 1));
        this.header.setLayoutType(GraphicsUtil.readSigned(stream, 1));
        this.header.setPaddingX(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setPaddingY(GraphicsUtil.readUnsigned(stream, 2));
        this.header.setContentWidth(GraphicsUtil.readSigned(stream, 2));
        this.header.setContentHeight(GraphicsUtil.readSigned(stream, 2));
        // Two booleans are consumed and not kept, so the child data that follows starts past them.
        GraphicsUtil.readBoolean(stream);
        GraphicsUtil.readBoolean(stream);

        ClassRegistry.getChildClassId();

        // The child is built from the rest of the same stream using the registered child class id.
        // Unlike the leaf controls, this method returns the stream still open.
        this.tabs = (ChildControl) ControlFactory.createControl(stream, ClassRegistry.getChildClassId());
        this.tabs.setParent(this);
        return stream;
    }

    public final String toString() {
        return "TabPane: " + getDebugName();
    }
}
