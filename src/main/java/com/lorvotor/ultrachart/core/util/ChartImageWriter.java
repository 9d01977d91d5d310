package com.lorvotor.ultrachart.core.util;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility functions for writing a BufferedImage to an OutputStream
 */
public class ChartImageWriter
{
   
   /**
	 * Attempts to encode the BufferedImage to the stream using whichever encoder
	 * is available: the JAI encoder is tried first, then the Sun JPEG encoder.
	 * To write with an encoder obtained elsewhere, use
	 * {@link #encode(BufferedImage, Object)}.
	 */
   public static void encode(BufferedImage img, String imgType, OutputStream stream)
	{
		// Becomes true only when the JAI encoder finishes writing. When no JAI encoder can be made
		// it stays false and the Sun JPEG encoder is tried next; a failure while writing, or no
		// encoder at all, is thrown.
		boolean success = false;

		Object imgEncoder = null;
		// Try the JAI version
		try
		{
			// The classes are looked up by name so this class loads even when neither library is
			// on the classpath; a missing JAI class jumps to the JPEG attempt.
			Class jaiEncodeParamClass = Class
					.forName("com.sun.media.jai.codec.ImageEncodeParam");
			Class jaiCodecClass = Class
					.forName("com.sun.media.jai.codec.ImageCodec");
			Class jaiImgEncoderClass = Class
					.forName("com.sun.media.jai.codec.ImageEncoder");

			Method jaiImgEncoderCreateMethod;

			if (imgEncoder == null)
			{
				jaiImgEncoderCreateMethod = jaiCodecClass.getMethod(
						"createImageEncoder", Class.forName("java.lang.String"),
						Class.forName("java.io.OutputStream"),
						jaiEncodeParamClass);

				// createImageEncoder is static, so the target is null; the null third argument
				// asks for the codec's default encode parameters.
				imgEncoder = jaiImgEncoderCreateMethod.invoke(null, new Object[]
				{ imgType, stream, null });
			}

			// Guards against a result that is not an ImageEncoder before calling encode on it.
			if (imgEncoder != null && jaiImgEncoderClass.isInstance(imgEncoder))
			{
				// Use the JAI encoder.
				Method jaiImgEncoderEncodeMethod = jaiImgEncoderClass.getMethod(
						"encode", Class.forName("java.awt.image.RenderedImage"));
				jaiImgEncoderEncodeMethod.invoke(imgEncoder, new Object[]
				{ img });
				success = true;
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			// Only a missing class prints a message; class initialization and linkage errors fall
			// through silently. ExceptionInInitializerError is a LinkageError, so its catch must
			// stay ahead of the LinkageError catch.
			System.err
					.println("Could not load Encoder.  Trying com.sun.image.codec.jpeg.JPEGImageEncoder ...");
		}
		catch (ExceptionInInitializerError eiie)
		{
			// ignore
		}
		catch (java.lang.LinkageError le)
		{
			// ignore
		}
		catch (NoSuchMethodException nsme)
		{
			nsme.printStackTrace();
		}
		catch (IllegalAccessException iae)
		{
			iae.printStackTrace();
		}
		catch (InvocationTargetException ite)
		{
			ite.printStackTrace();
			if (imgEncoder != null)
			{
				throw new RuntimeException(ite.getTargetException());
			}
		}
		// Also reached when the JAI lookup threw, not only when JAI is absent.
		if (!success)
		{
			try
			{
				// Try the jpeg version.
				Class jpegCodecClass = Class
						.forName("com.sun.image.codec.jpeg.JPEGCodec");
				Class jpegImgEncoderClass = Class
						.forName("com.sun.image.codec.jpeg.JPEGImageEncoder");

				Method jpegImgEncoderCreateMethod;
				
				// An encoder left over from the JAI attempt is replaced. imgType is not used on
				// this path, which always writes JPEG.
				if (imgEncoder == null || !jpegImgEncoderClass.isInstance(imgEncoder))
				{
					jpegImgEncoderCreateMethod = jpegCodecClass.getMethod(
							"createJPEGEncoder", Class.forName("java.io.OutputStream"));
					// createJPEGEncoder is static, so Method.invoke ignores the first argument.
					imgEncoder = jpegImgEncoderCreateMethod.invoke(jpegImgEncoderClass,
							new Object[]
							{ stream });
				}

				if (imgEncoder != null && jpegImgEncoderClass.isInstance(imgEncoder))
				{
					// Use the Sun Jpeg encoder.
					Method jpegImgEncoderEncodeMethod = jpegImgEncoderClass.getMethod(
							"encode", Class.forName("java.awt.image.BufferedImage"));
					jpegImgEncoderEncodeMethod.invoke(imgEncoder, new Object[]
					{ img });
				}
			}
			catch (ClassNotFoundException cnfe)
			{
				System.err
						.println("Could not load Encoder com.sun.image.codec.jpeg.JPEGImageEncoder");
				throw new RuntimeException(cnfe);
			}
			catch (ExceptionInInitializerError eiie)
			{
				// ignore
			}
			catch (java.lang.LinkageError le)
			{
				// ignore
			}
			catch (NoSuchMethodException nsme)
			{
				nsme.printStackTrace();
			}
			catch (IllegalAccessException iae)
			{
				iae.printStackTrace();
			}
			catch (InvocationTargetException ite)
			{
				ite.printStackTrace();
				throw new RuntimeException(ite.getTargetException());
			}
		}
	}
    
   /**
    * Writes out to the stream using an encoder obtained elsewhere.
    * Does nothing if the encoder is null or is neither a JAI nor a Sun JPEG encoder.
    */
   public static void encode(BufferedImage img, Object imgEncoder)
	{

		// All five classes are looked up before anything else; a missing library leaves its
		// classes null, so an encoder of the other kind is still written.
		try
		{
			Class jaiEncodeParamClass = findClass("com.sun.media.jai.codec.ImageEncodeParam");
			Class jaiCodecClass = findClass("com.sun.media.jai.codec.ImageCodec");
			Class jaiImgEncoderClass = findClass("com.sun.media.jai.codec.ImageEncoder");

			Class jpegCodecClass = findClass("com.sun.image.codec.jpeg.JPEGCodec");
			Class jpegImgEncoderClass = findClass("com.sun.image.codec.jpeg.JPEGImageEncoder");

			if (imgEncoder == null)
			{
				return;
			}

			// JAI is checked first, so an object of both types is written with the JAI encoder.
			if (jaiImgEncoderClass != null && jaiImgEncoderClass.isInstance(imgEncoder))
			{
				// Use the JAI encoder.
				Method jaiImgEncoderEncodeMethod = jaiImgEncoderClass.getMethod(
						"encode", Class.forName("java.awt.image.RenderedImage"));
				jaiImgEncoderEncodeMethod.invoke(imgEncoder, new Object[]
				{ img });
			}
			else if (jpegImgEncoderClass != null && jpegImgEncoderClass.isInstance(imgEncoder))
			{
				// Use the Sun Jpeg encoder.
				Method jpegImgEncoderEncodeMethod = jpegImgEncoderClass.getMethod(
						"encode", Class.forName("java.awt.image.BufferedImage"));
				jpegImgEncoderEncodeMethod.invoke(imgEncoder, new Object[]
				{ img });
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			System.err
					.println("Could not load Encoder.  Trying com.sun.image.codec.jpeg.JPEGImageEncoder ...");
		}
		catch (ExceptionInInitializerError eiie)
		{
			// ignore
		}
		catch (java.lang.LinkageError le)
		{
			// ignore
		}
		catch (NoSuchMethodException nsme)
		{
			nsme.printStackTrace();
		}
		catch (IllegalAccessException iae)
		{
			iae.printStackTrace();
		}
		catch (InvocationTargetException ite)
		{
			ite.printStackTrace();
			throw new RuntimeException(ite.getTargetException());
		}
	}

   private static Class findClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException cnfe)
		{
			return null;
		}
	}
}
