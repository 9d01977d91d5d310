/*
 * Editor panel that shows a chart's 3D rotation about X, Y and Z and its scale, each through a
 * slider paired with a Spin field. A change from a spin, a slider or a mouse drag on the chart
 * goes through update. It stores the value, syncs the other control, writes the chart's transform,
 * repaints and publishes a new View3DAppearance through super.setValue. The stored m_x, m_y, m_z
 * and m_s values stop the controls from re-triggering each other in a loop.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class View3DEditor extends UltraEditor implements MouseMotionListener, ChangeListener
{
		JSlider m_xBar = new JSlider(JSlider.VERTICAL, 0, 360,0);
	Spin m_xTxt;
		JSlider m_yBar = new JSlider(JSlider.HORIZONTAL, 0, 360,0);
	Spin m_yTxt;
		JSlider m_zBar = new JSlider(JSlider.HORIZONTAL, 0, 360,0), m_sBar = new JSlider(JSlider.VERTICAL, 0, 300,0);
	Spin m_zTxt, m_scale;

	int m_x, m_y, m_z, m_s;
	/**
	 * Selectors that tell update which of m_x, m_y, m_z or m_s to change.
	 */
	static final int AX=0, AY=1, AZ=2, SC=3;
	/**
	 * Guards ch so that the chart gets this listener only once, however often ch is called.
	 */
	transient boolean m_hasMouse = false;

	public View3DEditor()
	{
		m_propName = "transform3D";
		super.setPreferredSize(new Dimension(420,310));

		m_chart = 268435465;
		m_rect = new Rectangle(130,50, 250,200);

		JLabel lbl = new JLabel("X", JLabel.CENTER);
		lbl.setBounds(60,45, 48,20); add(lbl);
		m_xBar.setBounds(73, 90, 26, 160); add(m_xBar); m_xBar.addChangeListener(this);
		m_xTxt = new Spin(this);
		m_xTxt.setBounds(64,65, 48,20); add(m_xTxt);

			lbl = new JLabel("Scale", JLabel.CENTER);
			lbl.setBounds(8,45, 50,20); add(lbl);
			m_sBar.setBounds(19, 90, 26, 160); add(m_sBar); m_sBar.addChangeListener(this);
		m_scale = new Spin(this);
		m_scale.setBounds(10,65, 48,20); add(m_scale);

			lbl = new JLabel("Y", JLabel.CENTER);
			lbl.setBounds(120,10, 15,20); add(lbl);
			m_yBar.setBounds(190, 7, 185,26); add(m_yBar); m_yBar.addChangeListener(this);
		m_yTxt = new Spin(this);
		m_yTxt.setBounds(135,10, 48,20); add(m_yTxt);

				lbl = new JLabel("Z", JLabel.CENTER);
				lbl.setBounds(120,270, 15,20); add(lbl);
				m_zBar.setBounds(190, 267, 185,26); add(m_zBar); m_zBar.addChangeListener(this);
		m_zTxt = new Spin(this);
		m_zTxt.setBounds(135,270, 48,20); add(m_zTxt);
	}

	JFCChart ch(Object o)
	{
		JFCChart c = super.ch(o);	c.view3D=1;
		// Only when a value is being loaded is the chart's color alpha forced to fully opaque.
		if (o!=null && c.getColorAppearance().getAlphaLevel()!=255) c.getColorAppearance().setAlphaLevel(255);
		if (!m_hasMouse)	{ c.addMouseMotionListener(this); m_hasMouse = true; }
		return c;
	}

	/**
	 * Joins the four stored values; for example, rotations 30, 45 and 0 with scale 100 give
	 * "30,45,0,100".
	 */
	public String getAsText()	//	object -> text
	{	return String.valueOf(m_x)+","+m_y+","+m_z+","+m_s; }

	public void setValue(Object o)
	{
		if (! (o instanceof View3DAppearance)) return;
		View3DAppearance v = (View3DAppearance)o;
		JFCChart ch = ch(o);	ch.getTransform3D().copy(o);

		// Each field is assigned before its slider is set, so the change event that the slider
		// fires reaches update with an equal value and returns without writing back.
		m_xBar.setValue(m_x=v.getXRotation());
		m_xTxt.set(m_x, 0,359);
		m_yBar.setValue(m_y=v.getYRotation());
		m_yTxt.set(m_y, 0,359);
		m_zBar.setValue(m_z=v.getZRotation());
		m_zTxt.set(m_z, 0,359);
		m_sBar.setValue(m_s=(int)v.getScale());
		m_scale.set(m_s, 0,300);

		super.setValue(o);
	}

	public void mouseMoved(MouseEvent e)
	{}

	public void mouseDragged(MouseEvent e)	// set spins while dragging over the chart
	{
		if (!isShowing()) return;

		View3DAppearance v = ch(null).getTransform3D();
		int ax=v.getXRotation(), ay=v.getYRotation();

		// Wraps rotations into 0..359 by steps of 360, so -30 becomes 330 and 725 becomes 5,
		// letting them compare with the stored slider values.
		for (;ax<0; ax+=360); for (;ax>=360; ax-=360);
		for (;ay<0; ay+=360); for (;ay>=360; ay-=360);
		if (ax==m_x && ay==m_y) return;	// not changed

		// Source 3 syncs both the slider and the spin but does not write X or Y to the transform
		// and skips the repaint, since the chart already holds these angles.
		update(ax, AX, 3);
		update(ay, AY, 3);
	}

	void change(Spin src)	// 1 - spin value changed
	{
		int val = src.m_value;
		if (src==m_xTxt)	update(val, AX, 1);
		if (src==m_yTxt)	update(val, AY, 1);
		if (src==m_zTxt)	update(val, AZ, 1);
		if (src==m_scale)	update(val, SC, 1);
	}

	public void stateChanged(ChangeEvent e)	// 2 - slider value changed
	{
		if (e.getSource()==m_xBar)	update(m_xBar.getValue(), AX, 2);
		if (e.getSource()==m_yBar)	update(m_yBar.getValue(), AY, 2);
		if (e.getSource()==m_zBar)	update(m_zBar.getValue(), AZ, 2);
		if (e.getSource()==m_sBar)	update(m_sBar.getValue(), SC, 2);
	}

	//	Update the chart and value with new data //
	//	txtBar bits: 1 - update slider, 2 - update spin; 3 - value came from the chart
	void update(int val, int flag, int txtBar)	// update the value in the chart and the controls
	{
		// Spin changes pass 1, so only the slider is synced; slider changes pass 2, so only the
		// spin is. An equal stored value ends the call at once, which stops the echoed events.
		JFCChart ch = ch(null);  View3DAppearance v = ch.getTransform3D();
		if (flag==AX)
		{	if (m_x==val) return;	// not changed
			m_x=val;
			if (0!=(txtBar&1))	m_xBar.setValue(m_x);
			if (0!=(txtBar&2))	m_xTxt.update(m_x, true);
			if (txtBar!=3)		v.setXRotation(m_x);
		}

		if (flag==AY)
		{	if (m_y==val) return;	// not changed
			m_y=val;
			if (0!=(txtBar&1))	m_yBar.setValue(m_y);
			if (0!=(txtBar&2))	m_yTxt.update(m_y, true);
			if (txtBar!=3)		v.setYRotation(m_y);
		}

		if (flag==AZ)
		{	if (m_z==val) return;	// not changed
			m_z=val;
			if (0!=(txtBar&1))	m_zBar.setValue(m_z);
			if (0!=(txtBar&2))	m_zTxt.update(m_z, true);
					// Z and scale are written to the transform whatever the source.
					v.setZRotation(m_z);
		}

		if (flag==SC)
		{	if (m_s==val) return;	// not changed
			m_s=val;
			if (0!=(txtBar&1))	m_sBar.setValue(m_s);
			if (0!=(txtBar&2))	m_scale.update(m_s, true);
					 v.setScale(m_s);
		}

		if (txtBar!=3)	ch.repaint();
		// Publishes a fresh appearance built from all four stored values, even when only one
		// changed.
		super.setValue(new View3DAppearance(m_x, m_y, m_z, m_s));
	}
}
