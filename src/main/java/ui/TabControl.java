/*
 * Holds a row of tab headers above a body area; each tab is a TabPane that pairs a TabItem header
 * with a ChildControl body. Only the body at selectedIndex is painted and receives keys and
 * pointer events. The focused flag records whether the header row holds keyboard focus (true) or
 * the selected body does (false), and focusIndex marks the highlighted header. layout fits the
 * headers into a strip tabHeight tall and sizes every body to fill the space below it.
 */
package ui;

import com.garlevel.util.Serializer;

import app.ui.ChildControl;
import app.ui.ClassRegistry;
import app.ui.Control;
import app.ui.GraphicsUtil;
import app.ui.ItemGroup;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TabControl extends ItemGroup {
	private Vector tabs;
	private int selectedIndex;
	private boolean focused;
	/**
	 * Height of the header strip; layout only ever raises it, never lowers it.
	 */
	private int tabHeight;
	private int alignment;
	/**
	 * X of the first header, set by layout from alignment: 0 is left, 2 is centred, and any other
	 * value is right.
	 */
	private int startOffset;
	private int gap;
	private int focusIndex;

	public TabControl(int id) {
		super(id);
		this.tabs = new Vector();
		this.selectedIndex = 0;
		this.focused = false;
		this.tabHeight = 0;
		// New controls centre their headers until deserialize reads another alignment.
		this.alignment = 2;
		this.focusIndex = 0;
	}

	/**
	 * After the base update, each TabPane gets onActivate in list order.
	 */
	public final void update() {
		super.update();
		for (int i = 0; i < this.tabs.size(); ++i) {
			TabPane tab = (TabPane) this.tabs.elementAt(i);
			tab.onActivate();
		}
	}

	/**
	 * Gives null when selectedIndex is -1 or at or past the list size.
	 */
	private ChildControl getSelectedTab() {
		if (this.selectedIndex != -1
				&& this.selectedIndex < this.tabs.size()) {
			return this.getTabBody(this.selectedIndex);
		}
		return null;
	}

	private ChildControl getTabBody(final int index) {
		final TabPane tab = (TabPane) this.tabs.elementAt(index);
		return tab.tabs;
	}

	private TabItem getTabItem(final int index) {
		final TabPane tab = (TabPane) this.tabs.elementAt(index);
		return tab.header;
	}

	/**
	 * The selected body is drawn first, then the other headers, and the selected header last so it
	 * sits over its neighbours. A header is highlighted only when it is the focusIndex, the header
	 * row holds focus and the control itself is focused.
	 */
	public final void paint(final Graphics g) {
		if (this.selectedIndex != -1
				&& this.selectedIndex < this.tabs.size()) {
			this.getTabBody(this.selectedIndex).render(g);
		}

		for (int i = 0; i < this.tabs.size(); ++i) {
			final TabItem tab = this.getTabItem(i);
			if (this.selectedIndex != i) {
				tab.paint(g, i == this.focusIndex && this.focused && this.isFocused());
			}
		}

		if (this.selectedIndex != -1
				&& this.selectedIndex < this.tabs.size()) {
			final TabItem tab = this.getTabItem(this.selectedIndex);
			tab.paint(g, this.selectedIndex == this.focusIndex && this.focused
					&& this.isFocused());
		}
	}

	/**
	 * While the header row has focus, LEFT and RIGHT step through the tabs and wrap at both ends;
	 * for example, with 3 tabs, stepping back from 0 gives 2. DOWN hands focus to the body.
	 * Otherwise keys go to the body, and an unconsumed UP returns focus to the headers.
	 */
	public final boolean keyPressed(final int keyCode, final int gameAction) {
		if (this.focused && this.tabs.size() > 0) {
			int tabIndex = this.selectedIndex;

			// With no tab selected there is no body to hand focus to.
			if (gameAction == Canvas.DOWN && this.getSelectedTab() != null) {
				this.focused = false;
				this.getTabBody(this.selectedIndex).setFocus(true);
				return true;
			}

			if (gameAction == Canvas.LEFT) {
				--tabIndex;
				if (tabIndex < 0) {
					tabIndex = this.tabs.size() - 1;
				}
			} else if (gameAction == Canvas.RIGHT) {
				++tabIndex;
				if (tabIndex > this.tabs.size() - 1) {
					tabIndex = 0;
				}
			}

			// Any key other than LEFT or RIGHT leaves tabIndex unchanged and falls through to
			// return false. With selectedIndex -1, LEFT wraps -2 to the last tab and RIGHT gives
			// 0.
			if (this.selectedIndex != tabIndex) {
				this.setSelectedIndex(tabIndex);
				return true;
			}
		} else {
			if (this.selectedIndex != -1
					&& this.selectedIndex < this.tabs.size()) {
				final ChildControl tabBody = this.getTabBody(this.selectedIndex);
				boolean consumed = tabBody.keyPressed(keyCode, gameAction);
				// An UP the body did not use moves focus back to the header row and counts as
				// consumed.
				if (!consumed && gameAction == Canvas.UP) {
					consumed = true;
					this.getTabBody(this.selectedIndex).setFocus(false);
					this.focused = true;
				}
				return consumed;
			}
			return false;
		}

		return false;
	}

	public final boolean pointerPressed(final int x, final int y) {
		final int relX = x - this.getScreenX();
		final int relY = y - this.getScreenY();
		if (GraphicsUtil.contains(0, 0, this.getWidth(), this.tabHeight, relX,
				relY)) {
			// A press in the header strip only moves the highlight and header focus; the tab
			// itself changes on release.
			for (int i = 0; i < this.tabs.size(); ++i) {
				final TabItem tab = this.getTabItem(i);
				if (GraphicsUtil.contains(tab.getTranslateX(), 0, tab.getWidth(),
						this.tabHeight, relX, relY)) {
					this.focusIndex = i;
					this.focused = true;
					return true;
				}
			}
		} else if (GraphicsUtil.contains(0, this.tabHeight, this.getWidth(),
				this.getHeight() - this.tabHeight, relX, relY)) {
			this.focused = false;
			if (this.selectedIndex != -1
					&& this.selectedIndex < this.tabs.size()) {
				return this.getTabBody(this.selectedIndex).pointerPressed(relX, relY);
			}
		}
		return false;
	}

	public final boolean pointerReleased(final int x, final int y) {
		final int relX = x - this.getScreenX();
		final int relY = y - this.getScreenY();
		if (GraphicsUtil.contains(0, 0, this.getWidth(), this.tabHeight, relX,
				relY)) {
			for (int i = 0; i < this.tabs.size(); ++i) {
				final TabItem tab = this.getTabItem(i);
				// Releasing on an unselected header selects it; releasing on the selected one
				// returns false.
				if (i != this.selectedIndex
						&& GraphicsUtil.contains(tab.getTranslateX(), 0, tab.getWidth(),
								this.tabHeight, relX, relY)) {
					this.setSelectedIndex(i);
					return true;
				}
			}
		} else if (GraphicsUtil.contains(0, this.tabHeight, this.getWidth(),
				this.getHeight() - this.tabHeight, relX, relY)) {
			if (this.selectedIndex != -1
					&& this.selectedIndex < this.tabs.size()) {
				this.focused = false;
				return this.getTabBody(this.selectedIndex).pointerReleased(relX, relY);
			}
		}
		return false;
	}

	public final boolean pointerDragged(final int x, final int y) {
		final int relX = x - this.getScreenX();
		final int relY = y - this.getScreenY();
		// Only drags inside the body area below the strip reach the selected body.
		if (!GraphicsUtil.contains(0, 0, this.getWidth(), this.tabHeight, relX,
				relY)
				&& GraphicsUtil.contains(0, this.tabHeight, this.getWidth(),
						this.getHeight() - this.tabHeight, relX, relY)) {
			if (this.selectedIndex != -1
					&& this.selectedIndex < this.tabs.size()) {
				return this.getTabBody(this.selectedIndex).pointerDragged(relX, relY);
			}
		}
		return false;
	}

	/**
	 * Marks only the chosen header as focused and takes focus away from the new body, so the
	 * header row keeps it. It also moves the highlight to the same tab, and it leaves the focused
	 * flag unchanged.
	 */
	private void setSelectedIndex(final int tabIndex) {
		this.selectedIndex = tabIndex;

		for (int i = 0; i < this.tabs.size(); ++i) {
			final TabItem tab = this.getTabItem(i);
			if (tabIndex == i) {
				tab.setFocused(true);
			} else {
				tab.setFocused(false);
			}
		}

		if (this.selectedIndex != -1
				&& this.selectedIndex < this.tabs.size()) {
			this.getTabBody(this.selectedIndex).setFocus(false);
		}

		this.focusIndex = this.selectedIndex;
	}

	public final void setFocus(final boolean focus) {
		super.setFocus(focus);

		// With no tabs, or the index -1, there is no tab to pass the focus on to.
		if (this.getSelectedTab() == null) {
			return;
		}
		// The body gets focus only when the control gains focus while the header row does not hold
		// it; in every other case the body loses focus.
		if (focus && !this.focused) {
			this.getSelectedTab().setFocus(true);
		} else {
			this.getSelectedTab().setFocus(false);
		}
	}

	public final void onShow() {
		super.onShow();

		// Unselected bodies are shown first and the selected one last. Reapplying the selection
		// then syncs the header flags, and the header row takes keyboard focus.
		for (int i = 0; i < this.tabs.size(); ++i) {
			final Control control = this.getTabBody(i);
			if (i != this.selectedIndex) {
				control.onShow();
			}
		}

		if (this.tabs.size() > 0 && this.selectedIndex != -1) {
			this.getTabBody(this.selectedIndex).onShow();
			this.setSelectedIndex(this.selectedIndex);
		}

		this.focused = true;
	}

	public final void onHide() {
		super.onHide();
		for (int i = 0; i < this.tabs.size(); ++i) {
			final Control control = this.getTabBody(i);
			if (i != this.selectedIndex) {
				control.onHide();
			}
		}
		if (this.selectedIndex != -1
				&& this.selectedIndex < this.tabs.size()) {
			this.getTabBody(this.selectedIndex).onHide();
		}
	}

	public final void layout() {
		super.layout();
		int maxHeight = 0;
		int totalWidth = 0;
		for (int i = 0; i < this.tabs.size(); ++i) {
			final TabItem item = this.getTabItem(i);
			item.layout();
			if (maxHeight < item.getHeight()) {
				maxHeight = item.getHeight();
			}
			totalWidth += item.getWidth();
		}

		if (this.tabHeight < maxHeight) {
			this.tabHeight = maxHeight;
		}

		// Add gap space between tabs
		if (this.tabs.size() > 0) {
			// Worked example: headers 40, 50 and 30 wide with gap 5 total 130. At width 200 and
			// alignment 2, the row starts at (200 - 130) >> 1 = 35.
			totalWidth += this.gap * (this.tabs.size() - 1);
		}

		if (this.alignment == 2) {
			this.startOffset = (this.getWidth() - totalWidth) >> 1;
		} else if (this.alignment == 0) {
			this.startOffset = 0;
		} else {
			this.startOffset = this.getWidth() - totalWidth;
		}

		// Every body, not just the selected one, is sized to the full width and the height left
		// under the strip, then placed just below it.
		for (int i = 0; i < this.tabs.size(); ++i) {
			final Control control = this.getTabBody(i);
			control.setWidthMode(2);
			control.setHeightMode(2);
			control.setWidth(this.getWidth());
			control.setHeight(this.getHeight() - this.tabHeight);
			control.layout();
			control.setPosition(0, this.tabHeight);
		}

		for (int i = 0; i < this.tabs.size(); i++) {
			final TabItem tab = this.getTabItem(i);
			// A tab starts after the widths of all preceding tabs and their gaps
			int tabX = this.startOffset;
			for (int j = 0; j < i; j++) {
				tabX += this.getTabItem(j).getWidth();
			}
			if (i > 0) {
				// Continuing the example, the headers land at x 35, 80 and 135.
				tabX += this.gap * i;
			}
			tab.setTranslateX(tabX);
			// Shorter headers are pushed down so all of them share the strip's bottom edge.
			tab.setTranslateY(this.tabHeight - tab.getHeight());
		}
	}

	public final int getCount() {
		return this.tabs.size();
	}

	public final int getActiveCount() {
		return this.tabs.size();
	}

	public final int getFocusIndex() {
		return this.focusIndex;
	}

	public final void clear() {
		this.tabs.removeAllElements();
	}

	public final Control getItem(final int index) {
		return (Control) this.tabs.elementAt(index);
	}

	public final int getScrollX() {
		return 0;
	}

	public final int getScrollY() {
		return 0;
	}

	public final int indexOf(final Control control) {
		return this.tabs.indexOf(control);
	}

	/**
	 * The focus argument is ignored; the index simply becomes the selection.
	 */
	public final void setItemActive(final int index, final boolean focus) {
		this.setSelectedIndex(index);
	}

	public final void releaseResources() {
		for (int i = 0; i < this.tabs.size(); ++i) {
			this.getTabBody(i).releaseResources();
		}
	}

	/**
	 * The tab list is replaced by what Serializer reads, and each pane gets this control as its
	 * parent before the selection, alignment and gap are read. Unlike the other controls here,
	 * this method leaves the stream open and returns it.
	 */
	public final ByteArrayInputStream deserialize(final ByteArrayInputStream stream)
			throws IOException {
		super.deserialize(stream);
		this.tabs = Serializer.deserialize(
				stream, ClassRegistry.getInstance());
		for (int i = 0; i < this.tabs.size(); ++i) {
			((TabPane) this.tabs.elementAt(i)).setParent(this);
		}
		// The selection is a signed byte, so -1 for no selected tab can be stored.
		this.selectedIndex = GraphicsUtil.readSigned(stream, 1);
		this.alignment = GraphicsUtil.readUnsigned(stream, 1);
		this.gap = GraphicsUtil.readSigned(stream, 2);
		return stream;
	}

	public final String toString() {
		return new StringBuffer().append("TabControl: ").append(this.getId())
				.toString();
	}
}
