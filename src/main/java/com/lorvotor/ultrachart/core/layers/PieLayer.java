package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws one pie per data row, laid out in a grid, or a single pie when the appearance names a row.
 */
public class PieLayer extends ChartLayer {

    /**
     * Holds (row, column) points for slices folded into the Others slice. It is created on first
     * use and emptied at the start of each fill.
     */
    public java.util.Vector others;
	/**
	 * The cell half-size and the radius are shared with drawRow and addTextLabelsToScene, so they
	 * must be set before any row is drawn.
	 */
	int halfW, halfH, radius;
	Point center;
    private LineStyle lineStyle;
    private LabelStyle labelStyle;

    public PieLayer(IChartComponent icd, ChartCore rt) {
		super(icd,rt);
		center = new Point(0,0);
		radius = 0;
	}

	public ChartAppearance getAppearance() {
		return component.getChartAppearance(16);
	}

	public void fillSceneGraph(SceneGraph scene) {
		super.fillSceneGraph(scene);

		// reset others if exists
		if ( others != null )
			others.removeAllElements();

		// rowCount is the number of pies to render
		int rowCount = this.data.getRowCount();
		if ( rowCount < 1 ) return;

		PieChartAppearance rca = (PieChartAppearance) getAppearance();

		// compute array to try to fill region with pie disks
		// where no border occurs
		int width = outerBounds.width;
		int height = outerBounds.height;
		// A negative row index lays out every row. Any other value draws one pie, from that row.
		int i = rca.getRowIndex();

		int R = 1, C = 1;
		if ( i < 0 ) {
			// Multiple Pies, place them all automatically inside chart area
			while ((R*C) < rowCount) {
                // Adds a column across when the current cell is at least as wide as it is tall,
                // else a line down, until R*C cells hold every row. Example: 800x400 with 3 rows
                // goes to R=2 (400x400), then R=3 (266x400).
                if ( (width>=height) )
                    R++;
                else
                    C++;
                width = outerBounds.width/R;
                height = outerBounds.height/C;
			}
		}
        else {
			// Single Pie, drawn from the chosen row
			R=0;
		}

		// compute maxRadius to fit within ChartArea
        View3DAppearance vApp = (View3DAppearance) component.getChartAppearance(24);
        // The 3D scale is truncated to int. Example: a cell side of 250 and a scale of 50 give a
        // radius of 250*50/125 = 100.
        int multiplier = (int) vApp.getScale();
        int r = (width < height) ? width : height;
        radius = (r*multiplier)/125;
        if (radius<5)
            radius = 5;

        // shrink radius to allow room for percentage text if applicable
        if ((  rca.getLabels().getFormat() != 0  ) && (! rca.getLabelsOnPie()) ) {
            // Outside labels take the smaller of twice the font size plus 7 and a third of the
            // radius. Example: font 10 and radius 120 give 27 and 40, so the radius drops to 93,
            // then to 88 after the border.
            int tx = (rca.getLabels().getFont().getSize() * 2) + 7;
            int ty = radius/3;
            radius -= (tx > ty) ? ty : tx;
        }
        radius -= 5; // border Size
        // A pie this small produces no slice, no label and no environment entry.
        if ( radius < 5 ) return; // not enough room

        // Half sizes round up: a 265 pixel cell gives 133.
        halfW = (width+1)/2;
        halfH = (height+1)/2;
        ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.CHART_LAYER);

        // This is the first cell's center; every other cell is a whole number of cell sizes away
        // from it.
        int offsetX = outerBounds.x + halfW;
        int offsetY = outerBounds.y + halfH;

        if ( i < 0 ) i = 0;
        for ( i=i ; i<rowCount ; i++ ) {
		    // compute centerPoint
            center.x = offsetX;
            center.y = offsetY;
            // Row i sits in column i%R and line i/R. With R=3, row 4 lands in column 1, line 1.
            if (R>0) {
    		    center.x += (i % R)*width;
    		    center.y += (i / R)*height;
            }

	    	// draw row; drawRow takes a row of the raw data, so the view row is mapped back
            drawRow(rca,scene,data instanceof IChartDataFilter ? ((IChartDataFilter)data).getRealRowNumber(i) : i);

            if ( R == 0 ) break;
        }
	}

	/**
	 * Adds the wedges, labels and leader lines of one row. i is a row of the raw data and is
	 * mapped to the displayed row through the filter when there is one.
	 */
	void drawRow(PieChartAppearance rca,SceneGraph scene,int i) {
		IChartDataFilter cdf = null;
		int n,columnCount = data.getColumnCount();

		if (data instanceof IChartDataFilter) {
			cdf = (IChartDataFilter) data;
			i = cdf.getFilteredRowNumber(i);
		}
		if ( i < 0 ) i = 0;

		// Pre process data
		double rowTotal = 0;
		// Sums absolute values, so negative values give slices by magnitude. NaN values are left
		// out, since x == x is false only for NaN.
		for ( n=0 ; n<columnCount ; n++) {
			double dataValue = data.getValue(i,n);
			if ( dataValue == dataValue ) // is No NAN
				rowTotal += Math.abs(dataValue);
		}
		// A zero total would divide by zero in every percentage below.
		if (rowTotal == 0) return;
			// don't render clear pies

		String[] labels = new String[columnCount];
		// replaceKeywords reads these environment keys, so each must be set before the call.
		// Columns holding NaN keep a null label.
		ChartCore.Environment.put("DATA_ROW",new Integer(i));
		for (n = 0; n < columnCount; n++) {
            Object objectData = data.getObjectValue(i, n);
            double dataValue = ChartDataAdapter.toDouble(objectData);
            if (dataValue == dataValue) {
                ChartCore.Environment.put("DATA_COLUMN", new Integer(n));
                ChartCore.Environment.put("ITEM_LABEL",
                                data.getColumnLabel(n));
                ChartCore.Environment.put("DATA_VALUE", objectData);
                ChartCore.Environment.put("PERCENT_VALUE",
                                new Double((Math.abs(dataValue) * 100) /
                                           rowTotal));
                labels[n] = LabelFormatter.replaceKeywords(rca.getFormatString());
            }
        }

		// if breakAllSlices property is true
		// all slices are broken, otherwise break alternating slices
 		int broken = 0;
		// The break distance is a percentage of the radius: 10% of 88 gives 8 pixels.
		int breakDistance = (rca.getBreakDistancePercentage() * radius) / 100;
        // broken is compared with sliceCount & 1, which is 0 or 1. A value of 1 breaks every
        // second slice; 2 never matches and turns alternation off.
        if ( rca.getBreakAlternatingSlices() )
            broken = 1;
        else
            broken = 2;

		double startAngle=0;
		double sliceAngle;
		double sliceTotal = 0;
		double dataValue=0;
		double percent = 0;


		Point center1;
		int sliceCount=0; // total slices in output

        startAngle = degreeToRadian(rca.getStartAngle());

        // set up label style for rendering
        labelStyle = new LabelStyle(rca.getLabels().getFont(), rca.getLabels().getFontColor(), false, false, false, 0, 0, 0);
        lineStyle = new LineStyle();
        lineStyle.setDrawStyle(rca.getLabels().getLeaderDrawStyle());

        // Three slots per drawn slice: the wedge at 3k, the leader line at 3k+1 and the text at
        // 3k+2, where k is the drawn-slice count. The Others wedge fits because it exists only
        // when at least one column was folded, leaving fewer than columnCount drawn slices.
        Primitive[] renderList = new Primitive[columnCount*3];
		for ( n=0 ; n<columnCount ; n++ ) {
            Object objectData = data.getObjectValue(i, n);
            dataValue = ChartDataAdapter.toDouble(objectData);
            if (dataValue == dataValue) { // is not NaN

                int realCol = (cdf!=null) ? cdf.getRealColumnNumber(n) : n;

                percent = (Math.abs(dataValue) * 100) / rowTotal;
                // Folded columns are recorded with the filtered column n and only add to
                // sliceTotal. They do not advance the start angle.
                if ( percent < rca.getOthersCategoryPercent() ) {
                    if ( others == null )
                        others = new java.util.Vector();
                    others.addElement(new Point(i,n));
                    sliceTotal += Math.abs(dataValue);
                }
                else {
                    // Maps the magnitude onto 0..2π of rowTotal: 25 of 100 gives π/2.
                    sliceAngle = Axis.dataToAngleLinear(0, rowTotal, 0, 2 * Math.PI, Math.
                                                        abs(dataValue));
                    center1 = center;

                    // check for pie broken, add if needed
                    if ((columnCount > 1) &&
                        (rca.getBreakAllSlices() ||
                         broken == (sliceCount & 1) ||
                         rca.isSliceBroken(i, realCol))) {
                        // Moves the slice outward along its bisector.
                        center1 = Axis.angularToCartesian(center,
                                breakDistance,
                                startAngle + (sliceAngle / 2));
                    }

					// draw parent pie slice
                    Wedge wedge = new Wedge(center1, radius,
                                            radianToDegree(startAngle),
                                            radianToDegree(sliceAngle),
                                            colorModel.getFillColor(i, n, dataValue),
                                            colorModel.getOutlineColor(i,n,dataValue)
                                            );
                    wedge.row = i;
                    wedge.column = n;
                    ChartCore.Environment.put("DATA_ROW", new Integer(i));
                    ChartCore.Environment.put("DATA_COLUMN", new Integer(n));
                    renderList[sliceCount*3] = wedge;

                    // add label to slice
                    if (rca.getLabels().getFormat() != 0) {
                        ChartCore.Environment.put("ITEM_LABEL", data.getColumnLabel(n));
                        ChartCore.Environment.put("DATA_VALUE", objectData);
                        ChartCore.Environment.put("PERCENT_VALUE",
                                        new Double(percent));
                        // The text was formatted in the first pass over the row.
                        addTextLabelsToScene(renderList,sliceCount, labels[n],
                                             rca, center1,
                                             startAngle + (sliceAngle / 2));
                    }

                    // move start angle to next wedge start
                    startAngle += sliceAngle;
                    // Counts drawn slices only, so alternating breaks and slot indices skip folded
                    // columns.
                    sliceCount++; // change slice count for broken style
                }
            }
		}

		// render others, if needed
		if ( sliceTotal > 0 ) {
			percent = (sliceTotal * 100) / rowTotal;
			sliceAngle = Axis.dataToAngleLinear(0, rowTotal, 0, 2 * Math.PI, sliceTotal);
			center1 = center;

			// check for pie broken, add if needed
			if ( rca.getBreakAllSlices() || rca.getBreakOthersSlice() || broken == (sliceCount & 1) )
				center1 = Axis.angularToCartesian(center1,breakDistance,startAngle+(sliceAngle / 2));

			// draw parent pie slice
			Wedge wedge = new Wedge(center1, radius,
                                    radianToDegree(startAngle),
                                    radianToDegree(sliceAngle),
                                    colorModel.getFillColor(i,columnCount-1,sliceTotal),
                                    colorModel.getOutlineColor(i,columnCount-1,sliceTotal)
                    );
			wedge.row = i;
			wedge.column = columnCount;
            ChartCore.Environment.put("DATA_ROW", new Integer(i));
            ChartCore.Environment.put("DATA_COLUMN", new Integer(columnCount));
			renderList[sliceCount*3] = wedge;

			// add label to slice
			if ( rca.getLabels().getFormat() != 0 ) {
                ChartCore.Environment.put("ITEM_LABEL", "");
				ChartCore.Environment.put("DATA_VALUE", new Double(sliceTotal));
                ChartCore.Environment.put("PERCENT_VALUE", new Double(percent));
				addTextLabelsToScene(renderList,sliceCount,LabelFormatter.replaceKeywords(rca.getFormatString()) + " (Other)", rca, center1, startAngle+(sliceAngle / 2));
			}

			startAngle += sliceAngle;
		}

        // also add the leader lines to the scene
        for ( i=0 ; i<columnCount ; i++ )
        {
        	// Wedges go in first, then all lines and texts, so no wedge is added after any label.
        	if ( renderList[i*3]    !=null ) scene.add(renderList[i*3]);
        }
        for ( i=0 ; i<columnCount ; i++ )
        {
        	if ( renderList[( i*3 )+1]!=null ) scene.add(renderList[( i*3 )+1]);
        	if ( renderList[( i*3 )+2]!=null ) scene.add(renderList[( i*3 )+2]);
       }
	}

	/**
	 * Normalizes to 0..360. 360 itself is kept, so a single slice covering the whole row sweeps a
	 * full circle rather than zero. Example: -π/2 gives 270.
	 */
	double radianToDegree(double angle) {
		angle = angle * 180.0 / Math.PI;
		while ( angle > 360.0 )
			angle -= 360.0;
		while ( angle < 0.0 )
			angle += 360.0;
		return angle;
	}

	double degreeToRadian(double angle) {
		return (angle / 180.0) * Math.PI;
	}

	/**
	 * row is the slot index k in renderList, not a data row. Labels on the pie sit at two thirds
	 * of the radius with no leader line; other labels sit outside at the radius plus the leader
	 * length.
	 */
	void addTextLabelsToScene(Primitive[] renderList,int row,String text,PieChartAppearance rca,Point center1,double startAngle) {
        int wh = 0, ww =0; // attempt to keep label rooted on circle
        int leaderLineThickness = -1;
        int leaderLineLength = 0;
        int radialoffset = 0;
        int strokeWidth = rca.getLabels().getBorderThickness();

        if ( !rca.getLabelsOnPie() ) {
            leaderLineThickness = rca.getLabels().getLeaderLineThickness();

            Dimension sizes = Platform.getSize(text,rca.getLabels().getFont());

            // The text reaches further out by its height where the bisector is vertical and by
            // half its padded width where it is horizontal. Example: at angle 0, a 60x12 text
            // gives ww=68, wh=0 and radialoffset 34.
            wh = (int)Math.abs(Math.sin(startAngle) * sizes.height);
            ww = (int)Math.abs(Math.cos(startAngle) * (sizes.width + 8)); // text width padded by 8

            radialoffset = wh + ww/2;

            leaderLineLength = radialoffset + 15 + strokeWidth;
		}

		Point p2;

		 // check to make sure text fits in area
		int n = radialoffset-strokeWidth-3;
		int m;
		// Each pass takes half of the first overflow found off the leader length. The overflow is
		// over 1, so the length falls by at least 1 and the loop ends once the text fits or the
		// length goes negative. The bounds are the cell of the unbroken center.
		while ( true ) {
			// compute new text center
			p2 = Axis.angularToCartesian(center1, ((leaderLineThickness<0) ? ( radius * 2 / 3 ) : ( radius + leaderLineLength )), startAngle);
			// labels on the pie, or no length left: nothing to fit
			if ( leaderLineThickness < 0 || leaderLineLength < 0 )
                break;
			// check to see if text rect will over-flow label area
			if ( (m = ((center.x - halfW) + n) - p2.x) > 1 )
				leaderLineLength-=m/2;
			else if ( (m = p2.x + n - (center.x + halfW)) > 1 )
				leaderLineLength-=m/2;
			else if ( (m = ((center.y - halfH) + n) - p2.y) > 1 )
                leaderLineLength-=m/2;
            else if ( (m = p2.y + n - (center.y + halfH)) > 1 )
                leaderLineLength-=m/2;
            else
                break;
		}
		Text textItem = new Text(new Rectangle(p2.x,p2.y,0,0), text,labelStyle);
		textItem.lineStyle.setDrawStyle (rca.getLabels().getBorderDrawStyle());
		textItem.drawThickness = strokeWidth;
		textItem.drawColor = rca.getLabels().getBorderColor();
		textItem.fillColor = rca.getLabels().getFillColor();

		// The text goes in slot 3k+2 of this slice.
		renderList[(row*3)+2]=textItem;

		if ( rca.getLabels().getLeaderLinesVisible() ) {
            // The line stops radialoffset short of the text point. The thickness of -1 used for
            // labels on the pie never draws a line.
            leaderLineLength -= radialoffset;
		    // draw leader line
    		if ( leaderLineLength > -3 && leaderLineThickness > 0) {
    			Point p1a = Axis.angularToCartesian(center1,(radius * 2/3),startAngle);
    			Point p1b = Axis.angularToCartesian(center1,(radius+leaderLineLength), startAngle);
    			Line line = new Line(p1a,p1b, lineStyle);
    			line.drawThickness = leaderLineThickness;
                // A missing border color draws the line in black.
                if ( (line.drawColor = rca.getLabels().getBorderColor()) == null)
                    line.drawColor = Color.black;
    			renderList[(row*3)+1]= line;
    		}
		}
	}
}
