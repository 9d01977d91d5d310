/*
 * Turns each table cell into a vertical Box added to a SceneGraph, either side by side per row or,
 * when the appearance's stack flag is set, piled into one column per row. Both paths map values to
 * screen y through Axis.dataToPointLinearVertical over the range held in core, using outerBounds
 * from the base layer, so data and bounds must be set before fillSceneGraph runs. Validation and
 * the invalid-data message both read the same stack flag, so stacked charts with mixed signs are
 * rejected before drawing.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;

import java.awt.Point;

/** 
 * Schedules the ColumnChartAppearance class on the stage.
 * @see ColumnChartAppearance
 */
public class ColumnLayer extends ChartLayer
{
    @Override
    public ChartAppearance getAppearance()
    {
        return component.getChartAppearance(13); 
    }

    public ColumnLayer(IChartComponent component, ChartCore core) 
    {
        super(component, core);
    }

    @Override
    void validateDataForChart() 
    {
        // The base checks run first; this method can only turn dataIsValid off, never back on.
        super.validateDataForChart();

        // if "Stack" is checked...
        ColumnChartAppearance type = (ColumnChartAppearance)component.getChartAppearance(13);
        // Stacking with values on both sides of zero is rejected, e.g. a minimum of -3 and a
        // maximum of 8; all-negative or all-positive data still passes.
        if (type.getStack()) 
		{
            // and data has both negative and positive values, alert the user that this is not allow
            if (data.getDataMin() < 0 && data.getDataMax() > 0) 
			{
                dataIsValid = false;
            }
        } 
    }

    /**
     * Whenever stacking is on, the stack message is returned, whichever check cleared dataIsValid;
     * otherwise the base message is used.
     */
    @Override
    public String getDataInvalidMessage()
    {
        // if "Stack" is checked...
        if (((ColumnChartAppearance)component.getChartAppearance(13)).getStack())
            return DefaultConstants.D_STACK_ERROR;
        return super.getDataInvalidMessage();
    }

    @Override
    public void fillSceneGraph(SceneGraph scene)
    {
        // Base scene content is added before any boxes.
        super.fillSceneGraph(scene);

        ColumnChartAppearance columnApp = (ColumnChartAppearance)getAppearance();
        // Stacked mode has its own layout; the spacing and baseline code below serves side-by-side
        // bars only.
        if (columnApp.getStack())
        {
            fillSceneGraphStacked(scene);
            return;
        }

        // Both spacings are clamped to 0..100, and series spacing is raised to at least column
        // spacing, so a series spacing of 10 with a column spacing of 30 becomes 30.
        int seriaSpace = columnApp.getSeriesSpacing();
        if (seriaSpace < 0) seriaSpace = 0;
        if (seriaSpace > 100) seriaSpace = 100;
        int itemSpace = columnApp.getColumnSpacing();
        if (itemSpace < 0) itemSpace = 0;
        if (itemSpace > 100) itemSpace = 100;
        if (itemSpace > seriaSpace) seriaSpace = itemSpace;

        int rowCount = data.getRowCount();
        int colCount = data.getColumnCount();
        double dataMin = core.dataMin;
        double dataMax = core.dataMax;
        // Baseline value is 0 when the range crosses zero, otherwise the range edge nearest zero,
        // e.g. range 5..20 gives 5, so bars rise from the bottom edge.
        double zero = 0;
        if (dataMax < 0)
        {
            zero = dataMax;
        }
        else if (dataMin > 0)
        {
            zero = dataMin;
        }
        // The value axis runs from the bottom of outerBounds for dataMin to the top for dataMax;
        // zeroLine.y is the pixel row every bar starts from.
        Point zeroLine = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), zero);
        int item_i = 0;
        // Both calls lay out rowCount*colCount slots grouped colCount at a time; the -1 result is
        // the width given to every Box and the -3 result is an offset added to every bar's x.
        int barWidth = Axis.itemPoint(colCount * rowCount, colCount, seriaSpace, itemSpace, outerBounds.width, -1);
        int barShift = Axis.itemPoint(colCount * rowCount, colCount, seriaSpace, itemSpace, outerBounds.width, -3);
        for (int i = 0; i < rowCount; i++)
            for (int j = 0; j < colCount; j++)
            {
                Object dVal = data.getObjectValue(i, j);
                double val = ChartDataAdapter.toDouble(dVal);
                // NaN fails this self-comparison, so missing cells produce no box and leave their
                // slot empty.
                if (val == val)
                {
                    // Slots are numbered row by row, e.g. row 1, column 2 with 3 columns gives
                    // slot 5.
                    item_i = i * colCount + j;
                    Point point2 = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), val);
                    point2.x = barShift + outerBounds.x + Axis.itemPoint(colCount * rowCount, colCount, seriaSpace, itemSpace, outerBounds.width, item_i);
                    Box b1 = null;
                    // Screen y grows downward, so a positive value's point lies above the baseline
                    // and the box starts there; otherwise it starts at the baseline and extends
                    // down to the value's point.
                    if (val > 0)
                    {
                        b1 = new Box(point2, barWidth, zeroLine.y - point2.y);
                    }
                    else
                    {
                        b1 = new Box(new Point(point2.x, zeroLine.y), barWidth, point2.y - zeroLine.y);
                    }
                    // Colors come per cell and value from the base layer's colorModel; row and
                    // column are stored on the box, and hitMe and orientation are set the same for
                    // every box.
                    b1.drawColor = colorModel.getOutlineColor(i, j, val);
                    b1.fillColor = colorModel.getFillColor(i, j, val);
                    b1.row = i;
                    b1.column = j;
                    b1.hitMe = true;
                    b1.orientation = 1;
                    scene.add(b1);
                }
            }
    }

    /**
     * Adds Box to scene in stacked mode.
     * @param scene scene graph that receives the boxes
     */
    public void fillSceneGraphStacked(SceneGraph scene)
    {
        ColumnChartAppearance columnApp = (ColumnChartAppearance)getAppearance();
        // Style 1 draws each row as shares of its total; any other value stacks raw values.
        int stackStyle = columnApp.getStackStyle();

        int rowCount = data.getRowCount();
        int colCount = data.getColumnCount();
        double oldval = 0, factor;
        double dataMin = core.dataMin;
        double dataMax = core.dataMax;

        // Only series spacing is used here, clamped to 0..100, since each row is a single bar.
        int seriaSpace = columnApp.getSeriesSpacing();
        if (seriaSpace < 0) seriaSpace = 0;
        if (seriaSpace > 100) seriaSpace = 100;

        double zero = 0;
        if (dataMax < 0)
        {
            zero = dataMax;
        }
        else if (dataMin > 0)
        {
            zero = dataMin;
        }
        Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), zero);
        // Width comes from rowCount slots of one item each with no item spacing, the same layout
        // used for each bar's x below.
        int barWidth = Axis.itemPoint(rowCount, 1, seriaSpace, 0, outerBounds.width, -1);

        // A range whose maximum is at or below zero is treated as all-negative, and with style 1
        // the range is then pinned at zero on the near side.
        boolean negative = (dataMax <= 0);// negative means "draw downward"

        // Adjust maxima for appearance setting
        if (stackStyle == 1)
            if (negative)
                dataMax = 0;
            else
                dataMin = 0;
        
        
        // Each row makes one stacked bar; factor rescales its running sums and stays 1 outside
        // style 1.
        for (int i = 0; i < rowCount; i++)
        {
            factor = 1;
            double val, v;
            
            // Get factor so we can draw 100% value
            if (stackStyle == 1)
            {
                // For style 1 the factor maps the row total onto the range end, e.g. dataMax 100
                // and a row total of 50 give factor 2, so a running sum of 20 is drawn at 40.
                if ((val = ChartCore.getStackedRowValue(data, i, colCount)) == 0) continue;// we cannot divide by zero (and if all our data is zero's, there's nothing to draw!)
                if (negative)
                    factor = dataMin / val;
                else
                    factor = dataMax / val;
            }

            // val is the row's running sum and oldval the sum before the current cell, so each box
            // spans from the previous top to the new one.
            val = 0;
            oldval = 0;
            for (int j = 0; j < colCount; j++)
            {
                oldval = val;
                v = data.getValue(i, j);
                // oldval is already updated before this skip, so NaN or zero cells add no box and
                // leave the running sum unchanged.
                if (v != v || v == 0) continue;
                val += v;
                // Sums outside the range are skipped, while a previous sum outside it is clamped
                // so the box starts at the range edge.
                if (val < dataMin) continue;
                if (val > dataMax) continue;
                if (oldval < dataMin) oldval = dataMin;
                if (oldval > dataMax) oldval = dataMax;
                
                // convert value to point on VERTICAL axis
                Point point2 = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), val * factor);
                Point point3 = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), oldval * factor);
                // Every piece of a row shares the row's x slot.
                point2.x = outerBounds.x + Axis.itemPoint(rowCount, 1, seriaSpace, 0, outerBounds.width, i);//draw one box for every row
                Box b1 = null;
                {
                    // Positive sums start at the new top and span down to the previous level;
                    // otherwise the box starts at the previous level and extends down.
                    if (val > 0)
                    {
                        b1 = new Box(point2, barWidth, point3.y - point2.y);
                    }
                    else
                    {
                        b1 = new Box(new Point(point2.x, point3.y), barWidth, point2.y - point3.y);
                    }
                }
                b1.drawColor = colorModel.getOutlineColor(i, j, val);
                b1.fillColor = colorModel.getFillColor(i, j, val);
                b1.row = i;
                b1.column = j;
                b1.hitMe = true;
                b1.orientation = 1;
                scene.add(b1);
            }
        }
    }
}// class
