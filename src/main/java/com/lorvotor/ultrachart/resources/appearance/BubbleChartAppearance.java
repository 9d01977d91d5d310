package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Provides information on how to present data bubbles on a bubble chart.
 */
public class BubbleChartAppearance extends ChartTypeAppearance
{
	/**
	 * setBubbleShape keeps only the two low bits, so the stored shape is always one of these four
	 * values.
	 */
	public static final int TRIANGLE = 0;
	public static final int CIRCLE = 1;
	public static final int SQUARE = 2;
	public static final int INVERTED_TRIANGLE = 3;

	//Property fields
	private int columnX = DefaultConstants.D_BUBBLE_CHART_COLUMN_X;
	private int columnY = DefaultConstants.D_BUBBLE_CHART_COLUMN_Y;
	private int columnZ = DefaultConstants.D_BUBBLE_CHART_COLUMN_Z;
	private int bblShape = DefaultConstants.D_BUBBLE_CHART_SHAPE;
	private int columnColorCue = DefaultConstants.D_BUBBLE_CHART_COLUMN_CUE;
	
	/**
	 * Default constructor.
	 */
	public BubbleChartAppearance()
	{
	}
	
	/**
	 * Constructor that accepts all available parameters.
	 * @param colX Column providing value for X axis.
	 * @param colY Column providing value for Y axis.
	 * @param colZ Column providing value for Z in order to provide bubble size.
	 * @param colC Column providing value for color cue.
	 * @param bblShape Bubble shape style.
	 */
	public BubbleChartAppearance(int colX, int colY, int colZ, int colC, int bblShape)
	{		
		// Goes through the setters, so negative columns keep their defaults and the shape is
		// masked. Each call also runs updateAll.
		setColumnX(colX);
		setColumnY(colY);
		setColumnZ(colZ);
		setColorCueColumn(colC);
		setBubbleShape(bblShape);	
	}
	
	/// <summary>
	/// Constructor that accepts a reference to the owning component.
	/// </summary>
	public BubbleChartAppearance(IChartComponent component)
	{
		super(component);
	}
		
	public int getColorCueColumn()
	{
		return this.columnColorCue;
	}
	public void setColorCueColumn(int value)
	{
		// Unlike the X, Y and Z columns, negative values are stored here.
		this.columnColorCue = value;
		updateAll(false, true);
	}
	


	
	/**
	 * Gets or sets the column that provides data for the X axis.
	 * Negative values are ignored.
	 */
	public int getColumnX()
	{
		return this.columnX;
	}
	public void setColumnX(int value)
	{
		// A negative value keeps the previous column, but updateAll still runs.
		if (value >= 0)
			this.columnX = value;		
		updateAll(false, true);
	}
	
	
	/**
	 * Gets or sets the column that provides data for the Y axis.
	 * Negative values are ignored.
	 */
	public int getColumnY()
	{
		return this.columnY;
	}
	public void setColumnY(int value)
	{
		if (value >= 0)
			this.columnY = value;		
		updateAll(false, true);
	}
	
	
	/**
	 * Gets or sets the column that provides data for the Z axis.
	 * Negative values are ignored.
	 */
	public int getColumnZ()
	{
		return this.columnZ;
	}
	public void setColumnZ(int value)
	{
		if (value >= 0)
			this.columnZ = value;		
		updateAll(false, true);
	}
	
	
	/**
	 * Gets or sets the bubble shape of the bubbles.
	 */
	public int getBubbleShape()
	{
		return this.bblShape;
	}
	public void setBubbleShape(int value)
	{
		// The value is masked to 0 through 3: 4 becomes TRIANGLE, 5 becomes CIRCLE, and -1 becomes
		// INVERTED_TRIANGLE.
		this.bblShape = (value & 3);
		updateAll(false, true);
	}


	/**
	 * Indicates whether or not an instance of this object has been modified from its default state.
	 * @return True if the properties of the object have been modified from default.
	 */
	public boolean shouldSerialize()
	{
		if ((this.bblShape != DefaultConstants.D_BUBBLE_CHART_SHAPE) ||
			(this.columnZ != DefaultConstants.D_BUBBLE_CHART_COLUMN_Z) ||
			(this.columnX != DefaultConstants.D_BUBBLE_CHART_COLUMN_X) ||
			(this.columnY != DefaultConstants.D_BUBBLE_CHART_COLUMN_Y) ||
			(this.columnColorCue != DefaultConstants.D_BUBBLE_CHART_COLUMN_CUE))
			return true;
				return false;
	}

	/**
	 * Sets the values of the object to those of the given appearance.
	 * @param ca ChartAppearance to be used in setting values.
	 */
	public void copy(Object ca)
	{
        // The instanceof test alone already rejects null.
        if (null == ca || !(ca instanceof BubbleChartAppearance))
            return;

        BubbleChartAppearance a = (BubbleChartAppearance)ca;

        // Compared before assigning. dirty is only set here, never cleared, so a flag that is
        // already set also triggers the refresh.
        if ((this.columnX != a.columnX) ||
			(this.columnY != a.columnY) ||
			(this.columnZ != a.columnZ) ||
			(this.bblShape != a.bblShape) ||
			(this.columnColorCue != a.columnColorCue))
            dirty = true;

        // The source values already passed through the setters or defaults, so they are copied
        // without being checked again.
        this.columnX = a.columnX;
        this.columnY = a.columnY;
        this.columnZ = a.columnZ;
        this.bblShape = a.bblShape;
        this.columnColorCue = a.columnColorCue;

        if (dirty)
            updateAll(false, true);

	}
}
