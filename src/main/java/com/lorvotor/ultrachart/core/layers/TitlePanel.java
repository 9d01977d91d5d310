package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.MarginsAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Rectangle;

/**
 * Text panel along one chart edge. The location picks the edge and the appearance it reads.
 */
public class TitlePanel extends Layer
{
	/**
	* TitlePanel constructor.
	* @param comp the chart component which owns this panel.
	* @param core the chart core object.
	* @param location the location of this title panel:
	*	0 - top title,
	*	1 - left title,
	*	2 - right title,
	*	3 - bottom title.
	*/
	public TitlePanel(IChartComponent comp, ChartCore core, int location)
	{
		super(comp, core);

		this.location = location;
	}
	
	private transient int location = 0;

	/**
	* Gets the <b>ChartAppearance</b> attached to this panel.
	* @return the <b>ChartAppearance</b> attached to this panel.
	*/
	public ChartAppearance getAppearance()
	{
		// Locations 0 to 3 map to appearances 2 to 5. Any other value gives null, and getExtent,
		// isVisible, calculateInnerBounds and fillSceneGraph then throw NullPointerException.
		switch (location)
		{
			case 0:
				return component.getChartAppearance(2);
			case 1: 
				return component.getChartAppearance(3);
			case 2:
				return component.getChartAppearance(4);
			case 3:
				return component.getChartAppearance(5);
		}
		
		return null;
	}

	/**
	* Gets the extent of this panel.
	* @return the extent of this panel.
	*/
	public int getExtent()
	{
		return ((TitleAppearance)getAppearance()).getExtent();
	}

	/**
	* Gets a <b>Boolean</b> value specifying whether the panel is visible.
	* @return true is returned if the title is visible, otherwise false is returned.
	*/
	public boolean isVisible()
	{
		return ((TitleAppearance)getAppearance()).getVisible();
	}

	/**
	* Calculates the <b>InnerBounds</b> property (see description below).
	*/
	void calculateInnerBounds()
	{
		TitleAppearance titleApp = (TitleAppearance)getAppearance();
		MarginsAppearance margins = titleApp.getMargins();

		// A copy, so shrinking by the margins leaves outerBounds untouched. Outer bounds
		// 0,0,400x40 with margins of 5 on each side give 5,5,390x30.
		innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height);

		innerBounds.x += margins.getLeft();
		innerBounds.y += margins.getTop();

		innerBounds.width -= (margins.getLeft() + margins.getRight());
		innerBounds.height -= (margins.getTop() + margins.getBottom());
	}


	/**
	* Fills the scene graph with elements relevant to the current Layer only.
	* @param scene reference to the scene graph object into which elements must be inserted.
	*/
	public void fillSceneGraph(SceneGraph scene)
	{
		TitleAppearance titleApp = (TitleAppearance)getAppearance();

		// Hidden panels add nothing to the scene.
		if (!titleApp.getVisible())
			return;

		// Put in the shared static environment before keywords are replaced. It is not removed
		// afterwards.
		ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.TITLE_LAYER);
		String formatText = LabelFormatter.replaceKeywords(titleApp.getText());

		LabelStyle label = new LabelStyle();
		label.setFont(titleApp.getFont());
		label.setFontSizeBestFit(titleApp.getFontSizeBestFit());
		label.setFontColor(titleApp.getFontColor());

		label.setWrapText(titleApp.getWrapText());
		label.setHorizontalAlign(titleApp.getHorizontalAlign());
		label.setVerticalAlign(titleApp.getVerticalAlign());
		label.setOrientation(titleApp.getTextOrientation());

		// Uses innerBounds, so calculateInnerBounds must have run since the last bounds change.
		scene.add(new Text(innerBounds, formatText, label));
	}
}
