/*
 * Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), removed in Java 7:
 * the encode parameters, of which the callers set only the quality.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
	float quality = 0.75f;

	/** Quality 0.0 to 1.0; the baseline flag has no effect with the javax.imageio writer. */
	public void setQuality(float quality, boolean forceBaseline)
	{
		this.quality = quality;
	}
}
