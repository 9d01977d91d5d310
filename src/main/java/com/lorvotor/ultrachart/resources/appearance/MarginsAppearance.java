package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Insets;

/**
 * The margins, in pixels, of a title or of the legend. Changes are reported to the owning
 * appearance.
 */
public class MarginsAppearance extends AppearanceHelper
{
	/**
	 * The live margins; the owners read and write them directly.
	 */
	Insets margins;
	/**
	 * The margins given at construction, which shouldSerialize compares with.
	 */
	Insets defaults;

	public MarginsAppearance()
	{
		this(null, new Insets(0, 0, 0, 0));
	}

	/**
	 * Takes a copy of the given margins, which are often the shared defaults.
	 */
	MarginsAppearance(ChartAppearance parent, Insets m)
	{
		super(parent);
		defaults = m;
		margins = (Insets)m.clone();
	}

	/**
	 * Returns the live margins.
	 */
	public Insets getMargins()
	{
		return margins;
	}

	/**
	 * Copies the given margins; null sets them all to 0.
	 */
	public void setMargins(Insets value)
	{
		if (value == null)
			value = new Insets(0, 0, 0, 0);
		margins.set(value.top, value.left, value.bottom, value.right);
		updateParentProperty();
	}

	/**
	 * Values are clamped to 0 through D_MARGINS_MAX.
	 */
	static int clamp(int value)
	{
		return value < 0 ? 0 : Math.min(value, DefaultConstants.D_MARGINS_MAX);
	}

	public int getTop()
	{
		return margins.top;
	}
	public void setTop(int value)
	{
		margins.top = clamp(value);
		updateParentProperty();
	}

	public int getLeft()
	{
		return margins.left;
	}
	public void setLeft(int value)
	{
		margins.left = clamp(value);
		updateParentProperty();
	}

	public int getBottom()
	{
		return margins.bottom;
	}
	public void setBottom(int value)
	{
		margins.bottom = clamp(value);
		updateParentProperty();
	}

	public int getRight()
	{
		return margins.right;
	}
	public void setRight(int value)
	{
		margins.right = clamp(value);
		updateParentProperty();
	}

	public boolean shouldSerialize()
	{
		return !margins.equals(defaults);
	}

	public void copy(Object ma)
	{
		if (ma instanceof MarginsAppearance)
			setMargins(((MarginsAppearance)ma).margins);
	}
}
