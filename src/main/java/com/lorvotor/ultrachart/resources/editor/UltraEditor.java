/*
 * Base for the chart property editors: a null-layout JPanel that serves as its own custom editor
 * under java.beans.PropertyEditor. It keeps the edited value and fires PropertyChangeEvents named
 * by m_propName to its own listener list. It builds Java initialization strings from each
 * subclass's getInitParam. ch lazily creates a preview chart with demo data and places it at
 * m_rect, so subclasses set m_rect before calling it.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UltraEditor extends JPanel implements PropertyEditor {
	
	String[] m_enums;
	String m_propName;
	Object m_value, m_valueOld;
	static final Border m_clrB = new BevelBorder(BevelBorder.LOWERED, Color.white, Color.lightGray, Color.gray, Color.darkGray);
	/**
	 * Flags in m_chart that choose how ch maps the source chart's type; MASK_TYPE extracts one
	 * byte-wide type.
	 */
	static final int MASK_TYPE = 0xff, SYNC_TYPE = 1 << 24, MIN_TYPE = 1 << 28;
	static final int SECOND = 8, CURRENT = 16;
	private transient JFCChart m_ch; 
	Rectangle m_rect;
	int m_chart = 0;
	/**
	 * Demo table index for the preview data: 0 uses a Y tick interval of 4, positive values use 25
	 * on every axis, and negative values use 5.
	 */
	int m_data = 4;
	private Vector m_lsnr;
	
	public UltraEditor() { 
		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | 
		 			 AWTEvent.MOUSE_MOTION_EVENT_MASK);
		setLayout(null);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}
	
	/**
	 * Creates the preview chart on first use and reattaches it to this panel on every call. When o
	 * is a ChartAppearance with an owning component, that component's appearance is copied into
	 * the preview, and for a JFCChart owner its chart type is carried over.
	 */
	JFCChart ch(Object o) { 
		if(m_ch == null) {
			m_ch = new JFCChart();
			m_ch.getColorAppearance().setAntialias(false);
			m_ch.getData().setDataSource(DemoTable.table(m_data));
			m_ch.getTitleTop().setText("Contoso Design");
			m_ch.getTitleBottom().setVisible(false); 
			if(m_data == 0) {
				m_ch.getAxis().getY().setTickmarkInterval(4); 
			} else {
				int i = m_data > 0 ? 25 : 5;
				m_ch.getAxis().getX().setTickmarkInterval(i); 
				m_ch.getAxis().getY().setTickmarkInterval(i); 
				m_ch.getAxis().getZ().setTickmarkInterval(i);	  
			}
			m_ch.getAxis().getX().setExtent(-1);
			m_ch.getAxis().getY().setExtent(-1);
		}
		validateParent(m_ch);
		if(o instanceof ChartAppearance && 
		  (o = ((ChartAppearance)o).getComponent()) != null) {			
			m_ch.getColorAppearance().copy(((IChartComponent)o).getChartAppearance(6)); 	
			if(o instanceof JFCChart) {
				int t = ((JFCChart)o).getChartType();
				// low byte of m_chart: default chart type, second byte: 3D alternative
				if((m_chart & (SYNC_TYPE | MIN_TYPE)) != 0) {
					int t1 = m_chart & MASK_TYPE;
					int t2 = (m_chart >> 8) & MASK_TYPE;
					if(!ChartType.is3D(t2)) t2 = -1;
					// With MIN_TYPE the type is raised to at least t1, so t1 5 turns a source type
					// 3 into 5 and leaves 7 as it is. With SYNC_TYPE, a type other than t1 or t2
					// becomes t2 when both it and t2 are 3D, and t1 otherwise; t2 is -1 when it
					// isn't 3D, so it never matches.
					if((m_chart & MIN_TYPE) != 0) {
						if(t < t1) t = t1;
					} else if((m_chart & SYNC_TYPE) != 0) {
						if(t != t1 && t != t2) t = ChartType.is3D(t) && 
									ChartType.is3D(t2) ? t2 : t1;
					}
				}
				m_chart |= t << 16;
				m_ch.setChartType(t);  
			}
		}
		return m_ch;
	}
	
	/**
	 * Moves the preview out of any other container into this panel at m_rect, and does nothing
	 * when it is already here.
	 */
	void validateParent(JFCChart chart) {
		Container c = m_ch.getParent();
		if(c == this) return;
		if(c != null) c.remove(m_ch);
		m_ch.setBounds(m_rect);
		add(m_ch);
	}
	
	public void setValue(Object o) {
		// The same instance or an equal value is ignored and fires no event; otherwise the old
		// value is kept for the event.
		if(o == m_value) return;
		if(o != null && o.equals(m_value)) return;
		m_valueOld = m_value;
		m_value = o;
		firePropertyChange();
	}

	public void setAsText(String s) {}
	
	public String getJavaInitializationString() {
		int i, iLen;
		// No value gives an empty string, and an appearance that reports it shouldn't be
		// serialized gives the literal null.
		if(m_value == null) return "";
		if(m_value instanceof ChartAppearance && 
		  !((ChartAppearance)m_value).shouldSerialize()) return "null";
		String s = m_value.getClass().toString();
		iLen = s.length();
		// Scans Class.toString() backward, so "class com.a.Foo" gives com.a.Foo. The scan stops
		// just after the space, and any character that isn't a letter, digit or dot, such as the $
		// in a nested name, cuts the end off there.
		for(i = iLen; --i > 0; ) {
			if(!Character.isLetterOrDigit(s.charAt(i)) && 
				 s.charAt(i) != '.') iLen = i;
			if(s.charAt(i - 1) == ' ') break;
		} 
		return "new " + s.substring(i, iLen) +	"(" + getInitParam() + ")";	
	}
	
	String getInitParam() { return getAsText(); }
	
	public Object getValue() { return m_value; }
	public boolean isPaintable() { return false; }
	public void paintValue(Graphics g, Rectangle rectangle) {}
	public String getAsText() { return m_value + ""; }
	public String[] getTags() { return m_enums; }
	public Component getCustomEditor() { return this; }
	public boolean supportsCustomEditor() { return true; }
	
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		if(m_lsnr == null) m_lsnr = new Vector();
		m_lsnr.addElement(l);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		if(m_lsnr != null) m_lsnr.removeElement(l);
	}
	
	public void firePropertyChange() {
		Vector copy;
		synchronized(this) {
			if(m_lsnr == null) return;
			// Dispatches to a copy taken under the lock, so listeners can add or remove listeners
			// during delivery without affecting this round.
			copy = (Vector)m_lsnr.clone();
		}
		PropertyChangeEvent e = new PropertyChangeEvent(this, m_propName, 
													    m_valueOld, m_value);
		for(int i = 0; i < copy.size(); i++)
			((PropertyChangeListener)copy.elementAt(i)).propertyChange(e);
	}
	
	/**
	 * Reads an int from txt and clamps it to min..max. An in-range value returns without touching
	 * the field, an out-of-range one is written back clamped, and unparsable text is replaced by
	 * val. With range 0..7, "9" becomes 7, and "abc" with val 3 becomes 3.
	 */
	static int validate(JTextField txt, int val, int min, int max) {
		try {
			val = Integer.valueOf(txt.getText()).intValue();
			if(val < min) val = min;
			else if(val > max) val = max;
			else return val;
		} catch(Exception e) {}
		txt.setText(String.valueOf(val));
		return val;
	} 
	
	/**
	 * Same rule for doubles.
	 */
	static double validate(JTextField txt, double val, double min, double max) {
		try {
			val = Double.valueOf(txt.getText()).doubleValue();
			if(val < min) val = min;
			else if(val > max) val = max;
			else return val;
		} catch(Exception e) {}
		txt.setText(String.valueOf(val));
		return val;
	} 
	
	public void addNotify() {
		Component c = this;
		super.addNotify();
		// Walks up to the nearest enclosing Dialog or Frame and makes it non-resizable, stopping
		// at the first one found.
		while((c = c.getParent()) != null) {
			if(c instanceof Dialog) {
				((Dialog)c).setResizable(false);
				break;
			}
			if(c instanceof Frame) {
				((Frame)c).setResizable(false);
				break;
			}
		}
	}
	
	/**
	 * Hooks for subclasses; TooltipEditor overrides change to rebuild its value.
	 */
	void change(Spin src) {}
	
	void fontChanged(FontEditor src) {}
	
	/**
	 * "r, g, b" text, or empty for null.
	 */
	public static String toString1(Color c) {
		return c == null ? "" : String.valueOf(c.getRed()) + ", " + 
			c.getGreen() + ", " + c.getBlue();
	}
	
	/**
	 * Java source for the color, or null, as used in initialization strings.
	 */
	public static String toString2(Color c) {
		return c == null ? "null" : "new java.awt.Color(" + c.getRed() + 
				"," + c.getGreen() + "," + c.getBlue() + ")";
	}		   

	/**
	 * A Java string literal of s, with backslashes and double quotes escaped.
	 */
	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
	
}
