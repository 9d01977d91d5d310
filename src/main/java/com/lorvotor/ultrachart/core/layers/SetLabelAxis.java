/*
 * Formats and places the category labels of a 2D axis: item labels come from column labels and
 * series labels from row labels. getExtent fills labels and rowLabels through LabelFormatter and
 * the shared ChartCore.Environment keywords, measures widths when needed, and returns the pixel
 * depth the axis needs. It also caches rowCount and colCount, which fillSceneGraph then relies on,
 * so getExtent must run first. Bit 0x8000 of drawingStyle selects the horizontal layout held in
 * "right", and bit 0x40000 turns labels on.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Point;
import java.awt.Rectangle;

// There are two scenarios for this class to be in use.
// 1) When the axis has stacking, there is a series label along the axis,
// but only one label for the sum of all items in a series.
// 2) Otherwise the item labels and the series labels are placed side by side,
// grouped by series.
class SetLabelAxis extends Axis 
{
	/**
	 * Cached by getExtent; colCount is 0 when stacking, so no item labels are formatted.
	 */
	int rowCount, colCount;
	/**
	 * Formatted series labels, indexed by row.
	 */
	String [] rowLabels;

	SetLabelAxis (IChartComponent itmProv, com.lorvotor.ultrachart.core.ChartCore cr, int axisNumber, int chartType)
	{
		super (itmProv, cr, axisNumber, chartType);
		itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
		seriesLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES;
	}

	/**
	 * A non-negative extent is a fixed override, but labels are still formatted so fillSceneGraph
	 * has strings to draw.
	 */
	int getExtent()
	{
		int ext = extent;
		boolean right = (drawingStyle & 0x8000) != 0;
		colCount = (this.stack ? 0 : data.getColumnCount());
		rowCount = data.getRowCount();

		int minGap = 6;
		// The automatic base is gap plus a 6-pixel minimum.
		ext = gap + minGap;
		if (extent >= 0)
			ext = extent;
		// With labels off nothing is formatted; fillSceneGraph reads the label arrays only under
		// the same bit.
		if ( (drawingStyle & 0x40000) == 0 )
			return ext;

		int maxItem = 0;
		int maxSerie = 0;
		boolean checkVertItem = false;
		boolean checkVertSeries = false;
		// Widths are measured only for automatic extent: on a horizontal axis rotated labels add
		// depth, and on a vertical axis unrotated ones do.
		if ( extent < 0 )
			if (right)
			{
				checkVertItem = labelStyle.getOrientation() != 0;
				checkVertSeries = seriesLabelStyle.getOrientation() != 0;
			}
			else
			{
				checkVertItem = labelStyle.getOrientation() == 0;
				checkVertSeries = seriesLabelStyle.getOrientation() == 0;
			}
		// Candidates for turning short rotated labels horizontal; any formatted label longer than
		// 2 characters cancels this.
		boolean checkVertLabel = labelStyle.getOrientation() != 0 && right;
		boolean checkVertSeriesLabel = seriesLabelStyle.getOrientation() != 0 && !right;

		// The arrays only grow, so entries past the current count can be stale.
		if (labels == null || labels.length < colCount)
			labels = new String [colCount];
		if (rowLabels == null || rowLabels.length < rowCount)
			rowLabels = new String [rowCount];
		int j = (stack ? 0 : colCount);
		// This key stays set for all formatting calls below.
		ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.AXIS);
		String form;
		// Counts down from the last column to 0.
		while (j-- > 0)
		{
			ChartCore.Environment.put ("DATA_VALUE", new Double(j));
			ChartCore.Environment.put ("ITEM_LABEL", data.getColumnLabel(j));
			form = LabelFormatter.replaceKeywords (this.itemLabelFormat);
			labels [j] = form;
			if (checkVertLabel && form.length() > 2)
				checkVertLabel = false;
			if (!checkVertItem)
				continue;
			
			int width = (int)Platform.getStringSizePixels (labels [j], labelStyle.getFont()).getWidth();
			if (width > maxItem)
				maxItem = width;
		}
		int i = rowCount;
		while (i-- > 0)
		{
			ChartCore.Environment.put ("DATA_VALUE", new Double(i));
			ChartCore.Environment.put ("SERIES_LABEL", data.getRowLabel(i));
			form = LabelFormatter.replaceKeywords (this.seriesLabelFormat);
			rowLabels [i] = form;
			if (checkVertSeriesLabel && form.length() > 2)
				checkVertSeriesLabel = false;
			// Series widths are measured for either check, since the short-label case turns into a
			// horizontal layout below.
			if (!checkVertSeries && !checkVertSeriesLabel)
				continue;

			int width = (int)Platform.getStringSizePixels (rowLabels [i], seriesLabelStyle.getFont()).getWidth();
			if (width > maxSerie)
				maxSerie = width;
		}
		if (extent >= 0)
			return extent;
		else
		{
			// short rotated labels are laid out horizontally
			if (checkVertLabel)
			{
				labelStyle.setOrientation (0);
				labelStyle.setVerticalAlign (2);
				labelStyle.setHorizontalAlign (0);
				checkVertItem = false;
			}
			if (checkVertSeriesLabel)
			{
				seriesLabelStyle.setOrientation (0);
				seriesLabelStyle.setHorizontalAlign (2);
				seriesLabelStyle.setVerticalAlign (0);
				maxSerie += 2;
				checkVertSeries = true;
			}
			if (!right)
				maxItem += 2;
			// The 9/8 factor adds one eighth: a widest label of 80 gives 90, a 12-point font gives
			// (12*9)/8 = 13.
			ext += checkVertItem ? (maxItem * 9) / 8 : (labelStyle.getFont().getSize() * 9) / 8;
			// maxSerie is reused as the full depth of the series band.
			maxSerie = gap + minGap + (checkVertSeries ? (maxSerie * 9) / 8 : (seriesLabelStyle.getFont().getSize() * 9) / 8);

			if (stack)
				return maxSerie; // for stacks, there is only one label
			return ext + maxSerie;
		}
	}


	public void fillSceneGraph(SceneGraph scene)
	{
		super.fillSceneGraph (scene);

		// Series spacing is kept at least as wide as item spacing.
		if (interItemSpacing > interSeriesSpacing)
			interSeriesSpacing = interItemSpacing;

		boolean right = (drawingStyle & 0x8000) != 0;
		// A vertical axis runs upward on screen, so its length is startPoint.y minus endPoint.y.
		int length = right ? endPoint.x - startPoint.x : startPoint.y - endPoint.y;
		int count = colCount;
		// A stacked axis treats each row as a single item with no item spacing.
		if (stack)
		{
			count = 1;
			interItemSpacing = 0;
		}

		Point start, end;

		Rectangle body = outerBounds;
		int w = this.itemPoint (rowCount * count, count, interSeriesSpacing, interItemSpacing, length, -3);
		// ww, w plus half of itemPoint's value for -1, is the base offset added to every item tick
		// below.
		int ww = w + this.itemPoint (rowCount * count, count, interSeriesSpacing, interItemSpacing, length, -1) / 2;

		int k = right ? this.startPoint.y : this.endPoint.y;
		int kk = this.itemPoint (rowCount * count, count, interSeriesSpacing, interItemSpacing, length, rowCount * count);
		// R splits the length left after the last item equally among rows; length 400 with kk 100
		// and 3 rows gives R = 100.
		int R = (length - kk) / rowCount;
		int RR = 0;
		// Stacked rows shift their lines by half a row; unstacked vertical rows start kk further
		// along.
		if (stack)
			RR = R / 2; // half series
		else if (!right)
			k += kk;
		int i, j, kp;
		i = 0;
		while (i < rowCount)
		{
			kp = k;
			int x = this.startPoint.x;
			int y = k;
			if (right)
				x += R * i + R - RR;
			else
				y += R * i + RR;
			
			start = new Point (x, y);
			addLine (scene, start.x, start.y, true, right);
			if ( (drawingStyle & 0x40000) > 0 )
			{
				if (stack)
					if (right)
						start.y = k + gap;
					else
						start.x = this.startPoint.x - gap;
				else
				{
					if (right)
					{
						start.x -= R / 2;
						start.y = body.y + body.height - 1;
					}
					else
					{
						start.x = body.x + 1;
						start.y += R / 2;
					}
				}
				// A vertical axis takes row labels in reverse, so i = 0 shows the last row.
				scene.add (new Text (start, rowLabels [right ? i : rowCount - i - 1], this.seriesLabelStyle));
			}

			if (stack)
			{
				i++;
				continue;
			}
			j = 0;
			while (j < count)
			{
				kk = this.itemPoint (rowCount * count, count, interSeriesSpacing, interItemSpacing, length, j + colCount * i);
				x = this.startPoint.x;
				y = kp;
				if (right)
					x += kk + ww;
				else
					y += kk + ww;
				start = new Point (x, y);

				addLine (scene, start.x, start.y, false, right);
				end = new Point (start.x, start.y);
				if (right)
					end.y += gap;
				else
					end.x -= gap;
		
				if ( (drawingStyle & 0x40000) > 0 )
				{	
					// Item labels are reversed on vertical axes the same way.
					scene.add (new Text (end, labels [right ? j : count - j - 1], this.labelStyle));
				}
				j++;
			}
			i++;
		};
	}
}
