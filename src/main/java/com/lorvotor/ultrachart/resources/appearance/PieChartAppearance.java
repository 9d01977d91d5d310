package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/// <summary>
/// The  PieChartAppearance object provides settings that govern the appearance of the item labels for each item and the relative order and arrangement of the categories in a pie chart.
/// </summary>
///
public class PieChartAppearance extends ChartTypeAppearance 

{
	PieLabelAppearance labelAppearance = new PieLabelAppearance();

	ArrayList breakSlices;
	int		 dataRowIndex = DefaultConstants.D_PIE_CHART_DATA_ROW;
	int		 startAngle = 0;
	int		 breakDistancePercentage = DefaultConstants.D_PIE_CHART_BREAK_DISTANCE;
	boolean	 breakAllSlices = DefaultConstants.D_PIE_CHART_BREAK_ALL;
	boolean	 breakAlternatingSlices = DefaultConstants.D_PIE_CHART_BREAK_ALTERNATING;
	boolean	 breakOthersSlice = false;
	double   othersCategoryPercent = DefaultConstants.D_PIE_CHART_OTHERS_PERCENT;
	int pieThickness = DefaultConstants.D_PIE_CHART_THICKNESS;
	boolean labelsOnPie = DefaultConstants.D_PIE_CHART_LABELS_ON_PIE;
	boolean	 colorBySlice = true;

	/// <summary>
	///  Creates a new PieChartAppearance object 
	/// </summary>
	///
	public PieChartAppearance()
	{
		this(null);
	}
	
	/// <summary>
	/// Creates a new PieChartAppearance object associated with the given chart component.
	/// </summary>
	///
	public PieChartAppearance(IChartComponent component)
	{
		super(component);

		// The label object keeps a back-reference to this appearance. setLabels sets it again for
		// any replacement.
		labelAppearance.parentAppearance = this;
	}
	
	/// <summary>
	/// Creates a new PieChartAppearance object from colors, label settings and a packed flag value
	/// </summary>
	///
	public PieChartAppearance(Color backColor,
						Color fontColor,
						Color lineBorderColor,
						String format,
						String fontName,
						int rowIndex,
						int pieThickness,
						long flags)
	{
		// The component constructor runs first, so the labels' parentAppearance is set before the
		// packed values are unpacked into them.
		this(null);

		this.dataRowIndex = rowIndex;

		// Each field is read back with the same offset and mask that toFlag uses to pack it. For
		// example, the start angle sits at 38 with mask 511, enough for 0..359; break distance
		// sits at 25 with 127; the others percent sits at 8 with 15.
		startAngle = MiscFunctions.inRange(flags, 38, 511);
		breakDistancePercentage = MiscFunctions.inRange(flags, 25, 127);
		breakAllSlices = MiscFunctions.isSet(flags, BREAK_ALL);
		breakAlternatingSlices = MiscFunctions.isSet(flags, BREAK_ALT);
		// The 0..15 range of this packed field matches the clamp in setOthersCategoryPercent.
		othersCategoryPercent = MiscFunctions.inRange(flags, 8, 15);
		breakOthersSlice = MiscFunctions.isSet(flags, BREAK_OTHER);
		labelsOnPie = MiscFunctions.isSet(flags, LBL_ON_PIE);
		
		this.pieThickness = pieThickness;

		labelAppearance.pieLabelStyle = MiscFunctions.inRange(flags, LABL_STYLE, 5);
		labelAppearance.labelLineThickness = MiscFunctions.inRange(flags, LINE_THICK, 7);
		labelAppearance.borderDrawStyle = MiscFunctions.inRange(flags, BORDER_STYLE, 4);
		labelAppearance.borderThickness = MiscFunctions.inRange(flags, BORDER_THICK, 7);
		labelAppearance.labelLines = MiscFunctions.isSet(flags, LINES);

		if (backColor != null) labelAppearance.fillColor = backColor;
		if (lineBorderColor != null) labelAppearance.borderColor = lineBorderColor;
		if (format != null) labelAppearance.labelFormatString = format;

		labelAppearance.lineStyle = MiscFunctions.inRange(flags, LINE_STYLE, 4);

		if (fontColor != null) labelAppearance.fontColor = fontColor;
		// A null or empty font name keeps the default label font. Otherwise the size comes from
		// the field at offset 0 with mask 31, and the style from the BOLD and ITALIC bits.
		if (fontName != null && fontName.length() > 0) labelAppearance.font = new java.awt.Font(
			fontName, (MiscFunctions.isSet(flags, BOLD) ? java.awt.Font.BOLD : 0) | (MiscFunctions.isSet(flags, ITALIC) ? java.awt.Font.ITALIC : 0)
			, MiscFunctions.inRange(flags, 0, 31));
	}

	/**
	 * These are the offsets of the multi-bit fields in the packed flag. toFlag and the flag
	 * constructor must agree on them.
	 */
	private static final int OTHERS		= 8;
	private static final int LINE_THICK	= 12;
	private static final int LABL_STYLE	= 16;
	private static final int LINE_STYLE = 20;
	private static final int BREAK_DIST = 25;
	private static final int BORDER_THICK = 32;
	private static final int BORDER_STYLE = 35;
	private static final int START_ANGLE = 38;
	private static final int LBL_ON_PIE = 32;
	
	/**
	 * These are single-bit masks for the boolean settings in the packed flag.
	 */
	private static final int BOLD		= 64;
	private static final int ITALIC		= 128;
	private static final int BREAK_ALL	= 32768;
	private static final int BREAK_ALT	= 524288;
	private static final int LINES		= 8388608;
	private static final int BREAK_OTHER = 16777216;



	/// <summary>
	/// Converts a set of PieChartAppearance settings into one packed flag.
	/// </summary>
	public static long toFlag(
			  long breakDistance,
			  long others,
			  long labelLineThickness,
			  long labelStyle,
			  long lineStyle,
			  long borderStyle,
			  long borderThickness,
			  long startAngle,
			  long fontSize, 
			  boolean breakAll,
			  boolean breakAlternate,
			  boolean breakOthers,
			  boolean labelLines,
			  boolean bold,
			  boolean italic,
			  boolean labelsOnPie)
	{
		// Changing an offset or mask here needs the same change in the flag constructor, or stored
		// flags unpack into the wrong settings.
		return MiscFunctions.add(breakDistance,   127L, BREAK_DIST)
							  | MiscFunctions.add(others,   15L, OTHERS)
							  | MiscFunctions.add(labelLineThickness, 7L, LINE_THICK)
							  | MiscFunctions.add(labelStyle,     7L, LABL_STYLE)
							  | MiscFunctions.add(lineStyle,      7L, LINE_STYLE)							  
							  | MiscFunctions.add(borderStyle,    7L, BORDER_STYLE)
							  | MiscFunctions.add(borderThickness,  7L, BORDER_THICK)
							  | MiscFunctions.add(startAngle,   511L, START_ANGLE)  
							  | MiscFunctions.add(fontSize,   31L, 0)
							  | MiscFunctions.add(breakAll,   BREAK_ALL)
							  | MiscFunctions.add(breakAlternate,  BREAK_ALT)
							  | MiscFunctions.add(breakOthers,   BREAK_OTHER)
							  | MiscFunctions.add(labelLines,  LINES)
							  | MiscFunctions.add(bold,     BOLD)
							  | MiscFunctions.add(italic,   ITALIC)
							  | MiscFunctions.add(labelsOnPie, LBL_ON_PIE);
	}

	/// <summary>
	/// Gets and sets the PieLabelAppearance object that has all of the Pie Label Appearance settings for the chart this PieChartAppearance object is associated with.
	/// </summary>
	/// 
	public PieLabelAppearance getLabels()
	{
		return labelAppearance;
	}

	/// <summary>
	/// Gets and sets the PieLabelAppearance object that has all of the Pie Label Appearance settings for the chart this PieChartAppearance object is associated with.
	/// </summary>
	/// 
	public void setLabels(PieLabelAppearance value)
	{
		// A null argument is ignored and the current labels stay, so getLabels never returns null.
		if (value == null)
			return;
		
		else
		{
			labelAppearance = value;
			labelAppearance.parentAppearance = this;
			updateAll(false, true);
		}
	}

	/// <summary>
	/// Gets and sets the row of data to use as the source for the actual values plotted on the pie chart.
	/// </summary>
	/// 
	public int getRowIndex()
	{
		return dataRowIndex;
	}

	/// <summary>
	/// Gets and sets the row of data to use as the source for the actual values plotted on the pie chart.
	/// </summary>
	/// 
	public void setRowIndex(int value)
	{
		// Any value below -1 collapses to -1, e.g. -5 becomes -1.
		if (value < -1)
        	value = -1;

		dataRowIndex = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Gets and sets the initial rotation angle, measured in degrees, of the pie chart.
	/// </summary>
	///  
	public int getStartAngle()
	{
		return startAngle;
	}

	/// <summary>
	/// Gets and sets the initial rotation angle, measured in degrees, of the pie chart.
	/// </summary>
	///  
	public void setStartAngle(int value)
	{
		// The angle is normalized into 0..359, e.g. 725 becomes 5 and -90 becomes 270.
		while (value >= 360)
			value -= 360;

		while (value < 0)
			value += 360;

		startAngle = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Gets and sets the portion of the radius of the pie that each slice should be shifted away from the center.
	/// </summary>
	///
	public int getBreakDistancePercentage()
	{
		return breakDistancePercentage;
	}

	/// <summary>
	/// Gets and sets the portion of the radius of the pie that each slice should be shifted away from the center.
	/// </summary>
	///
	public void setBreakDistancePercentage(int value)
	{
		// Clamped to 0..100. A value outside the range becomes the nearest bound.
		if (Double.compare(value, 0) < 0) {
			value = 0;
		}
		if (Double.compare(value, 100) > 0) {
			value = 100;
		}
		breakDistancePercentage = value;
		updateAll(false, true);
	}

	/// <summary>
	/// If true, all slices of the pie are broken away from each other, leaving a gap in between each slice. 
	/// </summary>
	///  
	public boolean getBreakAllSlices()
	{
		return breakAllSlices;
	}

	/// <summary>
	///  If true, all slices of the pie are broken away from each other, leaving a gap in between each slice. 
	/// </summary>
	///  
	public void setBreakAllSlices(boolean value)
	{
		breakAllSlices  = value;

		updateAll(false, true);
	}

	/// <summary>
	/// If true, alternating slices of the pie are broken away from each other, leaving a gap in between each slice. 
	/// </summary>
	///   
	public boolean getBreakAlternatingSlices()
	{
		return breakAlternatingSlices;
	}

	/// <summary>
	/// If true, alternating slices of the pie are broken away from each other, leaving a gap in between each slice.
	/// </summary>
	///   
	public void setBreakAlternatingSlices(boolean value)
	{
		breakAlternatingSlices  = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Gets and sets whether the "others" slice (the combining of any categories small enough that they would otherwise make their slices very thin on the chart) is broken away from the rest of the pie.
	/// </summary>
	///   
	public boolean getBreakOthersSlice()
	{
		return breakOthersSlice;
	}

	/// <summary>
	///Gets and sets whether the "others" slice (the combining of any categories small enough that they would otherwise make their slices very thin on the chart) is broken away from the rest of the pie.
	/// </summary>
	///  
	public void setBreakOthersSlice(boolean value)
	{
		breakOthersSlice  = value;
		updateAll(false, true);
	}

	/// <summary>
	///  Gets and sets the percentage of the total below which categories are grouped together in the pie chart as the "others" category.
	/// </summary>
	///
	public double getOthersCategoryPercent()
	{
		return othersCategoryPercent;
	}

	/// <summary>
	///  Gets and sets the percentage of the total below which categories are grouped together in the pie chart as the "others" category.
	/// </summary>
	///
	public void setOthersCategoryPercent(double value)
	{
		// Clamped to 0..15, the range the packed flag holds for this field.
		if (value < 0.0) {
			value = 0.0;
		}
		if (value > 15.0) {
			value = 15.0;
		}
		othersCategoryPercent = value;
		updateAll(false, true);
	}

	/// <summary>
	///  Gets and sets whether the labels are shown on the pie slices.
	/// </summary>
	///
	public boolean getLabelsOnPie()
	{
		return labelsOnPie;
	}

	/// <summary>
	///  Gets and sets whether the labels are shown on the pie slices.
	/// </summary>
	///
	public void setLabelsOnPie(boolean value)
	{
		labelsOnPie  = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Indicates whether or not the specified slice of the current data row should be broken away from the rest of the pie.
	/// </summary>
	///
	public void breakSlice(int column, boolean breakSlice)
	{
		breakSlice(dataRowIndex, column, breakSlice);
	}

	/// <summary>
	/// Indicates whether or not the specified data point should be broken away from the rest of the pie.
	/// </summary>
	/// <param name="row">-1 in order to match any row</param>
	///
	public void breakSlice(int row, int column, boolean breakSlice)
	{
		if (column < 0)
			return;
		
		// Every negative row becomes -1. isSliceBroken and getBrokenColumn treat -1 as matching
		// any row.
		if (row < 0)
			row = -1;

		if (breakSlices == null)
			breakSlices = new ArrayList();

		// The scan runs from the newest entry. When nothing matches, the loop leaves i at -1.
		int i = breakSlices.size();
		while (i-- > 0)
		{
			Point p = (Point)breakSlices.get(i);

			if (p.x == row &&
				p.y == column)
			{
				break;
			}
		}	

		// i is the index of the existing entry, or -1 if there is none
		if ((i >= 0) == breakSlice)
			return;

		// This is reached only when the state must change. So adding never creates a duplicate
		// entry, and removal uses the index found above.
		if (breakSlice)
			breakSlices.add(new Point(row, column));

		else
			breakSlices.remove(i);

		updateAll(false, true);
	}

	/// <summary>
	/// Indicates whether or not the specified column should be broken away from the rest of the pie.
	/// </summary>
	/// <param name="row">-1 in order to match any row</param>
	/// <param name="column">column whose status you wish to get</param>
	/// <returns>  Returns whether or not the specified data point should be broken away from the rest of the pie.</returns>
	/// 
	public boolean isSliceBroken(int row, int column)
	{
		int i;
		Point p;
		
		i = ((breakSlices == null) ? 0 : breakSlices.size());

		while (i-- > 0)
		{
			p = (Point) breakSlices.get(i);

			// An entry stored with a negative row matches any row. Otherwise the row must be
			// equal.
			if (p.x >= 0 && p.x != row) {
				continue;
			}
			if (p.y == column) {
				return true;
			}
		}

		return false;
	}

	/// <summary>
	///  Returns the column that should be broken away from the rest of the pie for the specified row.
	/// </summary>
	/// <param name="row">-1 in order to match any row</param>
	/// <returns> Returns the broken column for the row, or -1 if there is none</returns>
	/// 
	public int getBrokenColumn(int row)
	{
		// The search starts from the newest entry, so when several entries match the row, the
		// column broken last wins.
		for (int i = ((breakSlices == null) ? 0 : breakSlices.size()); i-- > 0;)
		{
			Point p = (Point)breakSlices.get(i);

			if (p.x >= 0 && p.x != row)
				continue;

			return p.y;
		}

		return -1;
	}

	/// <summary>
	/// Gets the slices that have been explicitly broken away from the rest of the pie, as Points of (row, column); null if none were ever broken.
	/// </summary>
	public List getOnlyExplicitlyBrokenSlices()
	{
		// The list itself is returned, so a caller's changes alter the broken slices without
		// triggering a refresh.
		return breakSlices;
	}

	/// <summary>
	/// Clears the list of explicitly broken slices.
	/// </summary>
	/// 
	public void breakSliceReset()
	{
		// The refresh is skipped when there is nothing to clear.
		if (breakSlices == null || breakSlices.size() == 0)
			return;

		breakSlices.clear();

		updateAll(false, true);
	}

	/// <summary>
	/// Gets the width of the pie, as a percentage of the entire diameter of the ring or pie, where 100 is a solid disk and 0 is just a ring.
	/// </summary>
	/// 
	public int getPieThickness()
	{
		return pieThickness;
	}

	/// <summary>
	///  Gets and sets the width of the pie, as a percentage of the entire diameter of the ring or pie, where 100 is a solid disk and 0 is just a ring.
	/// </summary>
	/// 
	public void setPieThickness(int value)
	{
		// Clamped to 0..100, e.g. 120 becomes 100.
		if (Double.compare(value, 0) < 0) {
			value = 0;
		}
		if (Double.compare(value, 100) > 0) {
			value = 100;
		}
		pieThickness = value;
		updateAll(false, true);
	}

	/// <summary>
	/// 	If true, each slice will have a different color.
	/// </summary>
	///  
	public boolean getColorBySlice()
	{
		return colorBySlice;
	}

	/// <summary>
	///	Gets and sets whether or not separate slices are distinguished by color.
	/// </summary>
	///  
	public void setColorBySlice(boolean value)
	{
		colorBySlice = value;
		updateAll(false, true);
	}

	public String getFormatString()
	{
		// Style 0 yields an empty string, and styles 2 to 4 map to fixed default formats. Style 5
		// uses the custom label format. If that format is null or empty, it falls through to the
		// percent format, like any unlisted style.
		switch (labelAppearance.pieLabelStyle)
		{
			case 0:
				return "";
	
			case 2:
				return DefaultConstants.D_PIE_CHART_DATA_VALUE;
	
			case 3:
				return DefaultConstants.D_PIE_CHART_ITEM_LABEL;
	
			case 4:
				return DefaultConstants.D_PIE_CHART_LABEL_AND_PERCENT;
	
			case 5:
				String s = labelAppearance.labelFormatString;
	
				if (s != null && s.length() > 0)
					return s;

			default:
				return DefaultConstants.D_PIE_CHART_PERCENT_VALUE;
		}
	}

	/// <summary>
	/// Returns true if this object is different from the default PieChartAppearance settings.
	/// </summary>
	/// 
	public boolean shouldSerialize()
	{
		// Fields without a DefaultConstants value are compared against their initial values:
		// breakOthersSlice false, startAngle 0, colorBySlice true.
		return (
			 breakAllSlices != DefaultConstants.D_PIE_CHART_BREAK_ALL ||
			 breakAlternatingSlices != DefaultConstants.D_PIE_CHART_BREAK_ALTERNATING ||
			 breakDistancePercentage != DefaultConstants.D_PIE_CHART_BREAK_DISTANCE ||
			 breakOthersSlice ||
			 dataRowIndex != DefaultConstants.D_PIE_CHART_DATA_ROW ||
			 labelAppearance.shouldSerialize() ||
			 othersCategoryPercent != DefaultConstants.D_PIE_CHART_OTHERS_PERCENT ||
			 pieThickness != DefaultConstants.D_PIE_CHART_THICKNESS ||
			 labelsOnPie != DefaultConstants.D_PIE_CHART_LABELS_ON_PIE ||
			 startAngle != 0 ||
			 !colorBySlice);
	}	

	/// <summary>
	/// Copies the settings of the given PieChartAppearance object into this object.
	/// </summary>
	/// 
	public void copy(Object pa)
	{
		if (pa != null && pa instanceof PieChartAppearance)
		{
			PieChartAppearance a = (PieChartAppearance)pa;

			// The differences are checked before the copy below overwrites the fields, because
			// afterwards they would always compare equal.
			if	(this.dataRowIndex != a.dataRowIndex ||
				this.startAngle != a.startAngle ||
				this.labelsOnPie != a.labelsOnPie ||
				this.labelAppearance.lineStyle != a.labelAppearance.lineStyle ||
				this.labelAppearance.pieLabelStyle != a.labelAppearance.pieLabelStyle ||
				this.labelAppearance.labelLineThickness != a.labelAppearance.labelLineThickness ||
				this.labelAppearance.borderDrawStyle != a.labelAppearance.borderDrawStyle ||
				this.labelAppearance.borderThickness != a.labelAppearance.borderThickness ||
				this.labelAppearance.labelLines != a.labelAppearance.labelLines ||
				!MiscFunctions.equals(this.labelAppearance.fontColor, a.labelAppearance.fontColor) ||
				!MiscFunctions.equals(this.labelAppearance.font, a.labelAppearance.font) ||
				!MiscFunctions.equals(this.labelAppearance.borderColor, a.labelAppearance.borderColor) ||
				!MiscFunctions.equals(this.labelAppearance.fillColor, a.labelAppearance.fillColor) ||
				!MiscFunctions.equals(this.labelAppearance.labelFormatString, a.labelAppearance.labelFormatString) ||
				this.breakDistancePercentage != a.breakDistancePercentage ||
				this.breakAllSlices != a.breakAllSlices ||
				this.breakOthersSlice != a.breakOthersSlice ||
				this.breakAlternatingSlices != a.breakAlternatingSlices ||
				this.othersCategoryPercent != a.othersCategoryPercent ||
				this.pieThickness != a.pieThickness ||
				this.colorBySlice != a.colorBySlice
				)
				this.dirty = true;


			this.dataRowIndex = a.dataRowIndex;
			this.startAngle = a.startAngle;
			this.labelsOnPie = a.labelsOnPie;
			this.breakDistancePercentage = a.breakDistancePercentage;
			this.breakAllSlices = a.breakAllSlices;
			this.breakAlternatingSlices = a.breakAlternatingSlices;
			this.othersCategoryPercent = a.othersCategoryPercent;
			this.breakOthersSlice = a.breakOthersSlice;
			this.pieThickness = a.pieThickness;
			this.labelAppearance.pieLabelStyle = a.labelAppearance.pieLabelStyle;
			this.labelAppearance.labelLineThickness = a.labelAppearance.labelLineThickness;
			this.labelAppearance.borderDrawStyle = a.labelAppearance.borderDrawStyle;
			this.labelAppearance.borderThickness = a.labelAppearance.borderThickness;
			this.labelAppearance.labelLines = a.labelAppearance.labelLines;

			// The colours and font are rebuilt, so this object holds its own instances rather than
			// the source's.
			Color c = a.labelAppearance.fillColor;
			if (c != null) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
			this.labelAppearance.fillColor = c;

			c = a.labelAppearance.borderColor;
			if (c != null) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
			this.labelAppearance.borderColor = c;

			this.labelAppearance.labelFormatString = a.labelAppearance.labelFormatString;
			this.labelAppearance.lineStyle = a.labelAppearance.lineStyle;

			c = a.labelAppearance.fontColor;
			if (c != null) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
			this.labelAppearance.fontColor = c;

			java.awt.Font f = a.labelAppearance.font;
			if (f != null) f = new java.awt.Font(f.getName(), f.getStyle(), f.getSize());
			this.labelAppearance.font = f;

			this.colorBySlice = a.colorBySlice;

			// The refresh runs once, after every field has been copied.
			if (dirty) updateAll(false, true);
		}
	}
}
