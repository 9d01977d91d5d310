/*
 * Turns each data cell into a 3D box inside the cube from ChartLayer3D, after the base layer adds
 * its Epoch. Columns are laid out along x and rows along z, and values map from
 * core.dataMin..core.dataMax onto 0..volume.y. Unstacked, each cell becomes its own bar from a
 * baseline to its value; stacked, the cells of a row sit end to end in one slab, which can be
 * scaled so that each row fills the axis. validateDataForChart rejects stacking when the data has
 * both negative and positive values.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;

/**
 * @brief Column3DLayer processing class.
 */
public class Column3DLayer extends ChartLayer3D {

    public Column3DLayer(IChartComponent comp, ChartCore chartcore) {
        super(comp, chartcore);
    }

    /**
     * @brief Gets the appearance of current chart.
     *
     * @return ChartAppearance object.
     */
    public ChartAppearance getAppearance() {
        return component.getChartAppearance( 13 );
    }
    
    /*
     * Validate data for current chart and setup error text.
     */
    void validateDataForChart() {
        super.validateDataForChart();
        ColumnChartAppearance type = (ColumnChartAppearance) component.getChartAppearance( 13 );
        if ( type.getStack() && data.getDataMin()<0 && data.getDataMax()>0 ) {
            dataIsValid = false;
        }
    }

    /**
     * Gets error text.
     */
    public String getDataInvalidMessage() {
        // Stacking gets its own message, which matches the extra check in validateDataForChart.
        ColumnChartAppearance appearance = (ColumnChartAppearance) component.getChartAppearance( 13 );
        if ( appearance.getStack() )
            return DefaultConstants.D_STACK_ERROR;
        return super.getDataInvalidMessage();
    }
    
    /**
     * @brief Fill scene graph
     */
    public void fillSceneGraph(SceneGraph scene) {

        super.fillSceneGraph(scene);
        ColumnChartAppearance columnApp = (ColumnChartAppearance) getAppearance();

        if (columnApp.getStack()) {
            fillSceneGraphStacked(scene);
            return;
        }

        int rowCount = data.getRowCount();
        int colCount = data.getColumnCount();
        double dataMin = core.dataMin;
        double dataMax = core.dataMax;
        int space = columnApp.getColumnSpacing();
        
        if ( space < 0 ) space = 0;
        if ( space > 100 ) space = 100;

        double barWidth = Axis.setDataItemWidth(rowCount, rowCount, space, space, (int) volume.z);
        double barLength = Axis.setDataItemWidth(colCount, colCount, space, space, (int) volume.x);
        // The leftover room in each slot is split evenly on both sides, which centres the bar.
        // Example: volume.x 300 over 3 columns with barLength 80 gives xZero (100 - 80) / 2 = 10.
        double xZero = (volume.x / colCount - barLength) / 2;
        double zZero = (volume.z / rowCount - barWidth) / 2;
        double zero = 0;
        
        // The baseline is 0 when the range spans zero; otherwise it is the end of the range
        // nearest zero, so all-positive data grows up from dataMin and all-negative data hangs
        // from dataMax.
        if (dataMax < 0)
            zero = dataMax;
        else if (dataMin > 0)
            zero = dataMin;

        for (int ii = 0; ii < rowCount; ii++) {
            for (int jj = 0; jj < colCount; jj++) {
                // Flipping only changes the order in which boxes are added; each box's position
                // still comes from its own i and j.
                int i = core.flipRow ? rowCount - 1 - ii : ii;
                int j = core.flipCol ? colCount - 1 - jj : jj;

                Object dVal = data.getObjectValue(i, j);
                double val = ChartDataAdapter.toDouble(dVal);
                // A NaN value leaves a gap in the grid.
                if (val != val) {
                    continue;
                }
                
                double x = Axis.dataToDoubleLinear(0, colCount, -volume.x / 2, volume.x / 2, j) + xZero;
                double y = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.y, zero);
                double z = (float) Axis.dataToDoubleLinear(0, rowCount, -volume.z / 2, volume.z / 2, i) + zZero;

                double x1 = x + barLength;
                double y1 = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.y, val);
                double z1 = z + barWidth;
                // Swapped so that y is never above y1, which happens when the value is below the
                // baseline.
                if (y > y1) {
                    double y2 = y1;
                    y1 = y;
                    y = y2;
                }

                Box3D b = new Box3D(new Vector3D(x, y, z), new Vector3D(x1, y1, z1), colorModel.getFillColor(i, j, val), colorModel.getOutlineColor(i, j, val));
                b.column = j;
                b.row = i;
                b.hitMe = true;
                // negative is judged against the baseline, not against zero.
                b.negative = (val < zero);
                scene.add(b);
            }
        }
    }

    /**
     * @brief Fill scene graph for stacked representation
     */
    public void fillSceneGraphStacked(SceneGraph scene) {
        ColumnChartAppearance columnApp = (ColumnChartAppearance) getAppearance();
        int stackStyle = columnApp.getStackStyle();

        int rowCount = data.getRowCount();
        int colCount = data.getColumnCount();
        double val;
        double v;
        double oldval = 0;
        double dataMin = core.dataMin;
        double dataMax = core.dataMax;
        int space = columnApp.getColumnSpacing();
        
        if ( space < 0 ) space = 0;
        if ( space > 100 ) space = 100;

        // Stacked slabs use the same z width as unstacked bars, with a side margin equal to the z
        // margin but capped at a third of volume.x. Example: volume.x 300 and a margin of 120 give
        // a margin of 100 and a barLength of 100.
        double barLength, barWidth = Axis.setDataItemWidth(rowCount, rowCount, space, space, (int) volume.z);
        double zZero = (volume.z / rowCount - barWidth) / 2;
        double xZero = zZero;

        if ((xZero * 3) > volume.x) 
            xZero = volume.x / 3;
        
        barLength = volume.x - xZero * 2;

        // negative is true when dataMax is not above zero; for stack style 1, the other end of the
        // range is pinned to 0 so that stacks grow from zero.
        boolean negative = dataMax <= 0;
        if (stackStyle == 1) {
            if (negative)
                dataMax = 0;
            else
                dataMin = 0;
        }

        Box3D row[] = new Box3D[colCount];
        for (int ii = 0; ii < rowCount; ii++) {
            int i = core.flipRow ? rowCount - 1 - ii : ii;
            double factor = 1;

            if (stackStyle == 1) {
                // Style 1 scales the row so that its stacked value reaches the far end of the
                // axis, e.g. dataMax 100 and a row value of 40 give a factor of 2.5; rows whose
                // value is 0 are skipped, which avoids dividing by zero.
                if ((val = ChartCore.getStackedRowValue(data, i, colCount)) == 0) continue;
                if (negative) {
                    factor = dataMin / val;
                } else {
                    factor = dataMax / val;
                }
            }
            val = 0;

            for (int j = 0; j < colCount; j++) {
                // Cleared first so that a skipped cell never shows a box left over from the
                // previous row.
                row[j] = null;
                oldval = val;
                v = data.getValue(i, j);
                // NaN and zero cells add no box and leave the running total unchanged.
                if (v != v || v == 0)
                    continue;
                val += v;
                // A total outside the range draws nothing, but it is kept, so the next segment
                // starts from it after it is clamped into the range.
                if (val < dataMin || val > dataMax) {
                    continue;
                }
                if (oldval < dataMin) {
                    oldval = dataMin;
                }
                if (oldval > dataMax) {
                    oldval = dataMax;
                }

                // Index 0 places every segment at the same x, so all the columns of a row share
                // one slab.
                double x = Axis.dataToDoubleLinear(0, colCount, -volume.x / 2, volume.x / 2, 0) + xZero;
                double y = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.y, oldval * factor);
                double z = Axis.dataToDoubleLinear(0, rowCount, -volume.z / 2, volume.z / 2, i) + zZero;

                double x1 = x + barLength;
                double y1 = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.y, val * factor);
                double z1 = z + barWidth;
                // For negative stacks the faces are swapped so that y is the lower one.
                if (negative) {
                    v = y1;
                    y1 = y;
                    y = v;
                }
                Box3D b = new Box3D(new Vector3D(x, y, z), new Vector3D(x1, y1, z1), colorModel.getFillColor(i, j, val), colorModel.getOutlineColor(i, j, val));
                b.column = j;
                b.row = i;
                b.hitMe = true;
                row[j] = b;
            }
            // Boxes are added only after the whole row is built, in reversed column order when
            // exactly one of flipCol and negative holds.
            for (int j = 0; j < colCount; j++) {
                boolean flip = core.flipCol;
                if (negative) {
                    flip = !flip;
                }
                i = flip ? colCount - 1 - j : j;
                if (row[i] != null) {
                    scene.add(row[i]);
                }
            }
        }
    }
}
