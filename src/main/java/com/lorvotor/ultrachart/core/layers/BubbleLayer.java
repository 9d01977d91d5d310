/*
 * Turns each data row into one bubble in the scene: three numeric columns give its x position, its
 * y position and its size, and an optional cue column picks its fill from a color gradient.
 * validateDataForChart sets dataIsValid only when there is at least one row and at least three
 * numeric columns. fillSceneGraph lets the base layer add its content first and resolves the
 * column numbers through the data filter when there is one. It then widens the x and y ranges by a
 * margin and maps each row whose three values are numbers to a point and a radius.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Class contains BubbleLayer methods and properties
 * 
 */
public class BubbleLayer extends ChartLayer {
    
    public BubbleLayer(IChartComponent comp, ChartCore core) {
        super(comp, core);
    }

    /*
     * Get appearance of current chart. 
     * @return The ChartAppearance to get appearance.
     */
    public ChartAppearance getAppearance() {
        return component.getChartAppearance(17);
    }
    
    /*
     * Validate data for current chart, including validate columns .
     */
    void validateDataForChart() {
        // Starts false so that both the early return and a scan that finds too few numeric columns
        // leave the data invalid.
        dataIsValid=false;
        if ( data.getRowCount()<1 ) 
            return;
	int sc=0;
	// Columns are scanned from last to first, and the scan stops at the third numeric one; the &&
	// keeps sc from counting other columns. Example: for numeric, text, numeric, numeric, the
	// count is 1 and 2 from the end, the text column is skipped, and the count reaches 3 at column
	// 0.
	for ( int i=data.getColumnCount();--i>=0;) {
            if (data.isColumnNumeric(i)&&++sc>2) {
		dataIsValid=true;
		return ;
            }
	}
    }
    
    /**
     * Get data invalid message for current chart.
     * @return The data invalid message.
     */
    public String getDataInvalidMessage() {
        return "Bubble Chart should include one row and three numeric columns";
    }
    
    public void fillSceneGraph(SceneGraph scene) {
        super.fillSceneGraph(scene);
        BubbleChartAppearance bubbleApp = (BubbleChartAppearance) getAppearance();

        int colX = bubbleApp.getColumnX();
        int colY = bubbleApp.getColumnY();
        int colZ = bubbleApp.getColumnZ();
        int colCue = bubbleApp.getColorCueColumn();
        // With a filter, the appearance's column numbers are mapped to positions in the filtered
        // data; if any of x, y or z maps to -1, the first three filtered columns are used instead.
        if (data instanceof IChartDataFilter) {
            IChartDataFilter filter = (IChartDataFilter) data;
            colX = filter.getFilteredColumnNumber(bubbleApp.getColumnX());
            colY = filter.getFilteredColumnNumber(bubbleApp.getColumnY());
            colZ = filter.getFilteredColumnNumber(bubbleApp.getColumnZ());
            if (colCue >= 0) {
                colCue = filter.getFilteredColumnNumber(colCue);
            }
            if (colX == -1 || colY == -1 || colZ == -1) {
                colX = 0;
                colY = 1;
                colZ = 2;
            }
        }

        double X_min = data.getDataMinColumn(colX);
        double X_max = data.getDataMaxColumn(colX);
        double Y_min = data.getDataMinColumn(colY);
        double Y_max = data.getDataMaxColumn(colY);
        // The same 5% margin as the axes of TwoDGridLayer, so bubbles sit at their axis values.
        double range = Math.abs(X_max - X_min) * 5 / 100;
        X_min -= range;
        // Each range is widened by 5% of its span on both sides; when all values are equal the
        // span is zero, so 0.1 is added at the top to keep the range from being empty. Example: x
        // from 10 to 30 gives a margin of 1 and an axis from 9 to 31.
        X_max += range == 0 ? 0.1 : range;
        range = Math.abs(Y_max - Y_min) * 5 / 100;
        Y_min -= range;
        Y_max += range == 0 ? 0.1 : range;
        // The radius grows linearly from the smallest z value: the smallest z gets 0 before the
        // minimum visible radius is applied, and the largest z gets bubbleFactor.
        double radiusRange = Math.abs(data.getDataMaxColumn(colZ)
                - data.getDataMinColumn(colZ));
        int minVisibleRadius = 3;
        double radiusMin = data.getDataMinColumn(colZ);

        Point topLeft = outerBounds.getLocation();
        Point bottomRight = new Point(outerBounds.x + outerBounds.width, outerBounds.y + outerBounds.height);
        int rowCount = data.getRowCount();
        data.getColumnCount();
        PrimitiveShape bubble = new PrimitiveShape();

        double bubbleFactor;
        // The largest radius is 20% of the shorter side of the outer bounds, e.g. 60 pixels for a
        // 400 by 300 area.
        if (getOuterBounds().width < getOuterBounds().height) {
            bubbleFactor = .2 * getOuterBounds().width;
        } else {
            bubbleFactor = .2 * getOuterBounds().height;
        }
        double valX;
        double valY;
        double valZ;
        int row, radius = 0, cos, sin;
        double colorCueDataMax = 1;
        double colorCueDataMin = 0;
        Color stColor = null, edColor = null;

        if (colCue >= 0) {
            colorCueDataMax = data.getDataMaxColumn(colCue);
            colorCueDataMin = data.getDataMinColumn(colCue);
            stColor = ((ColorAppearance) component.getChartAppearance(6)).getColorBegin();
            edColor = ((ColorAppearance) component.getChartAppearance(6)).getColorEnd();
        }

        for (row = 0; row < rowCount; row++) {
            Object dValX = data.getObjectValue( row, colX );
            if (dValX instanceof Number) {
                ((Number) dValX).doubleValue();
            }
            valX=ChartDataAdapter.toDouble( dValX );
            // x == x is false only for NaN, so a row whose x, y or z converts to NaN adds no
            // shape; the checks are nested, so y and z are read only when the earlier values
            // passed.
            if (valX==valX) {
                Object dValY = data.getObjectValue( row, colY );
                valY=ChartDataAdapter.toDouble( dValY );                
                if (valY==valY) {
                    Object dValZ = data.getObjectValue( row, colZ );
                    valZ=ChartDataAdapter.toDouble( dValZ );                
                    if (valZ==valZ) {
                        Point point = Axis.dataToPointLinearPlane(X_min, X_max, Y_min, Y_max, topLeft, bottomRight, valX, valY);
                        // Rounded linear scale. Example: z from 10 to 50, bubbleFactor 60 and z of
                        // 30 give 20 / 40 * 60 + 0.5 = 30.5, so the radius is 30.
                        radius = (int) ((valZ - radiusMin) / radiusRange * bubbleFactor + 0.5);
                        // Raised to 3 pixels so that the bubble for the smallest z value still
                        // shows.
                        if (radius < minVisibleRadius) {
                            radius = minVisibleRadius;
                        }
                        // Shape 1 is a circle of the radius, shape 2 is a square centred on the
                        // point with sides twice the radius, and any other value is a triangle.
                        switch (bubbleApp.getBubbleShape()) {
                            case 1:
                                bubble = new Ellipse(point, radius);
                                break;
                            case 2:
                                bubble = new Box(new Rectangle(point.x - radius, point.y - radius, radius * 2, radius * 2));
                                break;
                            default:
                                // arrow-alike shape
                                radius += 1 + radius / 5;
                                cos = (int) (radius * Math.cos(Math.PI / 6) + 0.5);
                                sin = (int) (radius * Math.sin(Math.PI / 6) + 0.5);
                                Point[] pts = {new Point(point.x, point.y - radius),
                                    new Point(point.x + cos, point.y + sin),
                                    new Point(point.x - cos, point.y + sin)};
                                // Shape 3 flips the triangle vertically: the apex moves from y -
                                // radius to y + radius, and the base corners move from y + sin to
                                // y - sin.
                                if (bubbleApp.getBubbleShape() == 3) {
                                    pts[0].y += radius + radius;
                                    pts[1].y -= sin + sin;
                                    pts[2].y -= sin + sin;
                                }
                                bubble = new Polygon(pts);
                                break;
                        }
                        // With a cue column, the fill is interpolated between the two gradient
                        // colors using that row's cue value and the color model's alpha; otherwise
                        // the color model picks the fill.
                        if (colCue >= 0) {
                            bubble.fillColor = Axis.data2ColorLinear(stColor, edColor, colorCueDataMax, colorCueDataMin, data.getValue(row, colCue), colorModel.getAlpha());
                        } else {
                            bubble.fillColor = colorModel.getFillColor(row, colZ, valX);
                        }
                        bubble.drawColor = colorModel.getOutlineColor(row, colZ, valX);
                        bubble.row = row;
                        // The z column, not the x or y column, is recorded as the bubble's column.
                        bubble.column = colZ;
                        bubble.hitMe = true;
                        scene.add(bubble);
                    }
                }
            }
        }
    }
}
