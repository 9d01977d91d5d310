package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Image;

/**
 * The background of the chart: a colour and an optional image, tiled or stretched. An image set
 * directly wins over the image path.
 */
public class BackgroundAppearance extends ChartAppearance
{
	Color color = DefaultConstants.D_CHART_BACK_COLOR;
	/**
	 * Not serialized: an Image is not serializable.
	 */
	transient Image image;
	String imagePath = DefaultConstants.D_BACK_IMAGE_PATH;
	/**
	 * 0 tiles the image, any other value stretches it.
	 */
	int imageStyle = DefaultConstants.D_BACK_IMAGE_STYLE;

	public BackgroundAppearance()
	{
	}

	public BackgroundAppearance(IChartComponent component)
	{
		super(component);
	}

	/**
	 * The values constructor written by BackEditor.
	 */
	public BackgroundAppearance(Color color, String imagePath, int imageStyle)
	{
		this.color = color;
		this.imagePath = imagePath;
		this.imageStyle = imageStyle;
	}

	/**
	 * Gets and sets the background colour; null reads as the default.
	 */
	public Color getColor()
	{
		return color == null ? DefaultConstants.D_CHART_BACK_COLOR : color;
	}
	public void setColor(Color value)
	{
		color = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the background image.
	 */
	public Image getImage()
	{
		return image;
	}
	public void setImage(Image value)
	{
		image = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the path or resource name of the background image; used while no image is
	 * set.
	 */
	public String getImagePath()
	{
		return imagePath == null ? DefaultConstants.D_BACK_IMAGE_PATH : imagePath;
	}
	public void setImagePath(String value)
	{
		imagePath = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets how the image fills the chart: 0 tiled, 1 stretched.
	 */
	public int getImageStyle()
	{
		return imageStyle;
	}
	public void setImageStyle(int value)
	{
		imageStyle = value;
		updateAll(false, true);
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof BackgroundAppearance))
			return false;
		BackgroundAppearance a = (BackgroundAppearance)o;
		return getColor().equals(a.getColor()) && getImagePath().equals(a.getImagePath()) &&
			imageStyle == a.imageStyle && image == a.image;
	}

	public int hashCode()
	{
		return getColor().hashCode() ^ getImagePath().hashCode() ^ imageStyle;
	}

	public boolean shouldSerialize()
	{
		return !MiscFunctions.equals(getColor(), DefaultConstants.D_CHART_BACK_COLOR) ||
			!getImagePath().equals(DefaultConstants.D_BACK_IMAGE_PATH) ||
			imageStyle != DefaultConstants.D_BACK_IMAGE_STYLE;
	}

	public void copy(Object ba)
	{
		if (!(ba instanceof BackgroundAppearance))
			return;
		BackgroundAppearance a = (BackgroundAppearance)ba;

		if (!equals(a))
			dirty = true;

		color = a.color;
		image = a.image;
		imagePath = a.imagePath;
		imageStyle = a.imageStyle;

		if (dirty)
			updateAll(false, true);
	}
}
