/*
 * Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), removed in Java 7:
 * writes a JPEG to the stream through javax.imageio with the quality of its JPEGEncodeParam.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder
{
	private final OutputStream out;
	private JPEGEncodeParam param = new JPEGEncodeParam();

	JPEGImageEncoder(OutputStream out)
	{
		this.out = out;
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage im)
	{
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(JPEGEncodeParam param)
	{
		this.param = param;
	}

	public void encode(BufferedImage im) throws IOException
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam wp = writer.getDefaultWriteParam();
		wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		wp.setCompressionQuality(param.quality);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try
		{
			writer.setOutput(ios);
			writer.write(null, new IIOImage(im, null, null), wp);
		}
		finally
		{
			// closes the image stream only; the caller's stream stays open
			ios.close();
			writer.dispose();
		}
	}
}
