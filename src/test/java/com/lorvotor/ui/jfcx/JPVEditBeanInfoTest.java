/*
 * Checks what the Introspector reports for the jfcx beans. For each of seven bean classes it
 * checks the customizer class and that properties are still found. For the edit field and the
 * static text it also checks the icon sizes, that every property is bound with both accessors, and
 * that one property list is a subset of the other. A descriptor is then used to set a bean's text.
 * The last test reflectively calls a static show method of a class named Example on the event
 * thread, finds the two frames it opens by title, checks the customizer is wired to the shown
 * bean, and disposes both frames.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JPVEditBeanInfoTest {

	/**
	 * Names come back in descriptor order, so an index found in this list is also an index into
	 * getPropertyDescriptors().
	 */
	static List<String> names(BeanInfo info) {
		return Arrays.stream(info.getPropertyDescriptors()).map(PropertyDescriptor::getName).collect(Collectors.toList());
	}

	@Test
	void everyCustomizerIsReachableThroughItsBeanInfo() throws Exception {
		// Each row holds a bean class, then the customizer class its BeanInfo must name.
		Class<?>[][] pairs = {{JPVEdit.class, JPVEditCustomizer.class}, {JPVStaticText.class, JPVStaticTextCustomizer.class},
				{JPVButton.class, JPVButtonCustomizer.class}, {JPVSpinPlus.class, JPVSpinPlusCustomizer.class},
				{JPVTableView.class, JPVTableViewCustomizer.class}, {JPVTreeView.class, JPVTreeViewCustomizer.class},
				{JPVDataExplorer.class, JPVDataExplorerCustomizer.class}};
		for (Class<?>[] p : pairs) {
			BeanInfo info = Introspector.getBeanInfo(p[0]);
			assertEquals(p[1], info.getBeanDescriptor().getCustomizerClass(), p[0].getName());
			// Case is ignored here, because the names checked in this file are capitalized, as
			// "Text", while introspected JavaBeans names start lower case.
			assertTrue(names(info).stream().anyMatch("background"::equalsIgnoreCase), p[0].getName());   // properties still found
		}
	}

	@Test
	void beanInfosGiveDescriptorsCustomizerAndIcons() throws Exception {
		BeanInfo edit = Introspector.getBeanInfo(JPVEdit.class), text = Introspector.getBeanInfo(JPVStaticText.class);
		assertEquals(JPVEditCustomizer.class, edit.getBeanDescriptor().getCustomizerClass());
		assertEquals(JPVStaticTextCustomizer.class, text.getBeanDescriptor().getCustomizerClass());
		assertEquals(JPVStaticText.class, text.getBeanDescriptor().getBeanClass());
		for (BeanInfo info : new BeanInfo[] {edit, text}) {
			// The colour icons must be 16 px and 32 px wide for the two sizes the BeanInfo
			// interface defines.
			assertEquals(16, BeanIconsTest.width(info, BeanInfo.ICON_COLOR_16x16));
			assertEquals(32, BeanIconsTest.width(info, BeanInfo.ICON_COLOR_32x32));
			for (PropertyDescriptor pd : info.getPropertyDescriptors())
				assertTrue(pd.getReadMethod() != null && pd.getWriteMethod() != null && pd.isBound(), pd.getName());
		}
		// The static text gets the first 21 of the edit field's properties: none of the editing ones.
		List<String> all = names(edit), some = names(text);
		// The static text's 21 names must all appear among the edit field's 43, and the editing
		// names must appear only in the larger set.
		assertEquals(43, all.size());
		assertEquals(21, some.size());
		assertTrue(all.containsAll(some));
		assertTrue(all.containsAll(List.of("Editable", "MaxLength", "CaretRate")));
		assertFalse(some.contains("Editable") || some.contains("MaxLength") || some.contains("CaretRate"));
		assertTrue(some.containsAll(List.of("Text", "Text3DColor", "BorderStyle", "Bounds")));
		// A descriptor drives the bean.
		JPVStaticText bean = new JPVStaticText();
		// Because names() keeps descriptor order, the position of "Text" in the name list picks
		// the matching descriptor.
		PropertyDescriptor pd = text.getPropertyDescriptors()[some.indexOf("Text")];
		pd.getWriteMethod().invoke(bean, "label");
		assertEquals("label", bean.getText());
	}

	/** The example, as a builder tool, opens the bean and its customizer on it (needs a display). */
	@Test
	void exampleOpensStaticTextWithItsCustomizer() throws Exception {
		// Example is looked up by its name with no package and must have a static show(Class,
		// String), since it is invoked with a null receiver. setAccessible allows a non-public
		// method.
		Method show = Class.forName("Example").getDeclaredMethod("show", Class.class, String.class);
		show.setAccessible(true);
		// invokeAndWait returns only after show has run, so the frames exist before the search.
		// Checked exceptions are wrapped because a Runnable cannot throw them, and invokeAndWait
		// passes the failure back to the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				show.invoke(null, JPVStaticText.class, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		JFrame beanFrame = null, custFrame = null;
		// Frame.getFrames also returns frames left over from earlier tests, so only showing frames
		// with the exact titles are taken.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals(JPVStaticText.class.getName())) beanFrame = (JFrame) f;
			if (f.isShowing() && f.getTitle().equals("Customizer: " + JPVStaticTextCustomizer.class.getName())) custFrame = (JFrame) f;
		}
		// The frames are disposed in finally, so a failed assertion cannot leave windows open for
		// later tests.
		try {
			assertNotNull(beanFrame);
			assertNotNull(custFrame);
			// The bean and the customizer are each the first child of their frame's content pane.
			JPVStaticText bean = (JPVStaticText) beanFrame.getContentPane().getComponent(0);
			JPVStaticTextCustomizer cust = (JPVStaticTextCustomizer) custFrame.getContentPane().getComponent(0);
			// The customizer's m_targ must be the very bean instance shown in the other frame.
			assertSame(bean, cust.m_targ);
			// The static text's customizer leaves AutoResize on and switches the editing controls off.
			assertTrue(cust.m_c[5].isEnabled());
			assertFalse(cust.m_c[3].isEnabled());
		} finally {
			// The lambda needs effectively final copies, because beanFrame and custFrame are
			// reassigned during the search.
			JFrame a = beanFrame, b = custFrame;
			SwingUtilities.invokeAndWait(() -> {
				if (a != null) a.dispose();
				if (b != null) b.dispose();
			});
		}
	}
}
