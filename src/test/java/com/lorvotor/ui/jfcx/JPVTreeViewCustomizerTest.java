/*
 * Tests JPVTreeViewCustomizer against a JPVTreeView, and the BeanInfo that JavaBeans introspection
 * finds for JPVTreeView and JPVGantt. setObject copies bean values into the combos and checkboxes
 * without firing events; later control changes write properties to the bean, fire property-change
 * events, and enable or disable dependent controls. Introspection must report the customizer class
 * and fixed property counts, and a descriptor's write method must have the same effect as calling
 * the setter.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class JPVTreeViewCustomizerTest {

	@Test
	void customizerShowsAndChangesTheBean() {
		JPVTreeView v = new JPVTreeView();
		v.setBorderStyle(0x0203);                    // "Plain 3" at "Triple"
		v.setShadow(2);
		JPVTreeViewCustomizer c = new JPVTreeViewCustomizer();
		List<PropertyChangeEvent> events = new ArrayList<>();
		c.addPropertyChangeListener(events::add);
		c.setObject(v);
		assertEquals("Plain 3", c.m_k[0].getSelectedItem());
		assertEquals("Triple", c.m_k[1].getSelectedItem());
		// Shadow 2 is shown as "Left-Bottom".
		assertEquals("Left-Bottom", c.m_k[2].getSelectedItem());
		assertTrue(events.isEmpty());                // filling the controls writes nothing back
		assertFalse(c.m_b[0].isEnabled());           // colours come from the look and feel

		c.m_k[1].setSelectedIndex(0);
		assertEquals(3, v.getBorderStyle());
		// The first border entry gives style -1 and disables the second border combo, which has no
		// meaning for it.
		c.m_k[0].setSelectedIndex(0);                // "Swing"
		assertEquals(-1, v.getBorderStyle());
		assertFalse(c.m_k[1].isEnabled());
		// One checkbox sets two bean properties, the Insert key and editability.
		c.m_c[6].setSelected(true);
		assertTrue(v.getEnableInsertKey() && v.isEditable());
		c.m_c[11].setSelected(true);
		assertEquals(12, v.getRoot().getChildCount());
		// The list index 3 and the stored value 2 differ, so combo positions do not map one to one
		// to property values; this choice also enables m_b[10].
		c.m_k[11].setSelectedIndex(3);               // "Diamond"
		assertEquals(2, v.getPlusMinus());
		assertTrue(c.m_b[10].isEnabled());
		// Unticking the look-and-feel box enables the colour button that was disabled when the
		// object was set.
		c.m_c[12].setSelected(false);
		assertFalse(v.getLAF());
		assertTrue(c.m_b[0].isEnabled());
		List<String> names = new ArrayList<>();             // a combo fires for deselect and select
		for (PropertyChangeEvent e : events) names.add(e.getPropertyName() + "=" + e.getNewValue());
		// distinct removes the doubled reports from combos, keeping the first occurrence of each
		// in order.
		assertEquals(List.of("BorderStyle=3", "BorderStyle=-1", "EnableInsertKey=true", "DemoNodes=true",
				"PlusMinus=2", "LAF=false"), names.stream().distinct().toList());
	}

	@Test
	void rowHeightPastTheListShowsTheLastItem() {
		JPVTreeView v = new JPVTreeView();
		// 64 is above the largest entry in the row-height list.
		v.setRowHeight(64);
		JPVTreeViewCustomizer c = new JPVTreeViewCustomizer();
		c.setObject(v);                                 // the list ends at 60
		assertEquals("60", c.m_k[4].getSelectedItem());
	}

	/**
	 * Linear search by name that returns null when absent, so a wrong name shows up as a
	 * NullPointerException at the invoke.
	 */
	static PropertyDescriptor property(BeanInfo bi, String name) {
		for (PropertyDescriptor p : bi.getPropertyDescriptors()) if (p.getName().equals(name)) return p;
		return null;
	}

	@Test
	void introspectorReadsTheBeanInfos() throws Exception {
		BeanInfo bi = Introspector.getBeanInfo(JPVTreeView.class);
		assertEquals(JPVTreeViewCustomizer.class, bi.getBeanDescriptor().getCustomizerClass());
		// The exact count pins the BeanInfo's property list; adding or removing a property changes
		// it.
		assertEquals(44, bi.getPropertyDescriptors().length);
		JPVTreeView v = new JPVTreeView();
		property(bi, "DemoNodes").getWriteMethod().invoke(v, true);
		assertEquals(12, v.getRoot().getChildCount());

		bi = Introspector.getBeanInfo(JPVGantt.class);
		assertEquals(30, bi.getPropertyDescriptors().length);
		JPVGantt g = new JPVGantt();
		property(bi, "DemoNodes").getWriteMethod().invoke(g, true);
		assertEquals("Orange", g.getTree().getRoot().getChildAt(0).toString());
		// The read method reports the flag just written through the descriptor.
		assertEquals(true, property(bi, "DemoNodes").getReadMethod().invoke(g));
	}
}
