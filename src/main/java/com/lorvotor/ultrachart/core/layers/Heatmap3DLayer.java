/*
 * Builds a 3D height surface: each cell becomes a Vector3D grid point from
 * Axis3D.dataTo3DLinearSpace inside the base layer's volume, with a fill color blended between the
 * colors for dataMin and dataMax and an outline color from colorModel. A second pass adds one
 * IFGOFF per grid cell spanned by neighbouring points, passing the whole point grid plus the cell
 * indices. Missing values are filled by HeatMapLayer.lostValue, so every grid point gets a number.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;

import java.awt.Color;

/** 
 * Schedules the HeatMapChartAppearance class on the stage in 3D.
 * @see ChartLayer3D
 */
public class Heatmap3DLayer extends ChartLayer3D 
{
    @Override
    public ChartAppearance getAppearance()
    {
        return component.getChartAppearance(19); 
    }

    /**
     * Instantiate 3D heat map layer
     * @param component chart component
     * @param core chart core
     */
    public Heatmap3DLayer(IChartComponent component, ChartCore core) {super(component, core);}
    
    @Override
    public void fillSceneGraph(SceneGraph scene)
    {
        super.fillSceneGraph(scene);
        int rowCount0 = data.getRowCount();
        int colCount0 = data.getColumnCount();
        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();
        // Equal extremes are widened by 0.1 each way to avoid a zero-width range, e.g. all values
        // 5 give 4.9..5.1 and a blend fraction of 0.5.
        if (dataMax == dataMin) { dataMax += .1; dataMin -= .1; }

        HeatMapChartAppearance heatMapApp = (HeatMapChartAppearance)getAppearance();
        int row, col;
        int rowCount = rowCount0;
        int colCount = colCount0;
        // A single data row or column is doubled into two grid lines; grid index 1 then reads data
        // index 0 again.
        if (rowCount == 1) rowCount = 2;// generate grid for data, data is center of every cell in grid
        if (colCount == 1) colCount = 2;

        boolean hitOne = heatMapApp.getCanSelectDataPointOnly();        
        Color clr1 = colorModel.getFillColor(0, 0, dataMin);
        Color clr2 = colorModel.getFillColor(rowCount - 1, colCount - 1, dataMax);
        
        double val;
        Vector3D[][] pp = new Vector3D[rowCount][colCount];
        Color[][] back = new Color[rowCount][colCount];
        Color[][] fore = new Color[rowCount][colCount];
        int lines = heatMapApp.getStyleOfLines();
        int quality = heatMapApp.getRenderQuality();

        int i, j;
        for (i = 0; i < rowCount; i++)
            for (j = 0; j < colCount; j++)
            {
                row = (i < rowCount0) ? i : i - 1;
                col = (j < colCount0) ? j : j - 1;

                Object dVal = data.getObjectValue(row, col);
                val = ChartDataAdapter.toDouble(dVal);
                // NaN cells get an estimate from nearby valid cells, searched within the real data
                // size.
                if (val != val)
                    val = HeatMapLayer.lostValue(data, row, col, rowCount0, colCount0);

                Vector3D vc = Axis3D.dataTo3DLinearSpace(volume, dataMin, dataMax, 
                                                                val, rowCount, colCount, j, i);
                vc.x += .5f;
                vc.y += .5f;
                vc.z += .5f;
                pp[i][j] = vc;

                back[i][j] = MiscFunctions.altitude(clr1, clr2, (val - dataMin) / (dataMax - dataMin));
                fore[i][j] = colorModel.getOutlineColor(row, col, val);
            }

        IFGOFF pr;
        for (int ii = 0; ii < rowCount - 1; ii++)
            for (int jj = 1; jj < colCount; jj++)
            {
                // Patches cover rowCount-1 by colCount-1 cells, with jj starting at 1 so j-1 stays
                // in range; the flip flags reverse the order patches are added, e.g. 4 rows
                // flipped give i = 2, 1, 0.
                i = (core.flipRow)? rowCount - 2 - ii : ii;
                j = (core.flipCol)? colCount - jj: jj;

                // Corner colors are passed only when quality is at least 1, taken from the cell's
                // four grid points at (i, j), (i+1, j), (i, j-1) and (i+1, j-1).
                pr = new IFGOFF(pp, back[i][j], fore[i][j], (quality < 1)? null : new Color[]{back[i][j], back[i + 1][j], back[i][j - 1], back[i + 1][j - 1]}, quality, lines, i, j);
                pr.set1(hitOne);
                scene.add(pr);
            }
    }
}// class
