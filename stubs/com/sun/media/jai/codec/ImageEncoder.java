/*
 * Stand-in for the JAI codec library (com.sun.media.jai.codec), which no registry serves:
 * writes the image to the stream through javax.imageio in the type it was created for.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class ImageEncoder
{
	private final String type;
	private final OutputStream stream;

	ImageEncoder(String type, OutputStream stream)
	{
		this.type = type;
		this.stream = stream;
	}

	public void encode(RenderedImage im) throws IOException
	{
		if (!ImageIO.write(im, type, stream))
			throw new IOException("no " + type + " writer for this image");
	}
}
