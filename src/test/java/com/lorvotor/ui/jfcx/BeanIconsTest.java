/*
 * Checks that each bean info class listed can load its icons the way a builder tool would, at the
 * width each BeanInfo icon kind names. The width helper fetches one icon, fails with the class
 * name and kind when it is null, and measures it through ImageIcon, which waits for the image to
 * load.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

import com.lorvotor.ultrachart.JFCChartBeanInfo;

class BeanIconsTest {

	/** Loads the icon of the given kind the way a builder tool does and returns its width. */
	static int width(BeanInfo info, int kind) {
		Image im = info.getIcon(kind);
		assertNotNull(im, info.getClass().getSimpleName() + " icon " + kind);
		return new ImageIcon(im).getIconWidth();
	}

	@Test
	void everyBeanInfoFindsBothIconSizesBesideItself() {
		SimpleBeanInfo[] infos = {new JPVChoiceBeanInfo(), new JPVColorBeanInfo(), new JPVDataExplorerBeanInfo(),
				new JPVGanttBeanInfo(), new JPVScrollBarBeanInfo(), new JPVTreeViewBeanInfo(), new JFCChartBeanInfo()};
		// Both 16x16 kinds, colour and mono, must come back 16 pixels wide, and the 32x32 kind 32.
		for (SimpleBeanInfo info : infos) {
			assertEquals(16, width(info, BeanInfo.ICON_COLOR_16x16));
			assertEquals(32, width(info, BeanInfo.ICON_COLOR_32x32));
			assertEquals(16, width(info, BeanInfo.ICON_MONO_16x16));
		}
	}
}
