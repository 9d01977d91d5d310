package com.lorvotor.ultrachart.resources;

import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Point;

/**
 * The view of the owning chart that appearances, layers and renderers see: sibling appearances by
 * index, repaint and relayout requests, and hit testing. JFCChart implements it.
 */
public interface IChartComponent
{
	/**
	 * Returns the appearance with the given index (0 border, 1 legend, 2-5 titles, 6 color,
	 * 7 tooltip, 8 data, 9-11 axes, 12 bar, 13 column, 14 area, 15 line, 16 pie, 17 bubble,
	 * 18 scatter, 19 heat map, 24 3D view, 25 candle, 26 background, 27 grid), or null.
	 */
	ChartAppearance getChartAppearance(int appearanceType);

	/**
	 * Repaints the chart; cache level 1 also discards the cached scene.
	 */
	void invalidate(int cacheLevel);

	/**
	 * Lays out all layers again.
	 */
	void resizeAll();

	/**
	 * Returns the data under the given point, or null.
	 */
	ChartDataEventArgs getChartInfoFromPoint(Point point);
}
