package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * The render quality and the lines of a heat map chart.
 */
public class HeatMapChartAppearance extends ChartTypeAppearance
{
	/**
	 * 0 to 10; above 0 the cell corners are shaded in gradients.
	 */
	int renderQuality = DefaultConstants.D_HEAT_MAP_QUALITY;
	/**
	 * 0 None, 1 Data, 2 All.
	 */
	int styleOfLines = DefaultConstants.D_HEAT_MAP_LINES;

	public HeatMapChartAppearance()
	{
	}

	public HeatMapChartAppearance(IChartComponent component)
	{
		super(component);
	}

	/**
	 * The values constructor written by Chart3Editor.
	 */
	public HeatMapChartAppearance(int renderQuality, int styleOfLines)
	{
		this.renderQuality = renderQuality;
		this.styleOfLines = styleOfLines;
	}

	/**
	 * Gets and sets the render quality, 0 to 10.
	 */
	public int getRenderQuality()
	{
		return renderQuality;
	}
	public void setRenderQuality(int value)
	{
		validatePropertyInt("RenderQuality", value, 0, 10);
		renderQuality = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets which lines are drawn: 0 None, 1 Data, 2 All.
	 */
	public int getStyleOfLines()
	{
		return styleOfLines;
	}
	public void setStyleOfLines(int value)
	{
		styleOfLines = value;
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return renderQuality != DefaultConstants.D_HEAT_MAP_QUALITY ||
			styleOfLines != DefaultConstants.D_HEAT_MAP_LINES;
	}

	public void copy(Object ha)
	{
		if (!(ha instanceof HeatMapChartAppearance))
			return;
		HeatMapChartAppearance a = (HeatMapChartAppearance)ha;

		if (renderQuality != a.renderQuality || styleOfLines != a.styleOfLines)
			dirty = true;

		renderQuality = a.renderQuality;
		styleOfLines = a.styleOfLines;

		if (dirty)
			updateAll(false, true);
	}
}
