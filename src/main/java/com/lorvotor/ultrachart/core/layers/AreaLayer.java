/*
 * Builds the 2D area chart. Each row becomes one Polygon made of the row's present values across
 * the plot, closed by two baseline points at the right and left edges. Rows are weighted by the
 * size of their values, and polygons go into the scene heaviest first. When top-layer transparency
 * is set, each later polygon is made more transparent. Midpoint anchor styles cycle from row to
 * row within a range taken from the start and end cap styles.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;

/**
 * A {@link AreaLayer} is an implementation of a {@link ChartLayer} that plots
 * areas.
 */
public class AreaLayer extends ChartLayer {
	/**
	 * Constructor.
	 * 
	 * @param component
	 *            {@link IChartComponent}.
	 * @param core
	 *            {@link ChartCore}.
	 */
	public AreaLayer(IChartComponent component, ChartCore core) {
		super(component, core);
	}

	/**
	 * Returns the ChartAppearance that corresponds to this layer.
	 * 
	 * @return {@link ChartAppearance} or null if none exists.
	 */
	public ChartAppearance getAppearance() {
		return component.getChartAppearance(14);
	}

	/**
	 * Fills a {@link SceneGraph} with all of the primitives necessary to draw
	 * all of the data points contained within the {@link IChartData} graphically
	 * using this {@link UltraChart}'s {@link ColorModel}.
	 * 
	 * @param scene
	 *            {@link SceneGraph} instance to fill.
	 */
	public void fillSceneGraph(SceneGraph scene) {
		// The cast requires appearance 14 to be an AreaChartAppearance.
		AreaChartAppearance areaApp = (AreaChartAppearance) getAppearance();
		Point topLeft = outerBounds.getLocation();
		Point bottomRight = new Point(outerBounds.x + outerBounds.width,
				outerBounds.y + outerBounds.height);
		int rowCount = data.getRowCount();
		int colCount = data.getColumnCount();
		if (rowCount < 1 || colCount < 1)
			return;
		double dataMin = data.getDataMin();
		double dataMax = data.getDataMax();
		// The baseline value is clamped into the data range, and every polygon closes along it.
		double zero = 0.0;
		if (dataMax < 0)
			zero = dataMax;
		else if (dataMin > 0)
			zero = dataMin;
		int anchor0 = areaApp.getLineStartCapStyle();
		int anchor1 = areaApp.getLineEndCapStyle();
		int anchorSize = areaApp.getMidPointAnchors();
		// Anchor range: none when the midpoint anchor size is not positive, and a fixed style for
		// 0. Style 1 means a random start cycling over 2..10; otherwise both ends are clamped to
		// 2..10.
		if (anchorSize <= 0)
			anchor0 = anchor1 = -1;
		else if (anchor0 == 0)
			anchor1 = anchor0;
		else if (anchor0 == 1)
			anchor1 = 10;
		else {
			if (anchor0 < 2)
				anchor0 = 2;
			if (anchor0 > 10)
				anchor0 = 10;
			if (anchor1 < 2)
				anchor1 = 2;
			if (anchor1 > 10)
				anchor1 = 10;
		}
		int anchor = anchor0;
		if (anchor0 == 1) {
			anchor0 = 2;
			anchor = areaApp.randomAnchor;
		}
		boolean hitOne = areaApp.getCanSelectDataPointOnly();
		Polygon[] all = new Polygon[rowCount];
		double[] vals = new double[rowCount];
		// lastVal is kept across columns and rows, so the first value of a row is compared with
		// the last present value of the row before.
		double lastVal = 0.0;
		int cols = colCount - 1;
		if (cols <= 0)
			cols = 1;
		for (int row = 0; row < rowCount; row++) {
			vals[row] = 0.0;
			int j0 = 0;
			DataPoint[] points = new DataPoint[colCount + 2];
			for (int col = 0; col < colCount; col++) {
				Object dVal = data.getObjectValue(row, col);
				double val = ChartDataAdapter.toDouble(dVal);
				if (val == val) {
					// A row's weight sums magnitudes, counting a value at two thirds when its sign
					// differs from the previous present value. For example, 3 then -3 adds 3 + 2 =
					// 5, so weights are never negative.
					if ((lastVal >= 0.0) != (val >= 0.0))
						lastVal = val * 2.0 / 3.0;
					else
						lastVal = val;
					vals[row] += ((val > 0.0) ? lastVal : (-lastVal));
					// Only present values become hit-testable points, and missing columns are left
					// out, so the outline joins across gaps.
					points[j0] = new DataPoint(Axis.dataToPointLinearPlane(0.0,
							cols, dataMin, dataMax, topLeft, bottomRight, col,
							val), hitOne);
					points[j0].fillColor = colorModel.getFillColor(row, col,
							val);
					points[j0].drawColor = colorModel.getOutlineColor(row, col,
							val);
					points[j0].row = row;
					points[j0].column = col;
					points[j0].hitMe = true;
					j0++;
				}
			}
			// A row with no present values leaves all[row] null with weight 0.
			if (j0 == 0)
				// No data points have been set
				continue;
			else if (j0 < colCount) {
				// Trim the array to the present points plus two closing slots.
				DataPoint[] points0 = new DataPoint[j0 + 2];
				for (int i = j0; i-- > 0;)
					points0[i] = points[i];
				points = points0;
			}
			// The shape closes along the baseline at the last and first column positions,
			// whichever columns were missing. These closing points get no colors, row or column.
			points[j0] = new DataPoint(Axis.dataToPointLinearPlane(0.0, cols,
					dataMin, dataMax, topLeft, bottomRight, cols, zero));
			points[j0 + 1] = new DataPoint(Axis.dataToPointLinearPlane(0.0,
					cols, dataMin, dataMax, topLeft, bottomRight, 0.0, zero));
			Polygon poly = new Polygon(points);
			poly.drawThickness = areaApp.getLineThickness();
			poly.lineStyle = new LineStyle(anchor, anchorSize,
					areaApp.getLineDrawStyle());
			poly.drawColor = colorModel.getOutlineColor(row, 0, 0.0);
			all[row] = poly;
			// Advance the anchor for the next row. A range of 8..4 gives 8, 9, 10, 2, 3 and then
			// restarts at 8, while 2..10 includes 10. Equal ends keep one anchor.
			if (anchor0 > anchor1) {
				if (++anchor == anchor1)
					anchor = anchor0;
				else if (anchor > 10)
					anchor = 2;
			} else if (anchor0 < anchor1) {
				if (++anchor > anchor1)
					anchor = anchor0;
			}
		}
		int alpha = ((ColorAppearance) component.getChartAppearance(6))
				.getAlphaLevel();
		// With one row the fade is off, so a polygon keeps its model colors.
		int alphaLevel = (rowCount < 2) ? 0 : areaApp.getTopLayerTransparency();
		// anchor is reused as the rank of each polygon added.
		anchor = 0;
		if (rowCount == 1) {
			if (all[0] != null)
				scene.add(all[0]);
			return;
		}
		// add the polygons in order of decreasing weight
		for (;;) {
			// Pick the remaining row with the largest weight, with ties going to the lowest row.
			// Each taken row is set to -1.0, so the loop ends once every row is used.
			double val = -1.0;
			int j = -1;
			for (int row = 0; row < rowCount; row++) {
				if (vals[row] > val) {
					j = row;
					val = vals[row];
				}
			}
			if (j < 0)
				break;
			else if (all[j] != null) {
				if (alphaLevel > 0) {
					DataPoint[] points = all[j].dataPoints;
					for (int j0 = points.length; j0-- > 0;) {
						Color clr = points[j0].fillColor;
						if (clr == null)
							continue;
						// Fill alpha falls linearly with rank. For example, alpha 255,
						// transparency 60 and 4 rows give 255, 204, 153 and 102. Closing points
						// have no fill color and are skipped.
						points[j0].fillColor = new Color(clr.getRed(), clr
								.getGreen(), clr.getBlue(), (alpha
								* (100 - alphaLevel * anchor
										/ (rowCount - 1)) / 100));
					}
					anchor++;
				}
				scene.add(all[j]);
			}
			vals[j] = -1.0;
		}
	}
}
