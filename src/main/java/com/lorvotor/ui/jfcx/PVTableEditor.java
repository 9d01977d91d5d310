package com.lorvotor.ui.jfcx;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of JPVTable. It hosts the project's own editing component for a cell type
 * (JPVTable's constants): JPVEdit for text and numbers, JPVDate and its variants for the date
 * types, a check box for BOOLEAN, JPVChoice for COMBO, JPVButton for BUTTON, a label for ICON.
 * The table runs the edit: tableKey feeds it the keys typed into the table, start tells how the
 * edit began, doEvent commits, cancels or toggles. While the component holds the keyboard
 * itself (an edit started by the mouse), the keys that end an edit go back to the table.
 */
public class PVTableEditor implements TableCellEditor, KeyListener, Serializable
{
	/**
	 * The editing component.
	 */
	Component m_comp;
	int m_type;
	EventListenerList m_ls = new EventListenerList();

	// The table and the cell's value of the current edit.
	transient JTable m_table;
	transient Object m_value;

	public PVTableEditor(int type)
	{
		this(null, type);
	}

	/**
	 * @param	editor	the editing component, or null for the type's own.
	 * @param	type	the cell type.
	 */
	public PVTableEditor(Component editor, int type)
	{
		m_type = type;
		m_comp = editor == null ? create(type) : editor;
		m_comp.addKeyListener(this);
		if (m_comp instanceof JPVChoice && ((JPVChoice)m_comp).getEditor() != null)
		{
			((JPVChoice)m_comp).getEditor().addKeyListener(this);
		}
	}

	static Component create(int type)
	{
		switch (type)
		{
			case JPVTable.BOOLEAN :
				JCheckBox b = new JCheckBox();
				b.setHorizontalAlignment(SwingConstants.CENTER);
				return b;
			case JPVTable.ICON :
				JLabel l = new JLabel();
				l.setHorizontalAlignment(SwingConstants.CENTER);
				return l;
			case JPVTable.COMBO :
				return new JPVChoice();
			case JPVTable.BUTTON :
				return new JPVButton("", true);
			case JPVTable.DATE :
				return new JPVDate(null, true);
			case JPVTable.DATE_LONG :
				return new JPVDateLong(null, true);
			case JPVTable.DATE_PLUS :
				return new JPVDatePlus(null, true);
			case JPVTable.DATE_LONG_PLUS :
				return new JPVDateLongPlus(null, true);
		}
		JPVEdit e = new JPVEdit("", true);
		if (type == JPVTable.CHARACTER)
		{
			e.setMaxLength(1);
		}
		if (type >= JPVTable.LONG && type <= JPVTable.CURRENCY)
		{
			e.setAlignment(2);
		}
		return e;
	}

	public int getType()
	{
		return m_type;
	}

	/**
	 * The JPVEdit that takes the typed keys: the component, or JPVChoice's editor.
	 */
	JPVEdit edit()
	{
		Component c = m_comp instanceof JPVChoice ? ((JPVChoice)m_comp).getEditor() : m_comp;
		return c instanceof JPVEdit ? (JPVEdit)c : null;
	}

	boolean isDate()
	{
		return m_type >= JPVTable.DATE && m_type <= JPVTable.DATE_LONG_PLUS;
	}

	/**
	 * Takes a key typed into the table. A first key that edits replaces the cell's text:
	 * Backspace and Delete clear it, a character starts it anew.
	 *
	 * @param	e	the key event.
	 * @param	firstKey	true for the first key of the edit.
	 */
	public void tableKey(KeyEvent e, boolean firstKey)
	{
		int key = e.getKeyCode();
		char ch = e.getKeyChar();
		boolean del = e.getID() == KeyEvent.KEY_PRESSED
			&& (key == KeyEvent.VK_BACK_SPACE || key == KeyEvent.VK_DELETE);
		boolean chr = !del && ch >= ' ' && ch != KeyEvent.CHAR_UNDEFINED && ch != 127;
		JPVEdit ed = edit();

		if (m_type == JPVTable.BOOLEAN)
		{
			if (ch == ' ' && m_comp instanceof AbstractButton)
			{
				((AbstractButton)m_comp).setSelected(!((AbstractButton)m_comp).isSelected());
			}
		}
		else if (ed != null && ed.getEditable())
		{
			if (firstKey && (chr || del))
			{
				ed.setValue(null);
				ed.select(0, 0);
				if (del)
				{
					return;
				}
			}
			if (del)
			{
				ed.doKey((char)key, true);
			}
			else if (chr)
			{
				ed.doKey(ch, false);
			}
		}
		else if (m_comp instanceof JPVChoice && chr)
		{
			// A choice that is not editable searches its list by the typed characters.
			((JPVChoice)m_comp).keyTyped(e);
		}
		m_comp.repaint();
	}

	/**
	 * Called once the editor is installed.
	 *
	 * @param	how	the table's edit mode 0-2, or 3 when started by the mouse.
	 */
	public void start(int how)
	{
		// The table sized the component before adding it, so a JPVChoice has not laid out its
		// parts yet: its invalidate does that.
		m_comp.invalidate();
		m_comp.validate();
		// A click hands the keyboard to a text or date editor. Check boxes, choices and buttons
		// take the clicks the table passes on.
		if (how == 3 && m_type < JPVTable.BOOLEAN)
		{
			m_comp.requestFocus();
		}
	}

	/**
	 * Ends the edit. A BOOLEAN editor given true toggles the cell's value and commits it;
	 * otherwise true commits and false cancels.
	 */
	public void doEvent(boolean ok)
	{
		if (!ok)
		{
			cancelCellEditing();
			return;
		}
		if (m_type == JPVTable.BOOLEAN && m_comp instanceof AbstractButton)
		{
			((AbstractButton)m_comp).setSelected(!isTrue(m_value));
		}
		stopCellEditing();
	}

	static boolean isTrue(Object v)
	{
		return v instanceof Boolean ? ((Boolean)v).booleanValue() : v != null && "true".equalsIgnoreCase(v.toString());
	}

	/**
	 * Loads the value into the component. The table may be null.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean sel, int row, int col)
	{
		m_table = table;
		m_value = value;
		if (m_comp instanceof JPVChoice)
		{
			((JPVChoice)m_comp).setValue(value);
		}
		else if (m_comp instanceof JPVButton)
		{
			((JPVButton)m_comp).setText(value == null ? "" : value.toString());
		}
		else if (m_comp instanceof AbstractButton)
		{
			((AbstractButton)m_comp).setSelected(isTrue(value));
		}
		else if (m_comp instanceof JLabel)
		{
			((JLabel)m_comp).setIcon(value instanceof Icon ? (Icon)value : null);
			((JLabel)m_comp).setText(value == null || value instanceof Icon ? "" : value.toString());
		}
		else if (m_comp instanceof JPVEdit)
		{
			JPVEdit ed = (JPVEdit)m_comp;
			if (value instanceof Number && m_type >= JPVTable.LONG && m_type <= JPVTable.CURRENCY)
			{
				NumberFormat f = NumberFormat.getNumberInstance(ed.getLocale());
				f.setGroupingUsed(false);
				f.setMaximumFractionDigits(20);
				ed.setText(f.format(value));
			}
			else if (value instanceof Date && m_type == JPVTable.TIME)
			{
				ed.setText(DateFormat.getTimeInstance(DateFormat.SHORT, ed.getLocale()).format((Date)value));
			}
			else
			{
				ed.setValue(value);
			}
			// F2 and the mouse edit from the text's end; a typed first key replaces it (tableKey).
			ed.setCaretPosition(ed.getText().length());
		}
		return m_comp;
	}

	/**
	 * The edited value in the cell's type. Text that does not read as the type gives the cell's
	 * old value.
	 */
	public Object getCellEditorValue()
	{
		Object v = value();
		return v == this ? m_value : v;
	}

	/**
	 * The edited value, or this editor when the text does not read as the type.
	 */
	Object value()
	{
		if (m_comp instanceof JPVChoice)
		{
			return ((JPVChoice)m_comp).getValue();
		}
		if (m_comp instanceof JPVButton)
		{
			return m_value;
		}
		if (m_comp instanceof AbstractButton)
		{
			return new Boolean(((AbstractButton)m_comp).isSelected());
		}
		if (!(m_comp instanceof JPVEdit))
		{
			return m_value;
		}
		JPVEdit ed = (JPVEdit)m_comp;
		if (isDate())
		{
			return ed.getValue();
		}
		String s = ed.getText();
		if (s.length() == 0)
		{
			// Only TEXT keeps an empty string; other types store null.
			return m_type == JPVTable.TEXT ? s : null;
		}
		if (m_type == JPVTable.CHARACTER)
		{
			return new Character(s.charAt(0));
		}
		ParsePosition pos = new ParsePosition(0);
		Object o = s;
		if (m_type == JPVTable.TIME)
		{
			o = DateFormat.getTimeInstance(DateFormat.SHORT, ed.getLocale()).parse(s, pos);
		}
		else if (m_type >= JPVTable.LONG && m_type <= JPVTable.CURRENCY && m_type != JPVTable.NUMERIC_TEXT)
		{
			Number n = NumberFormat.getNumberInstance(ed.getLocale()).parse(s, pos);
			if (n == null)
			{
				return this;
			}
			switch (m_type)
			{
				case JPVTable.LONG :
					if (!fits(n, Long.MIN_VALUE, Long.MAX_VALUE))
					{
						return this;
					}
					o = new Long(n.longValue());
					break;
				case JPVTable.INTEGER :
					if (!fits(n, Integer.MIN_VALUE, Integer.MAX_VALUE))
					{
						return this;
					}
					o = new Integer(n.intValue());
					break;
				case JPVTable.SHORT :
					if (!fits(n, Short.MIN_VALUE, Short.MAX_VALUE))
					{
						return this;
					}
					o = new Short(n.shortValue());
					break;
				case JPVTable.BYTE :
					if (!fits(n, Byte.MIN_VALUE, Byte.MAX_VALUE))
					{
						return this;
					}
					o = new Byte(n.byteValue());
					break;
				case JPVTable.FLOAT :
					o = new Float(n.floatValue());
					break;
				default :
					o = new Double(n.doubleValue());
			}
		}
		else
		{
			return s;
		}
		// The whole text must read as the type.
		return pos.getIndex() < s.length() ? this : o;
	}

	/**
	 * True when the parsed number is whole and lies within min and max.
	 */
	private static boolean fits(Number n, long min, long max)
	{
		return (n instanceof Long || n.doubleValue() == 0) && n.longValue() >= min && n.longValue() <= max;
	}

	public boolean isCellEditable(EventObject e)
	{
		// A click starts check boxes, choices, buttons and icons; text and dates take a double
		// click. Keys and calls always start.
		return !(e instanceof MouseEvent) || m_type >= JPVTable.BOOLEAN || ((MouseEvent)e).getClickCount() >= 2;
	}

	public boolean shouldSelectCell(EventObject e)
	{
		return true;
	}

	/**
	 * Refuses, and the edit goes on, while the text does not read as the cell's type.
	 */
	public boolean stopCellEditing()
	{
		if (m_comp instanceof JPVEdit && !isDate() && value() == this)
		{
			return false;
		}
		fire(true);
		return true;
	}

	public void cancelCellEditing()
	{
		fire(false);
	}

	void fire(boolean stop)
	{
		Object[] list = m_ls.getListenerList();
		ChangeEvent e = new ChangeEvent(this);
		for (int i = list.length - 2; i >= 0; i -= 2)
		{
			if (stop)
			{
				((CellEditorListener)list[i + 1]).editingStopped(e);
			}
			else
			{
				((CellEditorListener)list[i + 1]).editingCanceled(e);
			}
		}
	}

	public void addCellEditorListener(CellEditorListener l)
	{
		m_ls.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l)
	{
		m_ls.remove(CellEditorListener.class, l);
	}

	/**
	 * Enter, Escape and Tab pressed in the component go to the table, and so do Up and Down for
	 * text and numbers (dates and choices step with them).
	 */
	public void keyPressed(KeyEvent e)
	{
		int key = e.getKeyCode();
		// The focus came after the release of the click or key that started the edit: JPVEdit
		// would still wait for one (0x40000000) and drop this key.
		if (e.getSource() instanceof JPVEdit)
		{
			((JPVEdit)e.getSource()).stateFlags &= ~0x40000000;
		}
		if (m_table instanceof JPVTable && m_table.getCellEditor() == this
			&& (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_ESCAPE || key == KeyEvent.VK_TAB
				|| (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN) && m_type < JPVTable.DATE))
		{
			e.consume();
			((JPVTable)m_table).stopKey(
				new KeyEvent(m_table, e.getID(), e.getWhen(), e.getModifiers(), key, e.getKeyChar()));
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
