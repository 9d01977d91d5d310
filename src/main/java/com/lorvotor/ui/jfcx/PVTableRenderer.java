package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer of JPVTable. Draws a cell by its type (JPVTable's constants): text, numbers and
 * dates formatted for the locale, a check box, an icon, or a button-like cell in the column
 * header's look. The font, border and colours set here win over the table's; null follows the
 * table, or for BUTTON the look-and-feel's TableHeader values.
 */
public class PVTableRenderer implements TableCellRenderer, Serializable
{
	static final Border NO_FOCUS = new EmptyBorder(1, 1, 1, 1);

	int m_type;
	Font m_font;
	Border m_bdr;
	Color m_clrF;
	Color m_clrB;
	Locale m_loc;
	JComponent m_comp;

	// The format of m_type for m_fmtLoc, built on first use.
	transient Format m_fmt;
	transient Locale m_fmtLoc;

	public PVTableRenderer(int type)
	{
		m_type = type;
		if (type == JPVTable.BOOLEAN)
		{
			JCheckBox b = new JCheckBox();
			b.setHorizontalAlignment(SwingConstants.CENTER);
			b.setBorderPainted(true);
			m_comp = b;
		}
		else
		{
			JLabel l = new JLabel();
			// Numbers are right aligned; icons, characters and buttons centred.
			l.setHorizontalAlignment(type >= JPVTable.LONG && type <= JPVTable.CURRENCY
				? SwingConstants.RIGHT
				: type == JPVTable.ICON || type == JPVTable.BUTTON || type == JPVTable.CHARACTER
				? SwingConstants.CENTER
				: SwingConstants.LEFT);
			m_comp = l;
		}
		m_comp.setOpaque(true);
	}

	public void setFont(Font f)
	{
		m_font = f;
	}
	public Font getFont()
	{
		return m_font;
	}
	public void setBorder(Border b)
	{
		m_bdr = b;
	}
	public Border getBorder()
	{
		return m_bdr;
	}
	public void setForeground(Color c)
	{
		m_clrF = c;
	}
	public Color getForeground()
	{
		return m_clrF;
	}
	public void setBackground(Color c)
	{
		m_clrB = c;
	}
	public Color getBackground()
	{
		return m_clrB;
	}
	/**
	 * Sets the locale of numbers and dates; null follows the table's locale.
	 */
	public void setLocale(Locale loc)
	{
		m_loc = loc;
	}

	public Component getTableCellRendererComponent(
		JTable t,
		Object v,
		boolean sel,
		boolean foc,
		int row,
		int col)
		{
		Color f = m_clrF;
		Color b = m_clrB;
		Font font = m_font;
		Border bdr = m_bdr;

		if (m_type == JPVTable.BUTTON)
		{
			// A button cell looks like a column header and shows no selection.
			if (f == null)
			{
				f = UIManager.getColor("TableHeader.foreground");
			}
			if (b == null)
			{
				b = UIManager.getColor("TableHeader.background");
			}
			if (font == null)
			{
				font = UIManager.getFont("TableHeader.font");
			}
			if (bdr == null)
			{
				bdr = UIManager.getBorder("TableHeader.cellBorder");
			}
		}
		else if (t != null)
		{
			if (sel)
			{
				f = t.getSelectionForeground();
				b = t.getSelectionBackground();
			}
			else if (b == null && t instanceof JPVTable)
			{
				// Rows alternate in bands of Background2Delta rows: with 2, rows 2, 3, 6, 7... take
				// Background2. A delta of 0 keeps one background.
				int i = ((JPVTable)t).getBackground2Delta();
				if (i > 0 && (row / i) % 2 == 1)
				{
					b = ((JPVTable)t).getBackground2();
				}
			}
			if (foc)
			{
				Color c;
				// As in Swing, the focus colours mark a focus cell that is not selected.
				if (!sel && t.isCellEditable(row, col))
				{
					c = t instanceof JPVTable
						? ((JPVTable)t).getFocusCellForeground()
						: UIManager.getColor("Table.focusCellForeground");
					if (c != null)
					{
						f = c;
					}
					c = t instanceof JPVTable
						? ((JPVTable)t).getFocusCellBackground()
						: UIManager.getColor("Table.focusCellBackground");
					if (c != null)
					{
						b = c;
					}
				}
				if (bdr == null)
				{
					bdr = t instanceof JPVTable
						? ((JPVTable)t).getFocusCellBorder()
						: UIManager.getBorder("Table.focusCellHighlightBorder");
				}
			}
		}
		if (t != null)
		{
			if (f == null)
			{
				f = t.getForeground();
			}
			if (b == null)
			{
				b = t.getBackground();
			}
			if (font == null)
			{
				font = t.getFont();
			}
		}
		m_comp.setForeground(f);
		m_comp.setBackground(b);
		m_comp.setFont(font);
		m_comp.setBorder(bdr == null ? NO_FOCUS : bdr);

		if (m_comp instanceof JCheckBox)
		{
			((JCheckBox)m_comp).setSelected(
				v instanceof Boolean ? ((Boolean)v).booleanValue() : v != null && "true".equalsIgnoreCase(v.toString()));
		}
		else
		{
			JLabel l = (JLabel)m_comp;
			l.setIcon(v instanceof Icon ? (Icon)v : null);
			l.setText(v instanceof Icon ? "" : text(v, m_loc != null ? m_loc : t != null ? t.getLocale() : Locale.getDefault()));
		}
		return m_comp;
	}

	/**
	 * The text of a value: numbers and dates through the format of the type, the rest as is.
	 */
	String text(Object v, Locale loc)
	{
		if (v == null)
		{
			return "";
		}
		if ((v instanceof Number || v instanceof Date) && !loc.equals(m_fmtLoc))
		{
			m_fmtLoc = loc;
			m_fmt = format(m_type, loc);
		}
		if (m_fmt instanceof NumberFormat && v instanceof Number
			|| m_fmt instanceof DateFormat && v instanceof Date)
			{
			return m_fmt.format(v);
		}
		return v.toString();
	}

	/**
	 * The display format of a type, or null for types shown as text.
	 */
	static Format format(int type, Locale loc)
	{
		switch (type)
		{
			case JPVTable.LONG :
			case JPVTable.INTEGER :
			case JPVTable.SHORT :
			case JPVTable.BYTE :
				return NumberFormat.getIntegerInstance(loc);
			case JPVTable.FLOAT :
			case JPVTable.DOUBLE :
				return NumberFormat.getNumberInstance(loc);
			case JPVTable.PERCENT :
				return NumberFormat.getPercentInstance(loc);
			case JPVTable.CURRENCY :
				return NumberFormat.getCurrencyInstance(loc);
			case JPVTable.DATE :
			case JPVTable.DATE_PLUS :
				return DateFormat.getDateInstance(DateFormat.SHORT, loc);
			case JPVTable.DATE_LONG :
			case JPVTable.DATE_LONG_PLUS :
				return DateFormat.getDateInstance(DateFormat.LONG, loc);
			case JPVTable.TIME :
				return DateFormat.getTimeInstance(DateFormat.SHORT, loc);
		}
		return null;
	}
}
