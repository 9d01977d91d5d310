/*
 * Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), removed in Java 7.
 * Only the members that JPVImage.save and ChartImageWriter.encode call; the encoding is
 * handed on to javax.imageio's JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
	public static JPEGImageEncoder createJPEGEncoder(OutputStream os)
	{
		return new JPEGImageEncoder(os);
	}
}
