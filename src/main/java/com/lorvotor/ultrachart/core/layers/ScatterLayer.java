/*
 * Plots the rows of one data table as scatter points, taking x and y from two chosen columns and
 * scaling both into the layer bounds with a 5% margin. When grouping is on, createSeriesHashtable
 * collects the distinct values of a group column, and fillSceneGraph then builds one PointSet per
 * value, adding a Polyline first when points are to be connected. It sets seriesCount and
 * keyString, which fillSceneGraph reads right after the call, so the grouping pass must run before
 * the series loop. seriesLabels is rebuilt on every fill and read back through the getters.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

public class ScatterLayer extends ChartLayer {

	/**
	 * Set by createSeriesHashtable to the number of distinct group values and forced back to 1
	 * whenever fewer than two groups are found.
	 */
	int seriesCount;
    String[] seriesLabels;

	/**
	 * Row-count limits for the default icon size: under 25 rows gives 15, under 100 gives 10,
	 * otherwise 5.
	 */
	static final int SMALL_ICON_COUNT  = 25;
	static final int MEDIUM_ICON_COUNT = 100;

	/**
	 * Symbol icons cycle through symbolIconCount numbers starting at firstIcon, so they run from 2
	 * to 10.
	 */
	private int    firstIcon = 2;
	private int    symbolIconCount = 9;
	/**
	 * Cleared when any group value is not a String; series are then labelled "Series #n". It is
	 * set back to true before each grouping pass and on the single-series path.
	 */
	private boolean keyString = true;

	public ScatterLayer(IChartComponent icd, ChartCore rt) {
		super(icd,rt);
		seriesCount = 1;
	}

	public ChartAppearance getAppearance() {
		return component.getChartAppearance(18);
	}

	void validateDataForChart() {
	    dataIsValid = data.getColumnCount()>=2;
	}

	public String getDataInvalidMessage() {
	    return "Scatter Chart should have at least 1 row and 2 numeric columns";
	}
	public void fillSceneGraph(SceneGraph scene) {
		super.fillSceneGraph(scene);

		int rowCount = data.getRowCount();
		int colCount = data.getColumnCount();
		if ( colCount < 2 ) return;

		// Find minima and maxima for X and Y axes
		ScatterChartAppearance rca = (ScatterChartAppearance) getAppearance();
		int X = rca.getColumnX();
		int Y = rca.getColumnY();
		int A = rca.getGroupByColumn();
		boolean U = rca.getUseGroupByColumn();

		// Moves the default group column off the x and y columns. For example, if this branch runs
		// with A 1, X 0 and Y 1, A drops to 0, which equals X, then steps up past Y to 2.
		if ( U && A == DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN && (A == X || A == Y) ) {
			A--;
			if ( A < 0 ) A += 2;
			while ( A == X || A == Y ) A++;
		}
		// Only X and Y are mapped to filtered columns. A stays a raw column index, which is why
		// the group value is read with getValueAtRealColumn when the data is a ChartDataFilter.
		if (data instanceof IChartDataFilter) {
			X = ((IChartDataFilter) data).getFilteredColumnNumber(X);
			Y = ((IChartDataFilter) data).getFilteredColumnNumber(Y);
		}

		if ( X < 0 || X >= colCount ) X = 0;
		if ( Y < 0 || Y >= colCount ) Y = 1;
		if ( A < 0 ) A = 0;

		double min_X = data.getDataMinColumn(X);
		double max_X = data.getDataMaxColumn(X);
		double min_Y = data.getDataMinColumn(Y);
		double max_Y = data.getDataMaxColumn(Y);

		// add a 5% range on both X and Y axis
		double tmpRange;
		// Widens each range by 5% on both ends. For x values from 2 to 12 the range is 10, so the
		// axis runs from 1.5 to 12.5.
		tmpRange = Math.abs(max_X-min_X);
		// With a constant column tmpRange stays 0, so no margin is added, but max is lifted by 0.1
		// so the scaling has a nonzero span.
		if ( tmpRange == 0.0 ) // constant range!
			max_X = min_X + 0.1;
		tmpRange = tmpRange * 5.0 / 100.0;
		max_X += tmpRange;
		min_X -= tmpRange;
		tmpRange = Math.abs(max_Y-min_Y);
		if ( tmpRange == 0.0 ) // constant range!
			max_Y = min_Y+0.1;
		tmpRange = tmpRange * 5.0 / 100.0;
		max_Y += tmpRange;
		min_Y -= tmpRange;

		Point TL = new Point(outerBounds.x,outerBounds.y);
		Point BR = new Point(outerBounds.x+outerBounds.width,outerBounds.y+outerBounds.height);
 		PointSet pointSet = null;

 		// add data rows as series
		Enumeration seriess = U ? createSeriesHashtable(rca, rowCount,A) : null;
		// A single group, or no non-null group values, falls back to one series holding every row.
		if ( seriess == null || seriesCount < 2 ) {
			seriesCount = 1;
			U = false;
			keyString = true;
		}
 		int S = rca.getIconSize();
 		if ( S <= 0  ) {
			if ( rowCount < SMALL_ICON_COUNT )
				S = 15;
		    else if ( rowCount < MEDIUM_ICON_COUNT )
				S = 10;
			else
				S = 5;
		}

		boolean hitOne = rca.getCanSelectDataPointOnly() || !rca.getConnectWithLines();

        seriesLabels = new String[seriesCount];

 		DataPoint[] dataPoints = new DataPoint[rowCount];
 		for ( int i=0 ; i<seriesCount ; i++ ) {
			// Spreads the series over the column indices for colour lookup. With 3 series and 4
			// columns, R is 0, 1 and 2.
			int R = ((i*colCount)/seriesCount);// For ColorModel

			String seriesName;
			// Series names come from Hashtable keys, so the series order is not the order of the
			// rows.
			if ( U ) { // need new series
				if ( !seriess.hasMoreElements() ) return;
				seriesName = (String)seriess.nextElement();
				dataPoints = new DataPoint[rowCount];
			} else { // all on one series
				seriesName = data.getColumnLabel(Y);
				if ( seriesName == null )
					seriesName = "Col "+Y;
				dataPoints = new DataPoint[rowCount];
			}

			 // add values for series
			int ind = 0;
			for ( int j=0 ; j<rowCount ; j++ ) {
				// A row joins a series only when the string form of its group value equals the
				// series name, which matches how createSeriesHashtable built the keys.
				if ( U ) { // Filter out rows for other series
					Object objectData = (data instanceof ChartDataFilter) ?
					        ((ChartDataFilter)data).getValueAtRealColumn(j,A) : 
					        data.getObjectValue(j,A);
					if (objectData == null ||
					    !seriesName.equals(String.valueOf(objectData))) {
						continue; // don't add this point
					}
				}
                Object objectData = data.getObjectValue(j, X);
                double datax = ChartDataAdapter.toDouble(objectData);
                if (datax==datax) { // is not NAN
                    objectData = data.getObjectValue(j, Y);
                    double datay = ChartDataAdapter.toDouble(objectData);
                    if (datay==datay) { // is not NAN
                        dataPoints[ind] = new DataPoint(
                                            Axis.dataToPointLinearPlane(
                                                min_X, max_X, min_Y, max_Y,
                                                TL, BR, datax, datay),
                                                hitOne
                                        );
                        dataPoints[ind].row = j;
                        dataPoints[ind].column = X;
                        dataPoints[ind].hitMe = true;
                        dataPoints[ind].fillColor = colorModel.getFillColor(j,R,datax);
                        dataPoints[ind].drawColor = colorModel.getOutlineColor(j,R, datax);

                        ind++;
                    }
                }
			}
			// Rows with a NaN x or y are skipped. A series left with no points adds nothing to the
			// scene and leaves its label slot null.
			if ( ind==0 ) continue;
			// Copies the filled part into an exact-length array, so PointSet and Polyline see only
			// real points.
			if ( ind < rowCount ) {
				DataPoint[] tmpPoints = new DataPoint[ind];
				while ( ind-- > 0 ) {
					tmpPoints[ind] = dataPoints[ind];
				}
				dataPoints = tmpPoints;
			}
 			if ( keyString ) seriesLabels[i] = seriesName;
 			else seriesLabels[i] = "Series #"+(i+1);
			// Icon 0 selects character markers, where each series gets the base character shifted
			// by its index.
			int iconNumber = getSeriesSymbolIcon(i);
			if ( iconNumber == 0 ) {
                pointSet = new PointSet(dataPoints,rca.getCharacterFont(),getSeriesCharacter(i,rca.getCharacter()));
			} else
				pointSet = new PointSet(dataPoints,iconNumber,S);
			pointSet.fillColor = colorModel.getFillColor(i,R,0);
			pointSet.drawColor = colorModel.getOutlineColor(i,R,0);
			if ( rca.getConnectWithLines() && pointSet.points.length > 1 )
				scene.add(new Polyline(pointSet.points,pointSet.drawColor));
 			scene.add(pointSet);
 		}
	}

	/**
	 * Counts rows per group value, using String.valueOf of each non-null value as the key, and
	 * returns the distinct keys, or null when every value is null. Any non-String value clears
	 * keyString.
	 */
	Enumeration createSeriesHashtable(ScatterChartAppearance rca, int rowCount,int A) {
		Hashtable seriesHash = new Hashtable();
		keyString = true;
		for ( int ind=0 ; ind<rowCount ; ind++ ) {
			Object objectData = (data instanceof ChartDataFilter) ?
			        ((ChartDataFilter)data).getValueAtRealColumn(ind,A) :
			        data.getObjectValue(ind, A);
			if (objectData == null)
				continue;
			if ( ! (objectData instanceof String) ) {
                keyString = false;
			}
			objectData = String.valueOf(objectData); // always
			if ( seriesHash.containsKey(objectData) ) {
				seriesHash.put(objectData,new Integer(((Integer)(seriesHash.get(objectData))).intValue()+1));
			} else
                seriesHash.put(objectData,new Integer(1));
		}
        seriesCount = seriesHash.size();
		if ( seriesCount == 0 ) return null;
		return seriesHash.keys();
	}

    /**
     * For example, a first icon of 5 and series 7 gives 2 + ((5 - 2 + 7) % 9) = 3. An icon of 0 is
     * returned unchanged for every series.
     */
    int getSeriesSymbolIcon(int i) {
		ScatterChartAppearance rca = (ScatterChartAppearance) getAppearance();
		int icon = rca.firstIcon();
		if ( icon == 0 ) return icon;
		return firstIcon + ((icon - firstIcon + i) % symbolIconCount);
	}

	/**
	 * For example, series 2 with base character 'A' gets 'C'.
	 */
	char getSeriesCharacter(int i, char character) {
		return (char)(i+character);
	}

	int getSeriesCount() {
		return seriesCount;
	}

	/**
	 * Returns an empty string for an index past the labels of the last fill, or before any fill.
	 */
	String getSeriesLabel(int i) {
	    return seriesLabels!=null && seriesLabels.length>i ? seriesLabels[i] : "";
	}
    String[] getSeriesLabels() { return seriesLabels; }
}
