/*
 * Stand-in for the JAI codec library (com.sun.media.jai.codec), which no registry serves:
 * only the member that ChartImageWriter calls; an encoder for a type that javax.imageio can write.
 */
package com.sun.media.jai.codec;

import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ImageCodec
{
	/** Gives null when javax.imageio has no writer for the type ("png", "jpeg", "bmp", "gif"...). */
	public static ImageEncoder createImageEncoder(String type, OutputStream stream, ImageEncodeParam param)
	{
		return ImageIO.getImageWritersByFormatName(type).hasNext() ? new ImageEncoder(type, stream) : null;
	}
}
