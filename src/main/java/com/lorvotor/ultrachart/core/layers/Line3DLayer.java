/*
 * Builds one 3D box per data point of a line chart and adds it to the scene graph. For each row
 * and column it joins the point to the next non-missing value in the same row, then extrudes that
 * segment into an eight-vertex shape that is thickness tall and one row slice deep. The view order
 * from ChartCore decides which faces each box gets and in what sequence. A per-segment slope test
 * can replace that order with the swapped one. Row and column flips from the core reverse the
 * walk, and missing (NaN) values are skipped or bridged.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Face;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

public class Line3DLayer extends ChartLayer3D
{
    public Line3DLayer(IChartComponent chart, ChartCore core)
    {
        super(chart, core);
    }

    /**
     * Appearance slot 15 is expected to hold a LineChartAppearance, because fillSceneGraph casts
     * it without a check.
     */
    public ChartAppearance getAppearance()
    {
        return component.getChartAppearance(15);
    }

    public void fillSceneGraph(SceneGraph scene)
    {
        super.fillSceneGraph(scene);

        int i, j, k, l;
        LineChartAppearance appearance = (LineChartAppearance)getAppearance();
        // Need to reflect the order that this is drawn based on the rotation

        int rows = data.getRowCount();
        int cols = data.getColumnCount();

        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();

        // Number of intervals along x: with 5 columns the points sit at steps 0..4 of 4 intervals.
        // A single column still gets 1, so the x scaling never has a zero-width range.
        int fDataCount = cols - 1;
        if (fDataCount < 1)
        {
            fDataCount = 1;
        }

        int thickness = (appearance).getThickness();
        if (thickness < 0)
        {
            thickness = 0;
        }

        // Half the ribbon height, placed above and below the value: thickness is a percentage of
        // volume.y. For example, thickness 10 with volume.y 100 gives fDelta 5 and a ribbon 10
        // units tall.
        float fDelta = (float)(volume.y * thickness/200.0);

        // Gotta limit the volume for rendering
        float fSpread = volume.z * 0.9f / rows;
        // Each row gets an equal slice of 90% of the depth, and fHalf moves the ribbon a twentieth
        // of that slice in from the row start. With volume.z 100 and 3 rows, fSpread is 30 and
        // fHalf is 1.5.
        float fHalf = fSpread/20;

        // The normalized view order; 360 is folded to 0 so the range tests in the slope check see
        // one value for the same direction.
        int angle = core.order;
        angle = ChartCore.zeroAngle(angle);
        if (angle == 360)
        {
            angle = 0;
        }

        // At 180 the view rotation picks a negative code that the slope test reads. The code is -1
        // or -2 when the shifted X rotation is 0 or 180 (split on Y above 90), and -3 when Y is
        // exactly 90 with X below 180. Otherwise angle stays 180.
        if (angle == 180)
        {
            int x = ((View3DAppearance)component.getChartAppearance(24)).getXRotation()+ 180;
            int y = ((View3DAppearance)component.getChartAppearance(24)).getYRotation();
            if (x >= 360)
            {
                x -= 360;
            }

            if (x == 0 || x == 180)
            {
                angle = (y>90) ? -2 : -1;
            }
            else
            {
                if (y == 90)
                {
                    if (x < 180)
                    {
                        angle = -3;
                    }
                }

            }
        }

        // The packed face order used by every box that is not swapped.
        int top = core.order;
        top = ChartCore.fixTop(top);
        // Render this by row, to keep the corner connected
        for (i = 0;i < rows;i++)
        {
            int m = i;
            if (core.flipRow)
            {
                m = rows - 1 - i;
            }

            for (j = 0; j < cols; j++)
            {
                int p = j;
                if (core.flipCol)
                {
                    p = cols - 1 - j;
                }

                int col = p;
                int mult = 1;
                // mult is the column distance to the segment end. It starts at 0 for a single
                // column or for the last column, so that box collapses onto its own point.
                if (cols == 1 || p + mult >= cols)
                {
                    mult = 0;
                }

                // Do a line from data to data+1 and draw a box around it in it's proper row/line
                Object value = data.getObjectValue(m, col);
                double fOneData = ChartDataAdapter.toDouble(value);
                if (Double.isNaN(fOneData))
                {
                    continue;
                }

                // Walks right past missing values until a number is found or the last column is
                // reached. For example, values 4, NaN, NaN, 7 starting at column 0 end with mult
                // 3.
                double fData = data.getValue(m, col + mult);
                while (Double.isNaN(fData))
                {
                    if (col + mult + 1 >= cols)
                    {
                        break;
                    }

                    mult++;
                    fData = data.getValue(m, col + mult);
                }

                // rBar and lBar decide whether the right (code 5) and left (code 1) end faces are
                // kept. The first column always keeps its left face, and with flipped columns a
                // point with no earlier number in its row keeps it as well.
                boolean rBar = (mult == 0);
                boolean lBar = !rBar;
                if (p == 0)
                {
                    lBar = true;
                }
                else if (core.flipCol)
                {
                    // Look back for a previous value in this row
                    int prev = col - 1;
                    while(prev >= 0 && Double.isNaN(data.getValue(m, prev)))
                    {
                        prev--;
                    }
                    if (prev < 0)
                    {
                        lBar = true;
                    }
                }

                // A segment that reaches the last column always keeps its right face.
                if (p + mult >= cols-1)
                {
                    rBar = true;
                }

                // Nothing was found to the right, so a zero-length box is drawn at the point
                // itself.
                if (Double.isNaN(fData))
                {
                    fData = fOneData;
                    mult = 0;
                }

                IFGOFF shape = new IFGOFF();
                shape.nverts = 8;
                shape.nedges = 12;
                // The x positions come from column indices over fDataCount intervals of volume.x.
                // The y positions come from the values within dataMin..dataMax, and z comes from
                // the row index over rows.
                float dat = (float) Axis.dataToDoubleLinear(0, fDataCount, 0, volume.x, p);
                float val = (float)Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.y, fOneData);
                float wid = (float) Axis.dataToDoubleLinear(0, rows, 0, volume.z, m) + fHalf;
                float end = (float)Axis.dataToDoubleLinear(0, fDataCount, 0, volume.x, p + mult);
                float end2 = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.y, fData);

                // Lets make this a line
                float[] vertices =
                    {
                        dat, val + fDelta, wid, end, end2 + fDelta, wid,
                        dat, val + fDelta, wid + fSpread, end, end2 + fDelta, wid + fSpread,
                        dat, val - fDelta, wid, end, end2 - fDelta, wid,
                        dat, val - fDelta, wid + fSpread, end, end2 - fDelta, wid + fSpread
                    };

                // Vertex layout, which the face index lists below rely on: even indices are at the
                // start point (dat) and odd ones at the end. Indices 0-3 form the upper edge
                // (+fDelta) and 4-7 the lower edge. Indices 0,1 and 4,5 lie at depth wid, while
                // 2,3 and 6,7 lie at wid + fSpread.
                shape.vert = vertices;

                int order = top;

                // Here's the fun part. If the line is going up and the data point order puts the up hill side facing the rear
                // then swap the order to put the down hill side forward
                int count = 3;
                boolean swap = false;
                // Segment slope in whole degrees. When end equals dat and end2 equals val, as in
                // the zero-length fallback, the quotient is 0/0 = NaN and the int cast turns it
                // into 0.
                int slope = (int)(Math.atan((end2-val)/(end-dat))*180.0/Math.PI);
                // Code -3 swaps rising segments, -1 swaps rising ones and -2 swaps non-rising
                // ones. For 0-89, a slope above the angle swaps (angle 30, slope 45). For 90-179,
                // a slope below angle-180 swaps. The second chain is separate: above 270 it swaps
                // on a slope below angle-360, and from 181 to 270 on a slope above angle-180.
                if (angle < 0)
                {
                    if (angle < -2)
                    {
                        swap = slope > 0;    // true if the slope is up
                    }
                    else if (slope > 0 == (angle == -1))
                    {
                        swap = true;
                    }
                }
                else if (angle < 90)
                {
                    if (angle - slope < 0)
                    {
                        swap = true;
                    }
                }
                else if (angle < 180)
                {
                    if (angle - slope > 180)
                    {
                        swap = true;
                    }
                }
                if (angle > 270)
                {
                    if (angle - slope > 360)
                    {
                        swap = true;
                    }
                }
                else if (angle > 180)
                {
                    if (angle - slope < 180)
                    {
                        swap = true;
                    }
                }


                if (swap)
                {
                    order = ChartCore.fixTop(ChartCore.swapTop(core.order));
                }

                // Four side faces always, plus each kept end face. face[k-l] fills exactly this
                // many slots only if codes 1 and 5 each occur once among the six order nibbles.
                int nFaces = 4;
                if (rBar)
                {
                    nFaces++;
                }
                if (lBar)
                {
                    nFaces++;
                }
                shape.face = new Face [nFaces];
                l = 0;

                // Colors are looked up by the data cell (m, col) and its value, not by the drawing
                // position.
                shape.fillColor = colorModel.getFillColor(m, col, fOneData);
                shape.drawColor = colorModel.getOutlineColor(m, col, fOneData);

                // order packs six face codes, one per 4-bit nibble, with the first face in the
                // highest nibble; only the low 3 bits of each are read. Each skipped end face
                // bumps l, so kept faces stay contiguous in face[k-l].
                for (k=0;k<6;k++)
                {
                    boolean clear = false;
                    int cur = (order >> ( 4 * (5 - k) ) ) & 0x7;
                    if (rBar && lBar)
                    {
                    }
                    else if (lBar)
                    {
                        if (cur == 5)
                        {
                            l++;
                            continue;
                        }
                    }
                    else if (rBar)
                    {
                        if (cur == 1)
                        {
                            l++;
                            continue;
                        }
                    }
                    else
                    {
                        if (cur == 1 || cur == 5)
                        {
                            l++;
                            continue;
                        }
                    }

                    // The first three faces in the order, except the top (code 3, which is also
                    // the value of count), get style -2 instead of their own code.
                    if (k < 3 && !(cur == 3 || cur == count))
                    {
                        clear = true;
                    }

                    int [] vPoints = null;
                    if (cur == 0)
                    {
                        // Bottom
                        vPoints = new int[] {4, 5, 7, 6};
                    }
                    else if (cur == 1)
                    {
                        // Left
                        vPoints = new int[] {0, 4, 6, 2};
                    }
                    else if (cur == 2)
                    {
                        // Front
                        vPoints = new int[] {0, 1, 5, 4};
                    }
                    else if (cur == 3)
                    {
                        // Top
                        vPoints = new int[] {0, 2, 3, 1};
                    }
                    else if (cur == 4)
                    {
                        // Rear
                        vPoints = new int[] {2, 6, 7, 3};
                    }
                    else
                    {
                        // Right
                        vPoints = new int[] {1, 3, 7, 5};
                    }

                    shape.face[k-l] = new Face(vPoints, clear ? -2 : cur);
                }

                // The stored indices are the data row and column, not the flipped drawing
                // position.
                shape.column = col;
                shape.row = m;
                scene.add(shape);

            }
        }
    }
}
