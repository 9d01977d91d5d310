package com.lorvotor.ui.util;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Non-modal colour chooser window: a JColorChooser with OK and Cancel buttons. It sizes and
 * shows itself when created, and tells its listeners the result as the id of an ActionEvent:
 * 0 accepted (the colour is then in m_old), 2 cancelled or closed, 6 left for another window.
 * The listener disposes it.
 */
public class PVColorChooser extends JDialog implements ActionListener
{
	/** The colour picked, or the initial one until OK is pressed. */
	public Color m_old;
	JColorChooser m_ch;
	JButton m_ok;
	transient ActionListener m_aLs;

	public PVColorChooser(String title, Color initial)
	{
		super((Frame)null, title, false);
		m_old = initial;
		m_ch = new JColorChooser(initial);
		JPanel p = new JPanel();
		JButton b = new JButton("Cancel");
		p.add(m_ok = new JButton("OK"));
		p.add(b);
		m_ok.addActionListener(this);
		b.addActionListener(this);
		getContentPane().add(m_ch, BorderLayout.CENTER);
		getContentPane().add(p, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e) { fire(2); }
			public void windowDeactivated(WindowEvent e) { fire(6); }
		});
		pack();
		setVisible(true);
	}

	/** OK keeps the chooser's colour in m_old and fires 0; Cancel fires 2. */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_ok)
		{
			m_old = m_ch.getColor();
			fire(0);
		}
		else fire(2);
	}

	void fire(int id)
	{
		if (m_aLs != null) m_aLs.actionPerformed(new ActionEvent(this, id, null));
	}

	public synchronized void addActionListener(ActionListener al)
	{
		m_aLs = AWTEventMulticaster.add(m_aLs, al);
	}

	public synchronized void removeActionListener(ActionListener al)
	{
		m_aLs = AWTEventMulticaster.remove(m_aLs, al);
	}
}
