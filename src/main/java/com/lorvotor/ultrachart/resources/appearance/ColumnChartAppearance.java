package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/// <summary>
/// Represents appearance settings specific to the column chart type.
/// </summary>
///
public class ColumnChartAppearance extends ChartTypeAppearance
{
	/**
	 * Each default here must match the constant shouldSerialize compares against, or an untouched
	 * object would be reported as changed.
	 */
	int columnSpace		= DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING;
	int seriaSpace		= DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING;
	boolean stack		= false;
	int stackStyle		= DefaultConstants.D_STACK_STYLE;

	/// <summary>
	/// Creates a new ColumnChartAppearance object
	/// </summary>
	public ColumnChartAppearance()
	{
	}

	/// <summary>
	/// Creates a new ColumnChartAppearance object and associates it with the given chart component
	/// </summary>
	public ColumnChartAppearance(IChartComponent component)
	{
		super(component);
	}

	/// <summary>
	/// Creates a new ColumnChartAppearance object and initializes other property setting according to the parameters passed in.
	/// </summary>
	public ColumnChartAppearance(int colSpacing, int seriesSpacing, int stackingStyle)
	{
		// This constructor calls the implicit super() and attaches no chart component.
		columnSpace = colSpacing;
		seriaSpace	= seriesSpacing;
		stackStyle	= stackingStyle;
	}

	/// <summary>
	/// Gets and sets the absolute distance, in screen pixels, between consecutive columns.
	/// </summary>
	/// 
	public int getColumnSpacing()
	{
		return columnSpace;
	}

	/// <summary>
	/// Gets and sets the absolute distance, in screen pixels, between consecutive columns.
	/// </summary>
	/// 
	public void setColumnSpacing(int value)
	{
		columnSpace  = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Gets and sets the absolute distance, in screen pixels, between consecutive columns that fall in the same category.
	/// </summary>
	/// 
	public int getSeriesSpacing()
	{
		return seriaSpace;
	}

	/// <summary>
	/// Gets and sets the absolute distance, in screen pixels, between consecutive columns that fall in the same category.
	/// </summary>
	/// 
	public void setSeriesSpacing(int value)
	{
		seriaSpace  = value;
		updateAll(false, true);
	}

	/// <summary>
	/// If true, the columns that fall into the same category (that is, the same location on the Category axis) are stacked.
	/// </summary>
	/// 
	public boolean getStack()
	{
		return stack;
	}

	/// <summary>
	/// If true, the columns that fall into the same category (that is, the same location on the Category axis) are stacked.
	/// </summary>
	/// 
	public void setStack(boolean value)
	{
		stack  = value;
	}

	/// <summary>
	/// Gets and sets how stacked columns should show their relationship with each other. For more details, see <see cref="StackStyle"/>.
	/// </summary>
	/// 
	public int getStackStyle()
	{
		return stackStyle;
	}

	/// <summary>
	/// Gets and sets how stacked columns should show their relationship with each other. For more details, see <see cref="StackStyle"/>.
	/// </summary>
	/// 
	public void setStackStyle(int value)
	{
		stackStyle = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Returns true if ColumnChartAppearance is different from the default ColumnChartAppearance settings.
	/// </summary>
	///
	public boolean shouldSerialize()
	{
		return ((columnSpace != DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING)
			||	(seriaSpace != DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING)
			||	(stackStyle != DefaultConstants.D_STACK_STYLE));

	}

	
	/// <summary>
	/// Copies the settings of the given ColumnChartAppearance object into this object
	/// </summary>
	public void copy(Object ca)
	{
		if (ca != null && ca instanceof ColumnChartAppearance)
		{
			ColumnChartAppearance a = (ColumnChartAppearance)ca;

			// The differences are checked before the fields are overwritten. After the assignments
			// below they would always compare equal.
			if (columnSpace != a.columnSpace ||
				seriaSpace != a.seriaSpace ||
				stack != a.stack ||
				stackStyle != a.stackStyle)
			{
				dirty = true;
			}

			columnSpace = a.columnSpace;
			seriaSpace = a.seriaSpace;
			stack = a.stack;
			stackStyle = a.stackStyle;

			// The refresh runs once, after all four fields have been copied, so it sees the
			// complete new state.
			if (dirty) updateAll(false, true);
		}
	}
}
