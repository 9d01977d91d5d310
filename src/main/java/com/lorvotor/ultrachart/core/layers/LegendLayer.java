/*
 * Builds the chart legend: calculateInnerBounds splits the layer's outer area into a legend strip
 * and the remaining inner area, and fillSceneGraph fills the strip with scene primitives.
 * fillSceneGraph draws the background box inside the margins, insets the area by the border
 * thickness, builds the label style and stores the alpha level in a field. It then calls one
 * renderer, chosen by the class of the chart layer given to setChart: candle, scatter, bubble,
 * heat map or per-series colour boxes. The renderers read the colorModel and data fields and the
 * alpha set by fillSceneGraph, so they depend on it having run first. Without a colour model or
 * data, only the background is drawn.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.colormodel.SimpleColorModel;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class LegendLayer extends ChartLayer {
	/**
	 * Chart layer the legend describes; fillSceneGraph picks the renderer by its class, and the
	 * scatter and bubble renderers cast it, so it must be the matching layer type.
	 */
	transient ChartLayer chart;

	/**
	 * Pixel gap kept between the bubbles and the edges of the legend rectangle.
	 */
	static final transient int boundsBuffer = 1;

	/**
	 * Padding between an icon and its text and extra pixels added to each row's height; it is also
	 * the smallest icon size or area that is still drawn.
	 */
	static final transient int iconBuffer = 3;

	/**
	 * Copied from the legend appearance in fillSceneGraph; each renderer adds it to its colours
	 * when it is below 255, so renderers called before fillSceneGraph would see a stale value.
	 */
	transient int alpha;

	// constructor
	public LegendLayer(IChartComponent component, ChartCore core) {
		super(component, core);
	}

	/*
	 * returns the legend appearance
	 */
	public ChartAppearance getAppearance() {
		// Legend settings come from the component rather than from this layer, and every method
		// here casts the result to LegendAppearance.
		return component.getChartAppearance(1);
	}

	public void setChart(ChartLayer ch) {
		chart = ch;
	}

	public void setData(IChartData d) {
		// The stored data sets the number of entries, the labels and the value ranges in every
		// renderer; if it is null, fillSceneGraph stops after the background.
		data = d;
	}

	public boolean isVisible() {
		return ((LegendAppearance) getAppearance()).getVisible();
	}

	/*
	 * this method calculates and sets the outerBounds & innerBounds of this
	 * layer
	 */
	void calculateInnerBounds() {
		// Expects outerBounds to hold the whole area on entry; afterwards outerBounds is only the
		// legend strip and innerBounds is the rest, so a second call would split the strip again.
		LegendAppearance legendApp = (LegendAppearance) getAppearance();

		// Share of the height or width given to the legend; integer division truncates, e.g. a
		// height of 250 at 15 gives 37 pixels.
		int i = legendApp.getSpanPercentage();
		// Location 0 takes a strip from the top, 1 from the left, 2 from the right and 3 from the
		// bottom; for any other value neither bound is reassigned.
		switch (legendApp.getLocation()) {
		case 0: {
			int legendSize = (outerBounds.height * i) / 100;
			innerBounds = new Rectangle(outerBounds.x, outerBounds.y + legendSize, outerBounds.width,
					outerBounds.height - legendSize);
			// outerBounds is reassigned last because innerBounds is computed from the original
			// outer rectangle.
			outerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, legendSize);
		}
			break;

		case 1: {
			int legendSize = (outerBounds.width * i) / 100;
			innerBounds = new Rectangle(outerBounds.x + legendSize, outerBounds.y, outerBounds.width - legendSize,
					outerBounds.height);
			outerBounds = new Rectangle(outerBounds.x, outerBounds.y, legendSize, outerBounds.height);
		}
			break;

		case 2: {
			int legendSize = (outerBounds.width * i) / 100;
			innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width - legendSize,
					outerBounds.height);
			// The right strip begins where the inner area ends, so it is built from innerBounds
			// after that has been set.
			outerBounds = new Rectangle(innerBounds.x + innerBounds.width, innerBounds.y, legendSize,
					innerBounds.height);
		}
			break;

		case 3: {
			int legendSize = (outerBounds.height * i) / 100;
			innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height - legendSize);
			outerBounds = new Rectangle(outerBounds.x, innerBounds.y + innerBounds.height, outerBounds.width, legendSize);
		}
			break;
		}
	}

	/*
	 * this method fills the scene Graph
	 */
	public void fillSceneGraph(SceneGraph scene) {
		LegendAppearance legendApp = (LegendAppearance) getAppearance();

		// create the backbox
		Rectangle outerDrawRect = new Rectangle(outerBounds.x + legendApp.getMargins().getLeft(), outerBounds.y
				+ legendApp.getMargins().getTop(), outerBounds.width - legendApp.getMargins().getLeft()
				- legendApp.getMargins().getRight(), outerBounds.height - legendApp.getMargins().getTop()
				- legendApp.getMargins().getBottom());
		// Margins are removed from all four sides; if 4 pixels or fewer remain in either
		// direction, nothing is drawn, not even the background.
		if (outerDrawRect.width <= 4 || outerDrawRect.height <= 4)
			return;

		// get alphaLevel property of legend appearance
		int w = legendApp.getAlphaLevel();

		// create a Box for background border and add it to the scene
		Box backBox = new Box(outerDrawRect);

		Color c = legendApp.getBackgroundColor();
		// Background and border keep their RGB but take the alpha level when it is below 255; null
		// colours pass through unchanged.
		if (c != null && w < 255)
			c = new Color(c.getRed(), c.getGreen(), c.getBlue(), w);
		backBox.fillColor = c;

		c = legendApp.getBorderColor();
		if (c != null && w < 255)
			c = new Color(c.getRed(), c.getGreen(), c.getBlue(), w);
		backBox.drawColor = c;

		// w is reused here: from now on it holds the border thickness, not the alpha level.
		backBox.drawThickness = w = legendApp.getBorderThickness();
		backBox.lineStyle.setDrawStyle(legendApp.getBorderStyle());
		scene.add(backBox);

		// The total inset is the border thickness plus three icon buffers, e.g. a thickness of 1
		// gives 10, so the content moves in 5 pixels on each side.
		w += iconBuffer * 3;

		// create the rectangle
		Rectangle rect = new Rectangle(outerDrawRect);
		rect.x += w / 2;
		rect.y += w / 2;
		rect.width -= w;
		rect.height -= w;
		// With no colour model or data, or with less than iconBuffer pixels of room, only the
		// background box is added.
		if (colorModel == null || data == null || rect.width < iconBuffer || rect.height < iconBuffer)
			return;

		// create a label style
		Color cFore = legendApp.getFontColor();
		alpha = legendApp.getAlphaLevel();
		// The font colour is dereferenced when alpha is below 255, so it must not be null in that
		// case.
		if (alpha < 255)
			cFore = new Color(cFore.getRed(), cFore.getGreen(), cFore.getBlue(), alpha);
		Font f = legendApp.getFont();
		if (f == null)
			f = DefaultConstants.D_LEGEND_FONT;
		LabelStyle labelStyle = new LabelStyle(f, cFore, 2, 2);

		// Any layer that is not one of these five types, including a null chart, gets the
		// per-series colour legend.
		if (chart instanceof CandleLayer) {
			fillSceneCandle(scene, rect, labelStyle);
		} else if (chart instanceof ScatterLayer) {
			fillSceneScatter(scene, rect, labelStyle);
		} else if (chart instanceof BubbleLayer) {
			fillSceneBubble(scene, rect, labelStyle);
		} else if (chart instanceof HeatMapLayer) {
			fillSceneHeatMap(scene, false, rect, labelStyle);
		} else if (chart instanceof Heatmap3DLayer) {
			fillSceneHeatMap(scene, true, rect, labelStyle);
		} else {
			fillSceneColor(scene, rect, labelStyle);
		}
	}

	void fillSceneColor(SceneGraph scene, Rectangle rect, LabelStyle labelStyle) {
		LegendAppearance legendApp = (LegendAppearance) getAppearance();

		// get number of legends by row or column
		boolean colorByRow = ((ColorAppearance) component.getChartAppearance(6)).getColorByRow();
		if (colorModel instanceof SimpleColorModel)
			colorByRow = ((SimpleColorModel) colorModel).colorByRow;

		if (((DataAppearance) component.getChartAppearance(8)).getSwapRowsAndColumns())
			colorByRow = !colorByRow;

		// One entry per row or per column, e.g. colour by row with 5 rows gives 5 entries.
		int totalLegends = colorByRow ? data.getRowCount() : data.getColumnCount();
		int count = totalLegends;
		if (count < 1)
			return;

		// calculate rows and columns
		int textH = labelStyle.getFont().getSize() * 6 / 5 + iconBuffer;// text
		// height
		int rectH = textH;
		// Entries fill each column from top to bottom before moving right: rows is the number of
		// text lines that fit, and colW divides the width among ceil(count / rows) columns. E.g.
		// font 10 gives textH 15; a height of 40 gives 2 rows; 5 entries need 4/2+1 = 3 columns,
		// so a width of 300 gives colW 100.
		int rows = rect.height / textH;
		if (rows < 1)
			rows = 1;
		int colW = rect.width / ((count - 1) / rows + 1);
		// The icon side is the row height, capped by the column width, then cut to 70% and centred
		// vertically, e.g. 15 becomes 10 with an offset of 2.
		if (rectH > colW)
			rectH = colW;
		if (rectH < iconBuffer)
			return;
		rectH = rectH * 7 / 10;
		int rectY = (textH - rectH) / 2;
		int textX = rectH + iconBuffer;
		int textW = colW - textX;
		if (totalLegends < 1)
			textW = 0;

		// Values put into ChartCore.Environment here and in the loop are reached through the class
		// rather than this instance, so the last entry's values are still there after the loop.
		ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.CHART_LAYER);

		// create color boxes and text inside legend
		for (int i = 0; i < count; i++) {
			// Index i goes to column i / rows and row i % rows, e.g. with 2 rows entry 3 is in
			// column 1, row 1.
			int x = rect.x + (i / rows) * colW;
			int y = rect.y + (i % rows) * textH;

			// Color Rectangle
			Rectangle r = new Rectangle(x, y + rectY, rectH, rectH);
			// Colours are looked up by the row index with column 0, or by the column index with
			// row 0, with a value of 0.
			Color cBack = colorModel.getFillColor((colorByRow ? i : 0), (colorByRow ? 0 : i), 0);
			Color cLine = colorModel.getOutlineColor((colorByRow ? i : 0), (colorByRow ? 0 : i), 0);
			if (alpha < 255) {
				if (cBack != null)
					cBack = new Color(cBack.getRed(), cBack.getGreen(), cBack.getBlue(), alpha);
				if (cLine != null)
					cLine = new Color(cLine.getRed(), cLine.getGreen(), cLine.getBlue(), alpha);

			}
			scene.add(new Box(r, cBack, cLine));

			// Text Rectangle
			if (textW < 5)
				continue;
			r = new Rectangle(x + textX, y, textW, textH);

			if (textW >= 5) {
				String format = legendApp.getFormatString();
				// Set just before replaceKeywords so that each entry's label is formatted with its
				// own index and its own row or column label.
				ChartCore.Environment.put("DATA_VALUE", new Integer(i));
				ChartCore.Environment.put("ITEM_LABEL", (colorByRow ? data.getRowLabel(i) : data
						.getColumnLabel(i)));
				scene.add(new Text(r, LabelFormatter.replaceKeywords(format), labelStyle));
			}
		}
	}

	/*
	 * this method fills the scene when the current chart is Scatter Chart
	 */
	void fillSceneScatter(SceneGraph scene, Rectangle rect, LabelStyle labelStyle) {
		// This cast holds because the method is reached only through fillSceneGraph's ScatterLayer
		// branch.
		ScatterLayer scatter = (ScatterLayer) chart;
		ScatterChartAppearance scatterApp = (ScatterChartAppearance) scatter.getAppearance();
		LegendAppearance legendApp = (LegendAppearance) getAppearance();

		// get the icon and icon size, series count
		int iconSize = scatterApp.getIconSize();

		int totalLegends = scatter.getSeriesCount();

		if (totalLegends <= 0)
			return;

		// A non-positive icon size is chosen from the scatter data's row count: 15 below 25 rows,
		// 10 below 100, otherwise 5.
		if (iconSize <= 0) {
			int rowCount = scatter.data.getRowCount();
			if (rowCount < 25)
				iconSize = 15;
			else if (rowCount < 100)
				iconSize = 10;
			else
				iconSize = 5;
		}

		int count = totalLegends;
		if (count < 1)
			return;

		// get the text height and size
		int rectH, textH = labelStyle.getFont().getSize();
		// Row height must fit the symbol, judged from series 0 alone: its character font size if
		// it uses a character icon, otherwise the icon size; all rows share this height.
		if (scatter.getSeriesSymbolIcon(0) == 0) {
			if ((rectH = scatterApp.getCharacterFont().getSize()) > textH)
				textH = rectH;
		} else if (textH < iconSize)
			textH = iconSize;

		// Scale icon down so it fits between rows width-wise
		rectH = textH = textH * 6 / 5 + iconBuffer;
		int rows = rect.height / textH;
		if (rows < 1)
			rows = 1;
		int colW = rect.width / ((count - 1) / rows + 1);
		if (rectH > colW)
			rectH = colW;
		if (rectH < iconBuffer)
			return;
		rectH = rectH * 7 / 10;

		int rectY = (textH - rectH) / 2;

		int textX = rectH + iconBuffer;
		int textW = colW - textX;

		for (int i = 0; i < count; i++) {
			int x = rect.x + (i / rows) * colW;
			int y = rect.y + (i % rows) * textH;
			// A single point at the icon centre, where the PointSet draws either the series
			// character or its symbol.
			DataPoint[] p = { new DataPoint(x + rectH / 2, y + rectH / 2) };
			PointSet set;
			int currentIcon = scatter.getSeriesSymbolIcon(i);
			if (currentIcon == 0) {// character icon

				set = new PointSet(p, scatterApp.getCharacterFont(), scatter.getSeriesCharacter(i, scatterApp
						.getCharacter()));
			} else {
				set = new PointSet(p, currentIcon, iconSize);
			}

			// Series i takes its colours from row i of the colour model.
			Color cBack = colorModel.getFillColor(i, 0, 0);
			Color cLine = colorModel.getOutlineColor(i, 0, 0);

			if (alpha < 255) {
				if (cBack != null)
					cBack = new Color(cBack.getRed(), cBack.getGreen(), cBack.getBlue(), alpha);
				if (cLine != null)
					cLine = new Color(cLine.getRed(), cLine.getGreen(), cLine.getBlue(), alpha);
			}

			set.fillColor = cBack;
			set.drawColor = cLine;
			scene.add(set);

			// Icons are still drawn when the column has no room for text.
			if (textW < 5)
				continue;
			Rectangle r = new Rectangle(x + textX, y, textW, textH);
			scene.add(new Text(r, scatter.getSeriesLabel(i), labelStyle));
		}
	}

	/*
	 * this method creates bubble chart
	 */
	void fillSceneBubble(SceneGraph scene, Rectangle rect, LabelStyle labelStyle) {
		BubbleLayer bubbleChart = (BubbleLayer) chart;
		BubbleChartAppearance bubbleApp = (BubbleChartAppearance) bubbleChart.getAppearance();
		LegendAppearance legendApp = (LegendAppearance) getAppearance();

		// Every bubble shares the colour model's colours for cell (0,0).
		Color cBack = colorModel.getFillColor(0, 0, 0);
		Color cLine = colorModel.getOutlineColor(0, 0, 0);
		if (alpha < 255) {
			if (cBack != null)
				cBack = new Color(cBack.getRed(), cBack.getGreen(), cBack.getBlue(), alpha);
			if (cLine != null)
				cLine = new Color(cLine.getRed(), cLine.getGreen(), cLine.getBlue(), alpha);
		}

		int colX = bubbleApp.getColumnX();
		int colY = bubbleApp.getColumnY();
		int colZ = bubbleApp.getColumnZ();
		// Bubble column settings are turned into filtered column numbers; if any of them is -1,
		// columns 0, 1 and 2 are used instead.
		if (data instanceof IChartDataFilter) {
			IChartDataFilter filter = (IChartDataFilter) data;
			colX = filter.getFilteredColumnNumber(colX);
			colY = filter.getFilteredColumnNumber(colY);
			colZ = filter.getFilteredColumnNumber(colZ);
			if (colX == -1 || colY == -1 || colZ == -1) {
				colX = 0;
				colY = 1;
				colZ = 2;

			}
		}

		// The legend shows the value range of the size column.
		double min = data.getDataMinColumn(colZ);
		double max = data.getDataMaxColumn(colZ);
		// Locations 1 and 2 (left and right strips) stack the bubbles vertically; all other
		// locations lay them out in a row.
		if (legendApp.getLocation() != 1 && legendApp.getLocation() != 2) {
			// The largest radius is half of the height minus both buffers and 3 pixels, capped at
			// half of the width minus both buffers.
			int bubbleRadius = ((rect.height - boundsBuffer - boundsBuffer - 3) / 2);
			if (bubbleRadius > (rect.width - boundsBuffer - boundsBuffer) / 2)
				bubbleRadius = (rect.width - boundsBuffer - boundsBuffer) / 2;
			int maxRadius = bubbleRadius;
			double bubbleFactor = 0.2;
			int interBubbleSpacing = 5;
			Point currentPoint = new Point(rect.x + rect.width - bubbleRadius - boundsBuffer, rect.y + bubbleRadius
					+ boundsBuffer);

			// start from right and go to left
			Point bottomPoint = new Point(currentPoint.x, currentPoint.y);
			// Each step moves left by the current radius, shrinks the radius by a truncated 20%,
			// then moves left by the new radius and 5 more pixels, e.g. radius 20 becomes 16 and
			// the centre moves 41. Below radius 5 the radius stops shrinking, but the spacing
			// still moves the centre, so the loop reaches the left edge and stops.
			while (currentPoint.x > rect.x + bubbleRadius + boundsBuffer) {
				Ellipse bubble = new Ellipse(currentPoint, bubbleRadius);
				bubble.drawColor = cLine;
				bubble.fillColor = cBack;
				scene.add(bubble);
				currentPoint.x -= bubbleRadius;
				bubbleRadius -= ((int) (bubbleRadius * bubbleFactor));
				currentPoint.x -= bubbleRadius;
				currentPoint.x -= interBubbleSpacing;
			}

			// topPoint starts at the left edge of the last bubble drawn, drops below the largest
			// bubble plus 3 pixels, then moves halfway down the remaining height; bottomPoint
			// takes the same y.
			Point topPoint = new Point(currentPoint.x + bubbleRadius + bubbleRadius + boundsBuffer + interBubbleSpacing,
					currentPoint.y);
			// set the top of the bottom bubble and add an extra spacing
			topPoint.y += 3 + maxRadius;
			// set the center of top and bottom bubble according to the widget
			// size
			topPoint.y += (rect.y + rect.height - topPoint.y) / 2;
			bottomPoint.y = topPoint.y;

			// now add text to the extremes indicating min and max values
			String minString = LabelFormatter.number(min, null);
			String maxString = LabelFormatter.number(max, null);
			Text minText = new Text(topPoint, minString, labelStyle);
			Text maxText = new Text(bottomPoint, maxString, labelStyle);
			scene.add(minText);
			scene.add(maxText);

			// create an arrow from topPoint to bottomPoint
			LineStyle lineStyle = new LineStyle();
			Rectangle2D textSize = Platform.getStringSizePixels(minString, labelStyle.getFont());
			// The arrow starts 2 pixels past the measured minimum label and ends at the maximum
			// label's anchor moved left by that label's width minus 2.
			topPoint.x += (int) textSize.getWidth() + 2;
			textSize = Platform.getStringSizePixels(maxString, labelStyle.getFont());
			bottomPoint.x -= (int) textSize.getWidth() - 2;
			Line arrow = new Line(topPoint, bottomPoint, lineStyle);
			arrow.drawThickness = 5;
			arrow.drawColor = labelStyle.getFontColor();
			scene.add(arrow);
		} else {
			// For a vertical strip, the first radius is 10% of the height, capped by half the
			// width, and bubbles climb from the bottom with 1 pixel between them.
			int bubbleRadius = (int) (rect.height * 0.1);
			if (bubbleRadius > (rect.width - boundsBuffer - boundsBuffer) / 2)
				bubbleRadius = (rect.width - boundsBuffer - boundsBuffer) / 2;
			int maxRadius = bubbleRadius;
			double bubbleFactor = 0.2;
			int interBubbleSpacing = 1;
			Point currentPoint = new Point(rect.x + bubbleRadius + 1, rect.y + rect.height - bubbleRadius - 1);

			// start from bottom and go to top
			Point bottomPoint = new Point(currentPoint.x, currentPoint.y);
			while (currentPoint.y > rect.y + bubbleRadius + boundsBuffer) {
				Ellipse bubble = new Ellipse(currentPoint, bubbleRadius);
				bubble.drawColor = cLine;
				bubble.fillColor = cBack;
				scene.add(bubble);
				currentPoint.y -= bubbleRadius;
				bubbleRadius -= ((int) (bubbleRadius * bubbleFactor));
				currentPoint.y -= bubbleRadius;
				currentPoint.y -= interBubbleSpacing;
			}

			// left top
			Point topPoint = new Point(currentPoint.x, currentPoint.y + bubbleRadius + bubbleRadius + boundsBuffer);
			// add an extra space of 3 pixels and the largest radius on positive
			// xAxis so that text is aligned properly
			topPoint.x += 3 + maxRadius;
			// set the left end of the top and bottom points
			topPoint.x += (rect.x + rect.width - topPoint.x) / 2;
			bottomPoint.x = topPoint.x;

			Text minText = new Text(topPoint, LabelFormatter.number(min, null), labelStyle);
			Text maxText = new Text(bottomPoint, LabelFormatter.number(max, null), labelStyle);
			scene.add(minText);
			scene.add(maxText);

			// get the text's height in string format
			Rectangle2D textSize = Platform.getStringSizePixels("Top Label", labelStyle.getFont());

			// create an arrow from topPoint to bottomPoint
			LineStyle lineStyle = new LineStyle();
			topPoint.y += (int) textSize.getHeight() + 2;
			bottomPoint.y -= (int) textSize.getHeight() - 2;
			Line arrow = new Line(topPoint, bottomPoint, lineStyle);
			arrow.drawThickness = 5;
			arrow.drawColor = labelStyle.getFontColor();
			scene.add(arrow);
		}
	}

	/*
	 * this method creates the heatMap
	 */
	void fillSceneHeatMap(SceneGraph scene, boolean is3D, Rectangle rect, LabelStyle labelStyle) {
		LegendAppearance legendApp = (LegendAppearance) getAppearance();
		Box gradientBox = null;
		Text minText = null, midText = null, maxText = null;
		int rowCount = data.getRowCount();
		int colCount = data.getColumnCount();
		double min = data.getDataMin();
		double max = data.getDataMax();
		// Halfway value, e.g. min 10 and max 30 give 20.
		double mid = min + (max - min) / 2;
		// The starting colour is that of cell (0,0) at the data minimum.
		Color cStart = colorModel.getFillColor(0, 0, min);
		// The gradient runs from the colour of the first cell at the data minimum to the colour of
		// the last cell at the data maximum.
		Color cEnd = colorModel.getFillColor(rowCount - 1, colCount - 1, max);
		Color cLine = colorModel.getOutlineColor(0, 0, 0);
		if (alpha < 255) {
			if (cStart != null)
				cStart = new Color(cStart.getRed(), cStart.getGreen(), cStart.getBlue(), alpha);
			if (cEnd != null)
				cEnd = new Color(cEnd.getRed(), cEnd.getGreen(), cEnd.getBlue(), alpha);

			if (cLine != null)
				cLine = new Color(cLine.getRed(), cLine.getGreen(), cLine.getBlue(), alpha);
		}

		// Only the minimum label is measured; its height sets the width of the rotated labels or
		// the height of the stacked ones.
		Rectangle2D textSize = Platform.getStringSizePixels(String.valueOf(min), labelStyle.getFont());
		if (legendApp.getLocation() != 1 && legendApp.getLocation() != 2) {
			// Horizontal strip: the gradient fills the whole rectangle, with rotated labels in
			// thin strips at the left edge, the middle and the right edge.
			gradientBox = new Box(rect);
			gradientBox.fillColor = cStart;
			gradientBox.gradientFillColor = cEnd;

			// create the text holders on the sides
			labelStyle.setOrientation(1);
			Rectangle textRect = new Rectangle(rect.x, rect.y, (int) textSize.getHeight(), rect.height);
			minText = new Text(textRect, LabelFormatter.number(min, null), labelStyle);

			textRect = new Rectangle(rect.x + (rect.width / 2) - 1, rect.y, (int) textSize.getHeight(), rect.height);
			midText = new Text(textRect, LabelFormatter.number(mid, null), labelStyle);

			textRect = new Rectangle(rect.x + rect.width - ((int) textSize.getHeight()) - 1, rect.y,
					(int) textSize.getHeight(), rect.height);
			maxText = new Text(textRect, LabelFormatter.number(max, null), labelStyle);
		} else {
			// Vertical strip: the same gradient box, with label bands one text height tall at the
			// top, the middle and the bottom.
			gradientBox = new Box(rect);
			gradientBox.fillColor = cStart;
			gradientBox.gradientFillColor = cEnd;

			// place holders on the top and bottom of the legend
			Rectangle textRect = new Rectangle(rect.x, rect.y + 1, rect.width, (int) textSize.getHeight());
			minText = new Text(textRect, LabelFormatter.number(min, null), labelStyle);

			textRect = new Rectangle(rect.x, rect.y - 1 + rect.height / 2, rect.width, (int) textSize.getHeight());
			midText = new Text(textRect, LabelFormatter.number(mid, null), labelStyle);

			textRect = new Rectangle(rect.x, rect.y + rect.height - 1 - (int) textSize.getHeight(), rect.width,
					(int) textSize.getHeight());
			maxText = new Text(textRect, LabelFormatter.number(max, null), labelStyle);
		}
		// The gradient box is added before the texts, so the labels follow it in the scene.
		scene.add(gradientBox);
		scene.add(minText);
		scene.add(midText);
		scene.add(maxText);
	}

	void fillSceneCandle(SceneGraph scene, Rectangle rect, LabelStyle labelStyle) {
		LegendAppearance legendApp = (LegendAppearance) getAppearance();

		// Always four entries (negative range, positive range, wick, volume), using the same grid
		// as the colour legend.
		int totalLegends = 4;

		// calculate rows and columns
		int textH = labelStyle.getFont().getSize() * 6 / 5 + iconBuffer; // text
		// height
		int rectH = textH;
		int rows = rect.height / textH;
		if (rows < 1)
			rows = 1;
		int colW = rect.width / ((totalLegends - 1) / rows + 1);
		if (rectH > colW)
			rectH = colW;
		if (rectH < iconBuffer)
			return;
		rectH = rectH * 7 / 10;
		int rectY = (textH - rectH) / 2;
		int textX = rectH + iconBuffer;
		int textW = colW - textX;

		CandleChartAppearance cdApp = (CandleChartAppearance) component.getChartAppearance(25);

		// create color boxes and text inside legend
		for (int i = 0; i < totalLegends; i++) {
			int x = rect.x + (i / rows) * colW;
			int y = rect.y + (i % rows) * textH;

			// Color Rectangle
			Rectangle r = new Rectangle(x, y + rectY, rectH, rectH);
			// Every entry starts with the colour model's outline for cell (0,0); the wick later
			// takes its own fill colour as its outline.
			Color cLine = colorModel.getOutlineColor(0, 0, 0);

			// Setting the Color to default color
			Color cBack = cdApp.getVolumeColor();

			// check the condition and assign the color to the legend
			switch (i) {
			case 0:
				cBack = cdApp.getNegativeRangeColor();
				break;
			case 1:
				cBack = cdApp.getPositiveRangeColor();
				break;
			case 2:
				cBack = cdApp.getWickColor();
				break;
			}

			if (alpha < 255) {
				if (cBack != null)
					cBack = new Color(cBack.getRed(), cBack.getGreen(), cBack.getBlue(), alpha);
				if (cLine != null)
					cLine = new Color(cLine.getRed(), cLine.getGreen(), cLine.getBlue(), alpha);
			}

			// create pShape
			PrimitiveShape pShape = null;
			// Range entries are boxes half as wide as the icon, placed a quarter of the icon size
			// in; the wick is a vertical line through the icon centre, icon-high, with the wick
			// thickness; volume fills the whole icon square.
			switch (i) {
			case 0:
			case 1:
				pShape = new Box(new Point((x + rectH / 4), r.y), rectH / 2, rectH);
				break;
			case 2:
				pShape = new Line((new Point((x + rectH / 2), r.y)), (new Point((x + rectH / 2), r.y + r.width)));
				cLine = cBack;
				pShape.drawThickness = ((CandleChartAppearance) component.getChartAppearance(25))
						.getWickThickness();
				break;
			case 3:
				pShape = new Box(r);
			}

			// pShape is never null here, because i runs from 0 to 3 and each of those cases
			// assigns it.
			pShape.drawColor = cLine;
			pShape.fillColor = cBack;

			// Adding the shapes to the scene
			scene.add(pShape);

			if (textW < 5)
				continue;
			r = new Rectangle(x + textX, y, textW, textH);

			// Fixed labels for the four entries, in the same order as the colours and shapes
			// above.
			String lbl = "Volume";
			switch (i) {
			case 0:
				lbl = "Open Higher";
				break;
			case 1:
				lbl = "Close Higher";
				break;
			case 2:
				lbl = "Highest/Lowest";
				break;
			}
			scene.add(new Text(r, lbl, labelStyle));
		}
	}
}
