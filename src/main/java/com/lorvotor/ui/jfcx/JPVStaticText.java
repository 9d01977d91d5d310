/*
 * Presents text like a label on top of JPVEdit. init0 enables mouse events and adjusts stateFlags,
 * and the constructor makes it transparent and borderless with a 3D text color. The LAF setters
 * take color and font from UIManager Label entries, and the component never takes keyboard focus.
 */
package com.lorvotor.ui.jfcx;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class JPVStaticText extends JPVEdit {

	protected void init0() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		stateFlags = (stateFlags & 0x7fffffc) | 0xb0080;
		updateUI();
	}

	public JPVStaticText(String s,boolean laf) {
		super(s,laf);

		setText3DColor(Color.white);
		setOpaque(false);
		styleFlags |= 0x200000;
		borderStyle = 0;

		if(!laf) {
			setFont(new Font("SansSerif",Font.BOLD,12));
			setHorizontal3D(1);
			setVertical3D(1);
		}
	}
	
	public JPVStaticText(String s) { this(s,true); }
	public JPVStaticText() { this(null,true); }

	/**
	 * With b false, nothing changes unless getLAF_Colors() is true; in that case the foreground
	 * falls back to black.
	 */
	public void setLAF_Colors(boolean b) {
		Color c = null;
		if(b) {
			styleFlags &= ~0x100000;
			c = UIManager.getColor("Label.foreground");
		}
		else if(!getLAF_Colors()) {
			return;
		}
		else {
			styleFlags |= 0x100000;
		}
		setForeground(c == null ? Color.black : c);
	}

	public void setLAF_Borders(boolean b) { }

	public void setLAF_Font(boolean b) {
		if(b) {
			cellSide = 0;
			styleFlags &= ~0x400000;
			Font f = UIManager.getFont("Label.font");
			setFont(f == null ? new Font("SansSerif",Font.BOLD,12) : f);
		}
		else {
			styleFlags |= 0x400000;
		}
	}

	public boolean isFocusTraversable() { return false; }
}
