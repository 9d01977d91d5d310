/*
 * Lays out four title panels around the edges of the chart and paints the chart background plus an
 * optional background image. Each visible panel claims its own extent along its edge, and each
 * hidden edge reserves a fixed border instead. setBounds places the panels and
 * calculateInnerBounds leaves the same margins around the inner area, so the two must use the same
 * arithmetic. fillSceneGraph adds a full-size background box, then takes the image from the
 * appearance or loads it from its path through file().
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class TitleLayer extends Layer
{
	/**
	 * Margin used for any edge whose panel is hidden, so content never touches the chart border.
	 */
	private static final int borderSize = 5;

	/**
	* TitleLayer constructor.
	* @param comp the chart component which owns this layer.
	* @param core chart core object.
	*/ 
	public TitleLayer(IChartComponent comp, ChartCore core)
	{
		super(comp, core);

		// Indices 0 to 3 are the top, left, right and bottom panels; setBounds and
		// calculateInnerBounds rely on that order.
		for (int i = 0; i < 4; i++)
			titlePanels[i] = new TitlePanel(comp, core, i);
	}
	
	/**
	* The four title panels located on each edge of the chart.
	*/ 
	public transient TitlePanel[] titlePanels = new TitlePanel[4];

	/**
	* Sets the position and size of the <b>TitleLayer</b>.
	* @param bounds the new position and size.
	*/
	public void setBounds(Rectangle bounds)
	{
		// The base call comes first; the placement below reads outerBounds.
		super.setBounds(bounds);

		// With a visible top extent of 40 and a hidden bottom, a visible left panel gets height
		// outerBounds.height - 45, so side panels fill only the space between top and bottom.
		int top	= titlePanels[0].isVisible()	? titlePanels[0].getExtent() : borderSize;
		int left = titlePanels[1].isVisible()	? titlePanels[1].getExtent() : borderSize;
		int right = titlePanels[2].isVisible()	? titlePanels[2].getExtent() : borderSize;
		int bottom = titlePanels[3].isVisible() ? titlePanels[3].getExtent() : borderSize;

		if (titlePanels[0].isVisible())
			titlePanels[0].setBounds(this.outerBounds.x, this.outerBounds.y, this.outerBounds.width, top);
		
		if (titlePanels[1].isVisible())
			titlePanels[1].setBounds(this.outerBounds.x, this.outerBounds.y + top, left, this.outerBounds.height - (top + bottom));
		
		if (titlePanels[2].isVisible())
			titlePanels[2].setBounds(this.outerBounds.x + this.outerBounds.width - right, this.outerBounds.y + top, right, this.outerBounds.height - (top + bottom));
		
		if (titlePanels[3].isVisible())
			titlePanels[3].setBounds(this.outerBounds.x, this.outerBounds.y + this.outerBounds.height - bottom, this.outerBounds.width, bottom);
	}

	
	/**
	* Fills the scene graph with elements relevant to the current Layer only.
	* @param scene reference to the scene graph object into which elements must be inserted.
	*/
	public void fillSceneGraph(SceneGraph scene)
	{
		BackgroundAppearance app = (BackgroundAppearance)component.getChartAppearance(26);

		// The box covers the whole component from the origin, not just outerBounds, and has no
		// outline; it is filled only when the core is opaque.
		Box backBox = new Box(new Rectangle(0, 0, core.componentWidth, core.componentHeight));
		backBox.drawThickness = 0;
		if (core.opaque)
			backBox.fillColor = app.getColor();
		
		scene.add(backBox);

		Image img = app.getImage();
		if (img == null)
		{
			String s = app.getImagePath();
			int iLen = s == null ? 0 : s.length() - 1;
			
			if (iLen > 0)
			{
				// Scanning from the end doubles each lone backslash, and a pair that is already
				// doubled is stepped over as one unit, so "a\b" becomes "a\\b". Working backwards
				// means an insertion at i never shifts the characters still to be checked.
				for (int i = iLen; i >= 0; i--)
				{
					if (s.charAt(i) == '\\')
					{
						if (i > 0 && s.charAt(i-1) == '\\')
							{ --i; continue; }
			            
						s = i == 0 ? ('\\' + s) : s.substring(0, i) + '\\' + s.substring(i);
						--i;
					}
				}
				
				img = file(s);
			}
		}
		
		if (img != null)
			scene.add(new ChartImage(img, outerBounds, app.getImageStyle()));
	}
	
	/**
	* Calculates the <b>InnerBounds</b> property (see description below).
	*/
	void calculateInnerBounds()
	{
		int top	= titlePanels[0].isVisible()	? titlePanels[0].getExtent() : borderSize;
		int left = titlePanels[1].isVisible()	? titlePanels[1].getExtent() : borderSize;
		int right = titlePanels[2].isVisible()	? titlePanels[2].getExtent() : borderSize;
		int bottom = titlePanels[3].isVisible() ? titlePanels[3].getExtent() : borderSize;

		// With outer bounds 400x300, a visible top extent of 40 and all other panels hidden, the
		// inner area starts at (x+5, y+40) and is 390x255.
		innerBounds = new Rectangle(outerBounds.x + left, outerBounds.y + top, outerBounds.width - (left + right), outerBounds.height - (top + bottom));
	}
	
	
	Image file(String name)
	{
		// Names shorter than two characters are rejected before any lookup.
		if (name == null || name.length() < 2)
			return null;

		Image im = null;

		if (component instanceof Component)
		{
			Component c = (Component)component;
			
			try
			{
				// The name is first resolved as a class resource next to the component's class and
				// read fully into memory; any exception leaves im null so the other sources get a
				// turn.
				InputStream in = c.getClass().getResourceAsStream(name);
				if (in != null)
				{
					try
					{
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] bt = new byte[4096];
						int n;
						while ((n = in.read(bt)) != -1)
							out.write(bt, 0, n);

						im = Toolkit.getDefaultToolkit().createImage(out.toByteArray());
					}
					finally
					{
						in.close();
					}
				}
			}
			catch (Exception ex)
			{
			}
			
			if (im == null)
			{
				Component dad = c;
				// Walks up the parent chain looking for an Applet; if the chain ends first, the
				// name is loaded through the toolkit and dad is null, so the applet branch is
				// skipped.
				while (!(dad instanceof Applet))
				{
					if (dad != null)
						dad = dad.getParent(); 
					else
					{
						try
						{
							im = Toolkit.getDefaultToolkit().getImage(name);
						}
						catch (Exception ex)
						{
						}
						break;
					}
				}
			
				if (dad != null)
				try
				{
					// When an Applet ancestor exists, the name is resolved against its document
					// base.
					im = ((Applet)dad).getImage(((Applet)dad).getDocumentBase(), name);
				}
				catch (Exception ex)
				{
				}
			}

			if (im != null)
			{
				try
				{
					MediaTracker tracker = new MediaTracker(c);
					
					tracker.addImage(im, 0);
			        // Waits up to three seconds for loading. An image whose width is still not
			        // positive yields null without trying the fallback, while an interruption
			        // falls through to it.
			        tracker.waitForID(0, 3000);
			        
			        return im.getWidth(null) > 0 ? im : null;
				}
				catch (InterruptedException ie)
				{
				}
			}
		}
			
		try
		{
			// Last resort for non-component owners, for interrupted loads and for names that no
			// earlier source could resolve.
			return new ImageIcon(name).getImage();
		}
		catch (Exception ex)
		{
		}

		return null;
	}
}
