package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;

/**
 * Draws one polyline per row through that row's non-NaN cells, with anchor styles cycling from row
 * to row.
 */
public class LineLayer extends ChartLayer
{
    public LineLayer(IChartComponent chart, ChartCore core)
    {
        super(chart, core);
    }

    public ChartAppearance getAppearance()
    {
        return component.getChartAppearance(15);
    }

    public void fillSceneGraph(SceneGraph scene)
    {
        int i;

        LineChartAppearance appearance = (LineChartAppearance)getAppearance();
        Point start = outerBounds.getLocation();

        Point end = new Point(outerBounds.x + outerBounds.width, outerBounds.y + outerBounds.height);

        int rows = data.getRowCount();
        int cols = data.getColumnCount();

        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();

        if (rows < 1 || cols < 1)
        {
            return;
        }

        // Work out the range of anchor styles to cycle through
        int style1 = appearance.getStartStyle();
        int style2 = appearance.getEndStyle();
        int size = appearance.getMidPointAnchors();

        // With no midpoint anchors, both styles become -1. They are then equal, so every row uses
        // -1.
        if (size <= 0)
        {
            // Erase it
            style1 = -1;
            style2 = -1;
        }
        else if (style1 == 0)
        {
            // Keep them the same
            style2 = style1;
        }
        else if (style1 == 1)
        {
            // Style 1 cycles from the appearance's random anchor up through 10, then wraps to 2.
            style2 = 10;
        }
        else
        {
            // Clamp both styles to the valid range
            if (style1 < 2)
            {
                style1 = 2;
            }
            if (style1 > 10)
            {
                style1 = 10;
            }

            if (style2 < 2)
            {
                style2 = 2;
            }
            if (style2 > 10)
            {
                style2 = 10;
            }
        }

        int lastAnchor = style1;

        if (style1 == 1)
        {
            // Random style: start from the appearance's random anchor
            style1 = 2;
            lastAnchor = appearance.randomAnchor;
        }

        boolean bHitOne = appearance.getCanSelectDataPointOnly();
        // Columns map onto 0..dataLen. A single column keeps the span at 1 rather than 0.
        int dataLen = cols - 1;
        if (dataLen <= 0)
        {
            dataLen = 1;
        }

        for (i = 0; i < rows; i++)
        {
            int j;
            DataPoint [] dataset = new DataPoint[cols];
            int k0 = 0;
            for (j = 0; j < cols; j++)
            {
                Object value = data.getObjectValue(i, j);
                double fDData = ChartDataAdapter.toDouble(value);

                // NaN cells are left out, so the line joins the values on either side. Each point
                // still keeps its real column j.
                if (Double.isNaN(fDData))
                {
                    continue;
                }

                dataset[k0] = new DataPoint(Axis.dataToPointLinearPlane(0, dataLen, dataMin, dataMax, start, end, j, fDData),
                        bHitOne);

                dataset[k0].fillColor = colorModel.getFillColor(i, j, fDData);
                dataset[k0].drawColor = colorModel.getOutlineColor(i, j, fDData);
                dataset[k0].row = i;
                dataset[k0].column = j;
                dataset[k0].hitMe = true;
                k0++;
            }

            // A row with no values draws nothing and does not advance the anchor style.
            if (k0 == 0)
            {
                continue;
            }

            // Trim the array to the k0 filled points, since Polyline is given the whole array.
            if (k0 < cols)
            {
                // Shave it
                DataPoint [] temp1 = new DataPoint[k0];
                while (k0-- > 0 )
                {
                    temp1[k0] = dataset[k0];
                }
                dataset = temp1;
            }

            scene.add(new Polyline(dataset,
                    new LineStyle(lastAnchor, size, appearance.getDrawStyle()),
                    appearance.getThickness(),
                    colorModel.getOutlineColor(i, 0, 0),
                    appearance.getRectangleShapes()));

            // Advance to the next anchor style
            if (style1 > style2)
            {
                // Flow down and loop
                lastAnchor++;
                if (lastAnchor == style2)
                {
                    lastAnchor = style1;
                }
                else if (lastAnchor > 10)
                {
                    lastAnchor = 2;
                }
            }
            else if (style1 < style2)
            {
                // Flow Up and loop
                lastAnchor++;
                // From 4 to 8 the sequence is 4, 5, 6, 7, 8, then back to 4.
                if (lastAnchor > style2)
                {
                    lastAnchor = style1;
                }
            }
            // Equal styles stay the same
        }
    }
}
