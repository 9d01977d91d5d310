package com.lorvotor.ui.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JComponent;

/**
 * Set of functions related to image and image related operations
 */
public class JPVImage
{
  /**
	 * Saves a component to a jpeg file with 90% quality 
	 * The caller is responsible to lock and assure the 
	 * integrity of the component for the duration of the
	 * operation.
	 * 
	 * @param jc the component to save.
	 * 
	 * @param r - is either a String that contains the
	 * name of the file to create or an OutputStream.
	 * 
	 * @return The method returns true if successeful.
	 */
	public static boolean save(JComponent jc, Object r)
	{
		return JPVImage.save(jc, r, null, 0.9f);
	}
  
  /**
	 * Saves a component to a jpeg file with the given quality.
	 * The caller is responsible to lock and assure the 
	 * integrity of the component for the duration of the
	 * operation.
	 * 
	 * @param jc the component to save.
	 * 
	 * @param r - is either a String that contains the
	 * name of the file to create or an OutputStream.
	 * 
	 * @param im
	 * optionally a preallocated image can be submitted
	 * 
	 * @param fQuality the jpeg quality.
	 * 
	 * @return 
	 * The method returns true if successeful.
	 */
	public static boolean save(JComponent jc, Object r, BufferedImage im, float fQuality)
	{
		try
		{
			// A supplied image is painted from its origin and encoded whole, whatever its size
			// compared to the component.
			if(im == null)
			{
				// A zero width or height makes the BufferedImage constructor throw, so an unsized
				// component makes save return false.
				im = new BufferedImage(jc.getWidth(), jc.getHeight(), BufferedImage.TYPE_INT_RGB);
			}
			Graphics g = im.getGraphics();
			jc.paint(g);
			g.dispose();
			boolean v = r instanceof OutputStream; 
			// Anything that is not an OutputStream is used as a file name through toString(). A
			// caller's stream is left open; only a file opened here is closed.
			OutputStream os = v ? (OutputStream)r : new FileOutputStream(r.toString());
			try
			{
				JPEGImageEncoder encoder  = JPEGCodec.createJPEGEncoder(os);
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(im);
				// Quality runs from 0.0 to 1.0; false does not force baseline-compatible tables.
				param.setQuality(fQuality, false);
				encoder.setJPEGEncodeParam(param);
				encoder.encode(im); 
			}
			finally
			{
				if(!v)
				{
					os.close();
				}
			}
			return true;
		}
		catch(Exception e)
		{
	  }

	  // Every exception, including a null component or target, ends here as false with no detail.
	  return false;
	} // save
} // JPVImage
