/*
 * Draws the chart border as an outlined Box with no fill inside outerBounds, and shrinks
 * innerBounds by the border thickness on every side so the rest of the chart sits inside it.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * ChartLayer class for chart border
 *
 */
public class BorderLayer extends Layer
{
	/**
	 * Constructor of the border layer for a chart component.
	 *
	 * @param component
	 * @param core
	 */
	public BorderLayer(IChartComponent component, ChartCore core)
	{
		super(component, core);
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.Layer#getAppearance()
	 */
	@Override
	public ChartAppearance getAppearance()
	{
		return this.component.getChartAppearance(0);
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.Layer#fillSceneGraph(com.lorvotor.ultrachart.core.SceneGraph)
	 */
	public void fillSceneGraph(SceneGraph scene)
	{
		super.fillSceneGraph(scene);
		BorderAppearance borderApp = (BorderAppearance) getAppearance();
		if (borderApp.getThickness() <= 0)
		{
			return;
		}
		// With thickness 6 on bounds at (0,0) sized 200x100, the box sits at (3,3) sized 194x94;
		// an odd thickness such as 5 gives halfBorder 2 by integer division.
		int halfBorder = borderApp.getThickness() / 2;
		Box box = new Box(new Point(outerBounds.x + halfBorder, outerBounds.y + halfBorder), outerBounds.width - borderApp.getThickness(), outerBounds.height
				- borderApp.getThickness());
		box.fillColor = null;
		box.drawColor = borderApp.getColor();
		box.drawThickness = borderApp.getThickness();
		box.lineStyle = new LineStyle();
		box.lineStyle.setDrawStyle(borderApp.getDrawStyle());
		scene.add(box);
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.Layer#calculateInnerBounds()
	 */
	@Override
	void calculateInnerBounds()
	{
		BorderAppearance borderApp = (BorderAppearance) getAppearance();
		// Insets by the full thickness on each side, so thickness 6 turns 200x100 at (0,0) into
		// 188x88 at (6,6); this method has no check for zero or negative thickness.
		innerBounds = new Rectangle(outerBounds.x + borderApp.getThickness(), outerBounds.y + borderApp.getThickness(), outerBounds.width - borderApp.getThickness() * 2,
				outerBounds.height - borderApp.getThickness() * 2);
	}
}
