package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Provides capabilities for manipulating the 3-D view of the chart.
 */
public class View3DAppearance extends ChartTypeAppearance
{
	/// <summary>
	/// Explicitly declares a View3DAppearance.
	/// </summary>
	public View3DAppearance()
	{
	}

	/// <summary>
	/// Explicitly declares a View3DAppearance.
	/// </summary>
	/// <param name="component">The chart component</param>
	public View3DAppearance( IChartComponent component )
	{
		super( component );
	}

	/// <summary>
	/// Declares a View3DAppearance with the given rotations.
	/// </summary>
	public View3DAppearance( int xrot, int yrot, int zrot, int scale)
	{
		this.xrot = fix(xrot);
		this.yrot = fix(yrot);
		this.zrot = fix(zrot);
		this.scale = scale;
	}

	// normalizes an angle into the range 0..359
	int fix( int value)
	{
		// This brings any angle into 0..359. For example, -30 becomes 330 and 725 becomes 5. The
		// loop count grows with the magnitude of the input.
		for (; value < 0 ; value += 360);
		for (; value >= 360 ; value -= 360);
		return value;
	}

	/// <summary>
	/// Gets how much the chart is rotated about the X axis.
	/// </summary>
	public int getXRotation( )
	{
		return xrot;
	}
	
	/// <summary>
	/// Sets how much the chart is rotated about the X axis.
	/// </summary>
	public void setXRotation( int value )
	{
		// Rotations are normalized here, so the getters always return 0..359.
		this.xrot = fix(value);
		updateAll( false, true );
	}

	/// <summary>
	/// Gets how much the chart is rotated about the Y axis.
	/// </summary>
	public int getYRotation( )
	{
		return this.yrot;
	}
	
	/// <summary>
	/// Sets how much the chart is rotated about the Y axis.
	/// </summary>
	public void setYRotation( int value )
	{
		this.yrot = fix(value);
		updateAll( false, true );
	}

	/// <summary>
	/// Gets how much the chart is rotated about the Z axis.
	/// </summary>
	public int getZRotation( )
	{
		return this.zrot;
	}
	
	/// <summary>
	/// Sets how much the chart is rotated about the Z axis.
	/// </summary>
	public void setZRotation( int value )
	{
		this.zrot = fix(value);
		updateAll( false, true );
	}

	/// <summary>
	/// Gets when you resize the chart how much to scale it by.
	/// </summary>
	public float getScale( )
	{
		return this.scale;
	}
	
	/// <summary>
	/// Sets when you resize the chart how much to scale it by.
	/// </summary>
	public void setScale( float value )
	{
		// The scale is clamped to 0..300, and negative values become 0.
		if (value < 0) value = 0;
		if (value > 300f) value = 300f;

		this.scale = value;
		updateAll( false, true );
	}

	public boolean shouldSerialize()
	{
		// True when any rotation or the scale differs from its default.
		return( this.xrot != DefaultConstants.D_VIEW_3D_X ) ||
			( this.yrot != DefaultConstants.D_VIEW_3D_Y ) ||
			( this.zrot != DefaultConstants.D_VIEW_3D_Z ) ||
			( this.scale != DefaultConstants.D_VIEW_3D_SCALE );
	}

	/// <summary>
	/// Copies properties from another object.
	/// </summary>
	/// <param name="ca">the object from which properties should be copied.</param>
	public void copy( Object ca )
	{
		if ( ca == null )
			return;

		if ( ca instanceof View3DAppearance )
		{
			View3DAppearance a = (View3DAppearance)ca;
			// The comparison runs before the assignments, because afterwards every field would
			// already match.
			if (this.xrot != a.xrot ||
				this.yrot != a.yrot ||
				this.zrot != a.zrot ||
				this.scale != a.scale )
				dirty = true;

			this.xrot = a.xrot;
			this.yrot = a.yrot;
			this.zrot = a.zrot;
			this.scale = a.scale;
			if (dirty) updateAll( false, true );
		}
	}

	/**
	* How much the chart is rotated about the X axis 
	*/
	int xrot = DefaultConstants.D_VIEW_3D_X;
	/**
	* How much the chart is rotated about the Y axis 
	*/
	int yrot = DefaultConstants.D_VIEW_3D_Y;
	/**
	* How much the chart is rotated about the Z axis 
	*/
	int zrot = DefaultConstants.D_VIEW_3D_Z;

	/**
	* How much to scale the chart when the chart control has
	* been resized.
	*/
	float scale = DefaultConstants.D_VIEW_3D_SCALE;
}
