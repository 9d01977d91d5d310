package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;

import java.awt.Color;
import java.awt.Rectangle;

/** 
 * Schedules the HeatMapChartAppearance class on the stage.
 */
public class HeatMapLayer extends ChartLayer
{
    @Override
    public ChartAppearance getAppearance()
    {
        // Heatmap3DLayer reads the same appearance index.
        return component.getChartAppearance(19); 
    }

    /**
     * Instantiate 2D heat map layer
     * @param component chart component
     * @param core chart core
     */
    public HeatMapLayer(IChartComponent component, ChartCore core) 
    {
        super(component, core);
    }

    @Override
    public void fillSceneGraph(SceneGraph scene)
    {
        HeatMapChartAppearance heatMapApp = (HeatMapChartAppearance)getAppearance();
        int rowCount0 = data.getRowCount();
        int colCount0 = data.getColumnCount();
        // The colour range comes from the data itself, not from core.
        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();
        int rowCount = rowCount0;
        int colCount = colCount0;
        // A single row or column is doubled so the grid has at least two lines; index 1 then maps
        // back to data index 0 through i - 1.
        if (rowCount == 1) rowCount = 2;// generate grid for data, data is center of every cell in grid
        if (colCount == 1) colCount = 2;

        boolean hitOne = heatMapApp.getCanSelectDataPointOnly();        
        // Cell colours blend from clr1 to clr2 by (val - dataMin) / (dataMax - dataMin), e.g. 2.5
        // in 0..10 gives 0.25; equal min and max use clr1 so there is no division by zero.
        Color clr1 = colorModel.getFillColor(0, 0, dataMin);
        Color clr2 = colorModel.getFillColor(rowCount - 1, colCount - 1, dataMax);
        int[][] xx = new int[rowCount][colCount];
        int[][] yy = new int[rowCount][colCount];
        Box[][] bb = new Box[rowCount][colCount];

        int lines = heatMapApp.getStyleOfLines();
        int quality = heatMapApp.getRenderQuality();

        int i, j;
        for (i = 0; i < rowCount; i++)
            for (j = 0; j < colCount; j++)
            {
                // Grid lines are evenly spaced over count - 1 gaps, e.g. width 300 with 4 columns
                // gives x 0, 100, 200, 300; this is why counts must be at least 2.
                xx[i][j] = (int)(outerBounds.width / (double)(colCount - 1) * j);
                yy[i][j] = (int)(outerBounds.height / (double)(rowCount - 1) * i);
                int row = (i < rowCount0) ? i : i - 1;
                int col = (j < colCount0) ? j : j - 1;

                Object dVal = data.getObjectValue(row, col);
                double val = ChartDataAdapter.toDouble(dVal);
                // The real data counts are passed, not the padded grid counts.
                if (val != val)// value is NaN, try to extrapolate it
                    val = lostValue(data, row, col, rowCount0, colCount0);
                bb[i][j] = new Box(row, col, (dataMin == dataMax) ? clr1 : MiscFunctions.altitude(clr1, clr2, (val - dataMin) / (dataMax - dataMin)), colorModel.getOutlineColor(row, col, val), quality, lines);
                bb[i][j].set1(hitOne);
            }

        // Only cells with a right and lower neighbour are added; boxes in the last grid row and
        // column only supply corner colours.
        for (i = 0; i < rowCount - 1; i++)
            for (j = 0; j < colCount - 1; j++)
            {
                bb[i][j].rect = new Rectangle(outerBounds.x + xx[i][j], outerBounds.y + yy[i][j], xx[i + 1][j + 1] - xx[i][j], yy[i + 1][j + 1] - yy[i][j]);
                scene.add(bb[i][j]);
                if (quality > 0)// reference surrounding (up to 4) heatmap cells for the gradient effect
                {
                    // Corner order is this cell, right, below, below-right.
                    bb[i][j].corners = new Color[]{ bb[i][j].fillColor, bb[i][j + 1].fillColor, bb[i + 1][j].fillColor, bb[i + 1][j + 1].fillColor };
                }
            }
    }

    /** Estimates a value for a missing (NaN) cell from the closest valid values.
    aspects of solution:
    * any col/row can be invalid
    * we work with closest valid values (square or near surrounding)
    */
    static double lostValue(IChartData data, int i, int j, int rows, int cols)
    {
        int off0, off1, off2, off3;
        off0 = off1 = off2 = off3 = 0;
        double v0, v1, v2, v3;
        v0 = v1 = v2 = v3 = Double.NaN;
        int row0, row1, row2, row3;
        row0 = row1 = row2 = row3 = -1;
        int col0, col1, col2, col3;
        col0 = col1 = col2 = col3 = -1;
        // The search radius is bounded by the smaller dimension, so with a single row or column
        // the loop never runs and the result is 0.
        for (int delta = 1; delta < rows && delta < cols; delta++)// beware, variant of breadth-first algorithm
        {
            off2 = -delta;
            // Offsets are clamped to the grid edge, e.g. j 1 with delta 3 gives off2 -1.
            if (j + off2 < 0) off2 = -j;
            off3 = delta;
            if (j + off3 >= cols)
                if ((off3 = cols - j - 1) < 0)
                    off3 = cols - 1;
            if (v2 != v2)// we just check for NaN's
            {
                v2 = data.getValue(i, j + off2);// remember
                if (v2 == v2) // we remember closest value on line, if it exists
                { row2 = 0; col2 = off2; if (v3 == v3) break; }// we find 2 closest horizontals, this is okay
            }
            if (v3 != v3)
            {
                v3 = data.getValue(i, j + off3);
                if (v3 == v3)
                { row3 = 0; col3 = off3; if (v2 == v2) break; }// we find 2 closest horizontals, this is okay
            }

            off0 = -delta;
            if (i + off0 < 0) off0 = -i;
            off1 = delta;
            if (i + off1 >= rows)
                if ((off1 = rows - i - 1) < 0)
                    off1 = rows - 1;
            if (v0 != v0)
            {
                v0 = data.getValue(i + off0, j);
                if (v0 == v0)
                { row0 = off0; col0 = 0; if (v1 == v1) break; }
            }
            if (v1 != v1)
            {
                v1 = data.getValue(i + off1, j);
                if (v1 == v1)
                { row1 = off1; col1 = 0; if (v0 == v0) break; }
            }
            
            // Diagonals are tried only after the direct vertical neighbour at this radius was NaN,
            // upper-left before upper-right.
            if (v0 != v0)// we always check negative direction before positive (negative - closer to 0,0, positive - away from 0,0)
            {
                v0 = data.getValue(i + off0, j + off2);
                if (v0 == v0)
                {
                    row0 = off0; col0 = off2;// we remember both offsets
                    if (v3 == v3 || v1 == v1) break;// diagonal direction is less preferable, we use it when having positive run and existing column values
                }
                else
                {
                    v0 = data.getValue(i + off0, j + off3);
                    if (v0 == v0)
                    {
                        row0 = off0; col0 = off3;
                        if (v2 == v2 || v1 == v1) break;
                    }
                }
            }
            if (v1 != v1)
            {
                v1 = data.getValue(i + off1, j + off2);
                if (v1 == v1)
                {
                    row1 = off1; col1 = off2;
                    if (v3 == v3 || v0 == v0) break;
                }
                else
                {
                    v1 = data.getValue(i + off1, j + off3);
                    if (v1 == v1)
                    {
                        row1 = off1; col1 = off3;
                        if (v2 == v2 || v0 == v0) break;
                    }
                }
            }
            
            // up/down direction is most preferable. so, we only check that we have values in positive and negative
            if ((v0 == v0 && (v2 == v2 || v3 == v3)) || (v1 == v1 && (v2 == v2 || v3 == v3))) break;
        }// for
        
        off0 = off1 = off2 = off3 = Integer.MIN_VALUE;
        if (v0 == v0 && v1 == v1)// 2 closest points at up/down. We can interpolate by Y
        {
            off0 = row0;
            off1 = col0;
            off2 = row1;
            off3 = col1;
        }
        else if (v2 == v2 && v3 == v3)// 2 closest points at left/right. We can interpolate by X
        {
            off0 = row2;
            off1 = col2;
            off2 = row3;
            off3 = col3;
            v0 = v2;
            v1 = v3;
        }
        else
        {
            if (v0 == v0)// some of remember corner's
            {
                off0 = row0; off1 = col0;
            }
            if (v1 == v1)
            {
                off2 = row1; off3 = col1;
            }
            if (v2 == v2)// put into empty slot
            {
                if (off0 == Integer.MIN_VALUE)
                { off0 = row2; off1 = col2; v0 = v2; }
                else if (off2 == Integer.MIN_VALUE)
                { off2 = row2; off3 = col2; v1 = v2; }
                else
                    v2 = Double.NaN;
            }
            if (v3 == v3)// put into empty slot
            {
                if (off0 == Integer.MIN_VALUE)
                { off0 = row3; off1 = col3; v0 = v3; }
                else if (off2 == Integer.MIN_VALUE)
                { off2 = row3; off3 = col3; v1 = v3; }
                else
                    v3 = Double.NaN;
            }
        }
        if (off0 == Integer.MIN_VALUE || off2 == Integer.MIN_VALUE)// no valid value? no problem, any number is better then NaN
        {
            if (v0 == v0) return v0;
            if (v1 == v1) return v1;
            if (v2 == v2) return v2;
            if (v3 == v3) return v3;
            return 0;
        }
        else if (off1 > 0 && off3 < 0 || off1 < 0 && off3 > 0)// interpolating
        {
            if (off1 < 0) off1 = -off1;
            if (off3 < 0) off3 = -off3;
            // Weighted by column distance, e.g. 10 one column left and 40 two columns right give
            // 10 + 30 * 1 / 3 = 20.
            return v0 + (v1 - v0) * off1 / (off1 + off3);
        }
        else if (off0 > 0 && off2 < 0 || off0 < 0 && off2 > 0)// interpolating
        {
            if (off0 < 0) off0 = -off0;
            if (off2 < 0) off2 = -off2;
            // The same weighting, by row distance.
            return v0 + (v1 - v0) * off0 / (off0 + off2);
        }
        else
            return (v0 + v1) / 2;

    }// lostValue
}// class
