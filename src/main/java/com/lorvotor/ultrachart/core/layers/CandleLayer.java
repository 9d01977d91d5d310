/*
 * Draws one candlestick per row, reading open, high, low and close from columns 0 to 3 and, when
 * volume is visible, volume from column 4. The four price columns share one vertical scale from
 * their common minimum to their common maximum, while volume gets its own scale over the same
 * height. For each row it adds the volume box, then the high-low wick line, then the open-close
 * box, each only when its visibility flag is on. validateDataForChart requires data with at least
 * four columns, at least one row and no row/column swap.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.Color;
import java.awt.Point;

/**
 * CandleLayer processing layer class.
 *
 */
public class CandleLayer extends ChartLayer {
    public CandleLayer(IChartComponent comp, ChartCore core)  {
        super(comp, core);
    }
    
    /*
     * Get appearance of current chart. 
     * @return The ChartAppearance to get appearance.
     */
    public ChartAppearance getAppearance() {
        return component.getChartAppearance(25);
    }
    
    /**
     * Get data invalid message for current chart.
     * @return The data invalid message.
     */
    public String getDataInvalidMessage() {
        return "Candle Chart should have at least 1 row, 4 numeric columns and rows can not be swapped with columns";
    }
    
    public void fillSceneGraph(SceneGraph scene) {
        super.fillSceneGraph(scene);
        Line line;
         
        int rowCount = data.getRowCount();
        
        CandleChartAppearance cdApp = (CandleChartAppearance) getAppearance();
        
        // One range over all four price columns, so that every price of every row lands on the
        // same axis.
        double ochl_min = Math.min(Math.min(data.getDataMinColumn(0), data.getDataMinColumn(1)), Math.min(data.getDataMinColumn(2), data.getDataMinColumn(3)));
        double ochl_max = Math.max(Math.max(data.getDataMaxColumn(0), data.getDataMaxColumn(1)), Math.max(data.getDataMaxColumn(2), data.getDataMaxColumn(3)));

        int boxWidth = (int) Axis.setDataItemWidth(rowCount, 1, 0, 0, ( outerBounds.width - 2 ));
        // shift is a quarter of the item width rounded up, e.g. (10 + 3) / 4 = 3; it moves the
        // wick to the right of the candle's x.
        int shift = (boxWidth + 3)/4;        
        // When volume is hidden these stay 0 and are never read.
        double dataVolMin = cdApp.getVolumeVisible() ? data.getDataMinColumn(4) : 0;
        double dataVolMax = cdApp.getVolumeVisible() ? data.getDataMaxColumn(4) : 0;

        for (int i=0;i<rowCount;i++) { 
            double open = data.getValue( i, 0 );   
            double close = data.getValue( i, 3 );   
            int X = Axis.setDataItemLinear(rowCount, 1, outerBounds.width, i) + boxWidth/4;
            
            // p1 lies on the bottom edge and p2 on the top edge of the outer bounds, at this
            // candle's x.
            Point p1 = new Point(outerBounds.x + X, outerBounds.y + outerBounds.height );
            Point p2 = new Point(outerBounds.x + X, outerBounds.y);
            Point openPoint = Axis.dataToPointLinearVertical(ochl_min, ochl_max, p1, p2, open);
            Point closePoint = Axis.dataToPointLinearVertical(ochl_min, ochl_max, p1, p2, close);
            Color clr;
            
            Box b1;
  
            // A close above the open anchors the box at the close point and uses the positive
            // color; an equal or lower close anchors the box at the open point and uses the
            // negative color. In either case the height is the pixel distance between the two
            // points.
            if (close > open) {
                b1 = new Box(closePoint, boxWidth/2, Math.abs(closePoint.y - openPoint.y));
                clr = cdApp.getPositiveRangeColor();
            } else {
                b1 = new Box(openPoint, boxWidth/2, Math.abs(closePoint.y - openPoint.y));
                clr = cdApp.getNegativeRangeColor();
            }
            
            // A null color leaves the fill unset; otherwise the fill keeps the color's RGB but
            // takes the color model's alpha.
            if ( clr != null )
                b1.fillColor = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), colorModel.getAlpha());
            
            b1.drawColor = colorModel.getOutlineColor(0, 0, 0.0);
            b1.hitMe = true;
            b1.row = i;
            b1.column = 1;
            
            if (cdApp.getVolumeVisible()) {                
                double vol = data.getValue( i, 4 );                
                Point volPoint = Axis.dataToPointLinearVertical( dataVolMin, dataVolMax, p1, p2, vol );                
                // The volume box reaches from the volume point down to one pixel above the bottom
                // edge.
                Box volBox = new Box(volPoint, boxWidth/2, outerBounds.y + outerBounds.height - volPoint.y - 1);                
                volBox.drawColor = colorModel.getOutlineColor(0, 0, 0.0);
                clr = cdApp.getVolumeColor();
                if ( clr != null )
                    volBox.fillColor = new Color( clr.getRed(), clr.getGreen(), clr.getBlue(), colorModel.getAlpha() );
                volBox.hitMe = true;
                volBox.row = i;
                volBox.column = 1;
                scene.add( volBox );
            }
            
            String format = "0.00";
            if (cdApp.getHighLowVisible()) {
                // p1 and p2 are moved in place; nothing after this uses them, so the shift only
                // affects the wick.
                p1.x += shift;
                p2.x += shift;
                
                double high = data.getValue( i, 1 );
                double low = data.getValue( i, 2 );             
                Point highPoint = Axis.dataToPointLinearVertical( ochl_min, ochl_max, p1, p2, high );
                Point lowPoint = Axis.dataToPointLinearVertical( ochl_min, ochl_max, p1, p2, low );
                line = new Line( highPoint, lowPoint );
                clr = cdApp.getWickColor();
                if ( clr != null )
                    line.drawColor = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), colorModel.getAlpha());
                
                line.drawThickness = cdApp.getWickThickness();
                line.hitMe = true;
                line.row = i;
                line.column = 1;
                scene.add(line);
            }

            // The open-close box is always built and colored, but it is added only when visible,
            // and after the volume box and the wick.
            if ( cdApp.getOpenCloseVisible() )
                scene.add( b1 );
        }        
    }

    /*
     * Validate data for current chart.
     */
    void validateDataForChart() {
        // The null check comes first, so the column count is never read from null data; more than
        // three columns means at least four, and column 4 for volume is not required here.
        dataIsValid=data!=null && data.getColumnCount()>3 && data.getRowCount()>0
                && !((DataAppearance)component.getChartAppearance(8)).getSwapRowsAndColumns();
    }
}
