/*
 * Projects chart primitives (spheres, lines, text, boxes, pie wedges and OFF meshes) through a 3D
 * view matrix onto an AWT Graphics and fills and outlines them with shaded colors. Calls must come
 * in order: init(Object) binds the graphics and allocates the scratch arrays, init(component,
 * epoch) rebuilds the view matrix, and then each draw method loads coords, transforms it in place
 * and copies the screen points into xPts/yPts. The coords, xPts and yPts arrays are shared by
 * every draw method and may be grown by one of them, so calls must not interleave. drawOFF in
 * axis-marker mode records label alignment in axisLabels, which drawString3D then reads through
 * fixAlignment, so the markers have to be drawn before their labels.
 */
package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.layers.ThreeDGridLayer;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Face;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.core.util.Matrix3D;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;

class IFGGraphics3D {

	transient Graphics		g;			//java graphics context
	transient Matrix3D		matrix;		//3D transformation matrix
	transient Matrix3D		mat;		//box transformation matrix
	transient float[]		coords;		//scratch - coordinate points
	transient int[]			xPts,yPts;	//scratch - 2D coordinate points
	transient int[]			vertexIds;	//index of box face vertecies
	/**
	 * Packed flags read across the class: bit 0x80 skips centering the volume, bit 8 turns on
	 * opaque mode, bit 0x800 swaps sides 0 and 1 in sideClr, bits 0x70 choose the wedge ring
	 * order, and the five low nibbles give the box face drawing order.
	 */
	transient int			order;		//rendering order
	transient int			shadows;	//shadow type
	transient boolean		swap;		//invert the visible angle range
	transient int			ang00;		//zero angle
	transient boolean		opaque;		//opaque rendering flag
	/**
	 * Six bits per axis: the low three hold the orientation and the next three hold the alignment;
	 * see setAlignment.
	 */
	transient int			axisLabels;	//axes label alignment


	
	/**Constructs and initializes the object*/
	IFGGraphics3D() {
		// With this default the box loop reads nibbles 1,2,3,4,5 in turn, so faces 1 to 5 are
		// drawn in that order and face 0 is never drawn.
		order = 0x12345;
		shadows = 0;
		swap = false;
		ang00 = 0;
		opaque = false;
	}



	/**
	 * The scratch arrays are allocated only on the first call; later calls only rebind the
	 * graphics. The 24 vertexIds are six faces of four corner indices each, pointing into the
	 * eight transformed box corners.
	 */
	void init(Object g) {
		this.g = (Graphics)g;
		if (coords == null) {
			coords = new float[50];
			xPts = new int[5];
			yPts = new int[5];
			vertexIds = new int[] { 2,6,7,3, 4,5,7,6, 1,3,7,5, 0,1,5,4, 0,4,6,2, 0,2,3,1 };
		}
	}

	
	/**
	 * Builds the view transform step by step: center the volume on the origin (unless bit 0x80 is
	 * set), rotate, scale by the view percentage, then move to the middle of the payload
	 * rectangle. Without a graphics context or a volume it returns early and leaves the matrix
	 * untouched.
	 */
	void init(Object component, Epoch epoch) {
		if (g == null || epoch.volume == null)
			return;

		if (matrix == null)
			matrix = new Matrix3D();
		matrix.unit();

		order = epoch.order;

		shadows = ((ColorAppearance)((IChartComponent)component).getChartAppearance(6)).shadows3D;
		View3DAppearance vA = (View3DAppearance)((IChartComponent)component).getChartAppearance(24);
		if ((order & 0x80) == 0)
			matrix.translate(-epoch.volume.x/2.0F, -epoch.volume.y/2.0F, -epoch.volume.z/2.0F);
		// The X rotation is offset by 180 and wrapped once, e.g. 200 becomes 380 and then 20.
		int nn = vA.getXRotation() + 180;
		if (nn >= 360)
			nn -= 360;
		matrix.xrot(nn);
		matrix.yrot(vA.getYRotation());
		matrix.zrot(vA.getZRotation());
		matrix.scale(vA.getScale()/100.0F);
		// The z shift is 0, so depth values stay as the rotation left them.
		matrix.translate(epoch.payload.x+epoch.payload.width/2, epoch.payload.y+epoch.payload.height/2, 0);
		
		opaque = (order & 8) != 0;
	}


	/**
	 * The center and the radius both go through the matrix, and the oval is drawn in the square of
	 * side 2*rad centered on the projected point.
	 */
	void fillSphere3D(Sphere sphere) {
		coords[0] = sphere.pos.x;
		coords[1] = sphere.pos.y;
		coords[2] = sphere.pos.z;
		float rad = matrix.transform(sphere.radius);
		matrix.transform(coords, 1);
		Render.oval(g, sphere, (int)(coords[0]-rad), (int)(coords[1]-rad), (int)(2*rad), (int)(2*rad));
	}


	void drawLine3D(Line3D line) {
		if (line.drawThickness < 1)
			return;
		coords[0] = line.p1.x;
		coords[1] = line.p1.y;
		coords[2] = line.p1.z;
		coords[3] = line.p2.x;
		coords[4] = line.p2.y;
		coords[5] = line.p2.z;
		matrix.transform(coords, 2);
		// This compares the object references, not the coordinates, so a line whose two ends are
		// the same object draws only its end marker.
		if (line.p1 != line.p2)
			Render.line(g, line, (int)coords[0], (int)coords[1], (int)coords[3], (int)coords[4]);
		if (line.fillColor != null) {
			// The end marker grows with the transformed scale and is capped at 6 pixels, e.g.
			// transform(4) = 2 gives 5; the +.5 rounds its center.
			int size = 3 + (int)matrix.transform(4.0F);
			if (size > 6)
				size = 6;
			g.setColor(line.fillColor);
			g.fillOval((int)(coords[0]+.5f-size/2), (int)(coords[1]+.5f-size/2),  size, size);
		}
	}


	/**
	 * ORs bits into place, so the field must be cleared before a new set is recorded, as drawOFF
	 * does. Example: i=1, horz=1, vert=2 adds (1|16)<<6 = 1088.
	 */
	void setAlignment(int horz, int vert, int i) {
		axisLabels |= (horz | (vert << 3)) << (i*6);
	}


	/**
	 * Ids below zero, or no recorded alignment, leave the label style as it is. The low three id
	 * bits pick the label, hID picks the axis, and ids 3 to 5 label the opposite side, so their
	 * left/right alignment is flipped.
	 */
	void fixAlignment(Text3D text) {
		if (text.id < 0 || axisLabels == 0)
			return;
		int id = text.id & 0x7,  hID = id % 3;
		//is it a horizontal label
		int orient = (axisLabels >> (hID*6)) & 0x3;
		// Short labels on a turned axis use the marker value 8, whose low bits give horizontal
		// text with the alignment moved to the vertical.
		if (ThreeDGridLayer.isShortText(text.id)  &&  orient != 0)	//short text
			orient = 8;
		text.labelStyle.setOrientation(orient & 3);		
		//is it a left or right label
		int align = (axisLabels >> (hID*6 + 3)) & 0x3;
		if (id > 2)
			align = (align == 2) ? 1 : 2;
		int valign = 0;
		if (orient == 8) {
			valign = (align == 2) ? 1 : 2;
			align = 0;
		}
		// When vertical text is off, the horizontal alignment becomes the vertical one with 1 and
		// 2 swapped, e.g. align 2 gives valign 1.
		if (!DefaultConstants.D_ALLOW_VERTICAL_TEXT && (orient & 3) > 0) {
			valign = align;
			if (valign != 0)
				valign = 3 - valign;
			align = 0;
		}
		text.labelStyle.setHorizontalAlign(align);
		text.labelStyle.setVerticalAlign(valign);
	}


	void drawString3D(Text3D text) {
		coords[0] = text.pos.x;
		coords[1] = text.pos.y;
		coords[2] = text.pos.z;
		matrix.transform(coords, 1);
		// The projected point is stored in bounds before alignment and rendering, so the renderer
		// draws at screen coordinates.
		text.bounds.x = (int)coords[0];			//record the location
		text.bounds.y = (int)coords[1];			// --//--
		fixAlignment(text);
		Render.text(text, g);	//text using 3D coordinates
	}


	/**
	 * Each of the low 24 bits of the constant becomes a 0 or 1 coordinate, three per corner for
	 * eight corners.
	 */
	void drawBox3D(Box3D box) {
		int i,j;
		int face = 0x11635f;

		//coordinates of the box corners
		for (i = 24; i-- > 0;)
			coords[i] = (face >> i) & 1;
		if (mat == null)
			mat = new Matrix3D();
		mat.unit();
		// The corners are scaled by the absolute extents and moved to p1, so the edge lengths stay
		// positive.
		mat.scale(Math.abs(box.p2.x-box.p1.x), Math.abs(box.p2.y-box.p1.y), Math.abs(box.p2.z-box.p1.z));
		mat.translate(box.p1.x, box.p1.y, box.p1.z);
		mat.transform(coords, 8);			//move and size the box
		matrix.transform(coords, 8);		//apply the main matrix
		Color fillClr = box.fillColor,  drawClr = box.drawColor;
		Stroke strk = null;
		// A selection replaces both colors; a thickness below 1 drops the border, and above 1 sets
		// a wider stroke, which is set back at the end.
		if (box.selected != null) {
			fillClr = box.selected.fillColor;
			if ((drawClr = box.selected.drawColor) != null){
				i = box.selected.drawThickness;
				if (i < 1)
					drawClr = null;
				if (i > 1)
					strk = Render.setStroke(g, i, null, false);
			}
		}
		// Opaque mode needs a fill, and for a selected box the fill alpha must also exceed 252.
		boolean opaq = opaque && fillClr != null;
		if (opaq && box.selected != null)
			opaq = fillClr.getAlpha() > 252;

		//render box faces, start in the order of preference and form the drawing order from the order flag
		for (int i1 = 1; i1 < 6; i1++) {
			// Takes nibble i1 counted from bit 16 down, e.g. for the default 0x12345 i1=3 reads 3.
			i = (order >> (5-i1)*4) & 0x7;
			//get face vertecies
			i *= 4;
			for (j = 0; j < 4; j++) {
				xPts[j] = (int)coords[vertexIds[i+j]*3];
				yPts[j] = (int)coords[vertexIds[i+j]*3+1];
			}
			xPts[4] = xPts[0];
			yPts[4] = yPts[0];
			//decide on face color and borders
			if (i1 > 2) {
				if (sideClr(g, fillClr, i/4, box.negative)) {
					g.fillPolygon(xPts, yPts, 5);								//fill polygon
					// Without a border color the face is outlined in its own shade.
					if (drawClr == null)
						g.drawPolygon(xPts, yPts, 5);
				}
				if (box.hitMe) {
					if (i1 == 3  &&  box.area == null)
						box.area = new Polygon[] { new Polygon(new int[4],new int[4],4), new Polygon(new int[4],new int[4],4), new Polygon(new int[4],new int[4],4) };
					for (j = 0; j < 4; j++) {
						((Polygon[])box.area)[i1 - 3].xpoints[j] = xPts[j];		//record the area
						((Polygon[])box.area)[i1 - 3].ypoints[j] = yPts[j];
					}
				}
			}
			if (drawClr != null  &&  (i1 > 2 || !opaq)) {
				g.setColor(drawClr);
				g.drawPolygon(xPts, yPts, 5);								//box me
			}
		}

		if (strk != null)
			((Graphics2D)g).setStroke(strk);
	}


	/**
	 * Copies the vertices into coords, growing it when needed, and transforms nverts points. A
	 * mesh without faces is treated as the axis marker: vertex 0 is the origin and vertices 2i+1
	 * and 2i+2 are the ends of axis i.
	 */
	void drawOFF(IFGOFF off, PrimitiveShape prim) {
		int i;

		//get the vertices
		if (coords.length < off.vert.length)
			coords = new float[off.vert.length];
		for (i = off.vert.length; i-- > 0;)
			coords[i] = off.vert[i];
		//apply the matrix
		matrix.transform(coords, off.nverts);
		if (off.face == null) {
			axisLabels = 0;
			for (i = 0; i < 3; i++) {
				// An axis that spreads wider in x than in y on screen gets orientation 1.
				// Alignment then depends on which side of vertex 0 the axis midpoint falls: right
				// gives 2 for orientation 0, and below gives 1 for orientation 1.
				int align, orient = Math.abs(coords[i*6+3] - coords[i*6+6]) > Math.abs(coords[i*6+4] - coords[i*6+7]) ? 1 : 0;
				if (orient == 0)
					align = (coords[i*6+3] + coords[i*6+6])/2 > coords[0] ? 2 : 1;
				else
					align = (coords[i*6+4] + coords[i*6+7])/2 > coords[1] ? 1 : 2;
				setAlignment(orient, align, i);
			}
			return;	//short-circuit. If there are no faces, this is the axis marker rendering mode.
		}

		if (off.hitMe) {
			i = off.face.length;
			// Hit polygons are made once with at least 4 points, or as many as the face has, and
			// reused by later draws.
			if (off.area == null) {
				off.area = new Polygon[i];
				while (i-- > 0) {
					int k = off.face[i] == null ? 4 : Math.max(4, off.face[i].index.length);
					((Polygon[])off.area)[i] = new Polygon(new int[k],new int[k],k);
				}
			}
		}
		// In hit mode each face also writes its screen points into its own hit polygon.
		for (i = 0; i < off.face.length; i++)
			face(g, off, i, off.hitMe ? ((Polygon[])off.area)[i] : null);
	}

	
	/**
	 * Measures the angle from ang00 as an absolute value. It is in range below 90 or between 270
	 * and 450, and swap inverts the result. Example: ang00=90, ang=300 gives 210, which is
	 * outside, so without swap the method returns true.
	 */
	boolean inRange(double ang) {
		ang -= ang00;
		if (ang < 0)
			ang = -ang;
		boolean ok = ang < 90  ||  (ang > 270  &&  ang <  450);
		return swap ? ok : !ok;
	}


	/**
	 * A radius of 0 or less only moves the matrix origin to the pie center. Otherwise the method
	 * builds two rings, front and back, each made of the center plus steps+1 arc points. It then
	 * draws the cut faces, the outer edge strip and the rings in depth order.
	 */
	void drawWedge3D(Wedge3D pie) {
		int iAll,iStart = -1,iEnd = -1;
		int i,width, ang0;
		int steps;
		float offset, step, startAngle;

		if (pie.radius <= 0) {
			matrix.xo = pie.center.x;
			matrix.yo = pie.center.y;
			matrix.zo = 0;
			return;
		}
		startAngle = pie.startAngle;
		if ((step = pie.endAngle - startAngle) <= 0)
			return;
		// These set the ang00 and swap fields that inRange uses.
		ang00 = ChartCore.zeroAngle(order);
		swap = ChartCore.swapAngle(order);

		if (startAngle >= 360)
			startAngle -= 360;
		//form a pie
		steps = (int)(step/10) + 1;
		step /= steps;
		i = (steps + 2) * 6;
		if (coords.length < i)
			coords = new float[i];
		// Thickness is a percentage of the radius.
		width = (int)(pie.radius*pie.thickness/100);
		int iii = 0;
		ang0 = ang00+90;
		if (ang0 > 360)
			ang0 -= 360;
		// iAll counts points starting from 1 at the first center, so index 2 is the first arc
		// point. iStart and iEnd mark where the visible outer edge starts and ends in that
		// numbering.
		iAll = 0;
		if (inRange(startAngle))
			iStart = 2;
		// Skip value 3 hides the first side, and value 1 hides the second.
		boolean firstSide = (pie.skip & 0x3) < 3;
		boolean secondSide = (pie.skip & 0x3) != 0x01;
		for (int jj = 0; jj < 2; jj++) {
			offset = jj - .5f;
			i = -1;
			iAll++;
			coords[iii++] = pie.center.x;
			coords[iii++] = pie.center.y;
			coords[iii++] = pie.center.z+offset*width;
			for (float a1 = startAngle;  ++i <= steps;) {
				iAll++;
				float a2 = a1 + step;
				// An inner segment of the front ring that contains ang0 or ang0 plus or minus 180
				// sets the start of the visible edge, or its end if the start is already set.
				if (jj == 0  &&  i > 0  &&  i < steps  &&
					(ang0 >= a1  &&  ang0 <= a2 || ang0+360 >= a1  &&  ang0+360 <= a2 || ang0+180 >= a1  &&  ang0+180 <= a2 || ang0-180 >= a1  &&  ang0-180 <= a2)
				) {
					if (iStart < 0)
						iStart = iAll;
					else if (iEnd < 0)
						iEnd = iAll+1;
				}
				if (iStart < 0) {
					if (inRange(a1))
						iStart = iAll;
				} else if (iStart == 2  &&  iEnd < 0  &&  !inRange(a1))
					iEnd = iAll + 1;
				coords[iii++] = pie.center.x + (float)(pie.radius * Math.cos(Math.PI * a1/180));
				coords[iii++] = pie.center.y + (float)(pie.radius * Math.sin(Math.PI * a1/180));
				coords[iii++] = pie.center.z+offset*width;
				a1 = a2;
			}
		}
		if (iStart < 0  &&  inRange(pie.endAngle))
			iStart = 2;

		matrix.transform(coords, iAll);

		Color fillClr = pie.fillColor;
		Color drawClr = pie.drawColor;
		Stroke strk = null;
		if (pie.selected != null) {
			fillClr = pie.selected.fillColor;
			if ((drawClr = pie.selected.drawColor) != null){
				i = pie.selected.drawThickness;
				if (i < 1)
					drawClr = null;
				if (i > 1)
					strk = Render.setStroke(g, i, null, false);
			}
		}
		boolean opaq = opaque && fillClr != null;
		if (opaq && pie.selected != null)
			opaq = fillClr.getAlpha() > 252;

		// From here steps counts points per ring: the center and every arc point.
		steps += 2;
		if (xPts.length < steps*2+1) {
			xPts = new int[2*steps+1];
			yPts = new int[2*steps+1];
		}
		for (int jj = 0; jj < 2; jj++) {
			// Unless bits 0x70 equal 0x40, the back ring (offset +0.5) is handled first and only
			// outlined; the ring handled second is filled.
			iAll = ((order & 0x70) != 0x40 ? 1-jj : jj)*steps*3;	//move secondary side behind the front
			for (i = 0; i < steps; i++) {
				xPts[i] = (int)coords[i*3+iAll];						//get vertex
				yPts[i] = (int)coords[i*3+iAll+1];
			}
			//fill circle
			xPts[steps] = xPts[0];
			yPts[steps] = yPts[0];
			if (secondSide  &&  fillClr != null  &&  jj > 0) {
				g.setColor(fillClr);
				g.fillPolygon(xPts, yPts, steps+1);
				if (drawClr == null)
					g.drawPolygon(xPts, yPts, steps+1);
			}
			if (drawClr != null  &&  (jj == 0 && !opaq && firstSide  ||  jj == 1 && secondSide)) {
				g.setColor(drawClr);
				g.drawPolygon(xPts, yPts, steps+1);									//draw circle
			}
			if (jj == 0) {
				pie.area = new Polygon[] { null, null, null };								//store the area
				if (firstSide) {
					fillCuts(g, fillClr, drawClr, steps);
				}
				//front edge strips
				for (i = 1; i < steps; i++) {	//next triangle strip
					xPts[i-1] = (int)coords[i*3];
					yPts[i-1] = (int)coords[i*3+1];
					xPts[steps*2 - i - 2] = (int)coords[i*3 + steps*3];
					yPts[steps*2 - i - 2] = (int)coords[i*3 + steps*3 + 1];
				}
				xPts[steps*2-2] = xPts[0];
				yPts[steps*2-2] = yPts[0];
				if (secondSide  &&  iStart >= 0) {		//not empty
					int steps2 = steps;
					// With fewer than 19 points, the end is dropped when the first arc point has
					// greater depth than the last.
					if (steps < 19  &&  iEnd >= 0	&&	coords[5] > coords[3*(steps-1)+2])	//2nd side not visible
						iEnd = -1;
					// The marks become arc indices by subtracting 2, and fillEdge trims the strip
					// to them.
					if (iStart != 2  ||  iEnd >= 2)				//extends beyond 0
						steps2 = fillEdge(steps2, iStart-2, iEnd-2);	//edge1
					if (fillClr != null) {
						g.setColor(MiscFunctions.sideColor(fillClr, 6, shadows));
						g.fillPolygon(xPts, yPts, steps2*2-1);
					}
					if (drawClr != null)
						g.setColor(drawClr);
					g.drawPolygon(xPts, yPts, steps2*2-1);
					((Polygon[])pie.area)[0] = new Polygon(xPts, yPts, steps2*2-2);
					//side 2 may be split
					if (steps >= 18+iEnd  &&  iEnd > iStart) {	//only a concern if visible
						steps2 = fillEdge(steps, iEnd+15, -1);	//edge2
						if (fillClr != null) {
							g.setColor(MiscFunctions.sideColor(fillClr, 6, shadows));
							g.fillPolygon(xPts, yPts, steps2*2-1);
						}
						if (drawClr != null)
							g.setColor(drawClr);
						g.drawPolygon(xPts, yPts, steps2*2-1);
						((Polygon[])pie.area)[2] = new Polygon(xPts, yPts, steps2*2-2);
					}
				}

			} else {					//touching poly
				((Polygon[])pie.area)[1] = new Polygon(xPts, yPts, steps-1);
			}

		}

		// When skip bit 0 is set, bit 1 toggles on each draw, so successive draws alternate
		// between values 3 and 1 and hide the first and second side in turn.
		if ((pie.skip & 0x1) != 0) {
			if ((pie.skip & 0x2) != 0)
				pie.skip &= ~0x2;
			else
				pie.skip |= 0x2;
		}

		if (strk != null)
			((Graphics2D)g).setStroke(strk);
	}


	/**
	 * Draws the two flat cut faces, each a quad of front center, front arc point, back arc point
	 * and back center. The depth test on the back ring's first and last arc points decides which
	 * cut is drawn first; steps here counts the center and the arc points.
	 */
	void fillCuts(Graphics g, Color fillClr, Color drawClr, int steps) {
		int i;
		boolean top = coords[steps*3+5] > coords[steps*6-1];
		xPts[0] = xPts[4] = (int)coords[0];
		yPts[0] = yPts[4] = (int)coords[1];
		xPts[3] = (int)coords[steps*3 + 0];
		yPts[3] = (int)coords[steps*3 + 1];
		for (i = 0; i < 2; i++) {
			if (top == (i == 0)) {	//left cut
				xPts[1] = (int)coords[3];
				yPts[1] = (int)coords[3+1];
				xPts[2] = (int)coords[steps*3+3];
				yPts[2] = (int)coords[steps*3+3+1];
			} else {
				xPts[1] = (int)coords[steps*3 - 3];
				yPts[1] = (int)coords[steps*3 - 3+1];
				xPts[2] = (int)coords[steps*6 - 3];
				yPts[2] = (int)coords[steps*6 - 3+1];
			}
			//piece
			if (fillClr != null) {
				g.setColor(MiscFunctions.sideColor(fillClr, 7, shadows));
				g.fillPolygon(xPts, yPts, 5);
			}
			if (drawClr != null)
				g.setColor(drawClr);
			g.drawPolygon(xPts, yPts, 5);
		}
	}


	//i1 and i2 - edge indices to keep
	int fillEdge(int steps,int i1,int i2) {
		int i,k,kFull;

		//kFull-length of the total edge polygon

		if (i1 == 0) {				//keep up to i2
			kFull = k = i2*2;
			for (i = i2; i > 0; i--) {
				xPts[k-i] = xPts[2*steps-i-2];
				yPts[k-i] = yPts[2*steps-i-2];
			}
		} else {
            // Otherwise the range starts one later while that stays inside steps; an i2 that is
            // not past i1 keeps the rim up to its end.
            if (i1 + 1 < steps)
                i1++;
			kFull = steps - i1;
            if (i2++ > i1)
                kFull = i2 - i1;
            kFull = kFull*2 - 1;
            if (i2 <= i1)
                i2 = steps;
            int ii = 0;
            for (i = i1; i < i2; i++) {
                xPts[ii] = xPts[i-1];
                yPts[ii] = yPts[i-1];
                ii++;
            }
            --ii;
            for (i = i2-1; i >= i1; i--) {
                xPts[kFull-ii] = xPts[2*steps-i-2];
                yPts[kFull-ii] = yPts[2*steps-i-2];
                ii--;
            }
            kFull++;
		}
		xPts[kFull] = xPts[0];
		yPts[kFull] = yPts[0];
		return (kFull/2) + 1;
	}


	//Render a face of the OFF object.
	void face(Graphics g, IFGOFF off, int faceIndex, Polygon poly) {
		// Null faces are skipped. The closed outline is copied into the hit polygon when one is
		// given, and that polygon holds at least the face's vertex count.
		Face fc = off.face[faceIndex];
		if (fc == null)
			return;
		int k = fc.index.length;
		int xPts[] = new int[k+1], yPts[] = new int[k+1];
		int j;

		for (j = 0; j < k; j++) {
			xPts[j] = (int)coords[fc.index[j]*3];
			yPts[j] = (int)coords[fc.index[j]*3+1];
			if (poly != null) {
				poly.xpoints[j] = xPts[j];
				poly.ypoints[j] = yPts[j];
			}
		}

		xPts[k] = xPts[0];
		yPts[k] = yPts[0];
		//we have the side polygon
		Color fillClr = off.fillColor;
		Color drawClr = off.drawColor;
		j = 1;
		// Selection colors apply only when drawAll() agrees. Without corner colors the face counts
		// as full.
		boolean full = (off.selected != null  &&  off.drawAll());
		if (full) {
			fillClr = off.selected.fillColor;
			if ((drawClr = off.selected.drawColor) != null){
				j = off.selected.drawThickness;
				if (j < 1)
					drawClr = null;
			}
		}
		full |= off.corners == null;
		//fill polygon, unless lid is colored
		if (!full  &&  k == 4  || fillClr == null || !sideClr(g, fillClr, fc.side, false))
			fillClr = null;
		else {
			g.fillPolygon(xPts, yPts, k+1);			//render polygon
			g.drawPolygon(xPts, yPts, k+1);
		}
		//add shades
		if (off.quality > 0  &&  k == 4) {	//colors are specified
			face(g, xPts, yPts, full ? null : off.corners[0], full ? null : off.corners[1], full ? null : off.corners[2], full ? null : off.corners[3], off.quality, off.lines > 1 ? drawClr : null);
		}
		//color the edges
		Stroke strk = j < 2 ? null : Render.setStroke(g, j, null, false);
		if (drawClr != null  &&  off.lines == 1) {
			g.setColor(drawClr);
			g.drawPolygon(xPts, yPts, k+1);
		}

		if (strk != null)
			((Graphics2D)g).setStroke(strk);
	}
	
	
	/**
	 * Splits the quad at its edge midpoints and at the midpoint of diagonal 0-2 into four
	 * quarters, with arrays x1 to x4 holding the quarters at corners 0, 1, 2 and 3. It recurses
	 * with quality-1 and averaged colors, and at the last level fills each quarter with the
	 * average of its corner color and the center color.
	 */
	static void face(Graphics g, int[] xPts, int yPts[], Color c1, Color c2, Color c3, Color c4, int quality, Color fore) {
		Color e1 = MiscFunctions.average(c1, c2);
		Color e2 = MiscFunctions.average(c3, c4);
		Color mid = MiscFunctions.average(e1, e2);
		int x1[] = new int[5], x2[] = new int[5], x3[] = new int[5], x4[] = new int[5], y1[] = new int[5], y2[] = new int[5], y3[] = new int[5], y4[] = new int[5];

		//face quarters 1,2,3,4
		x1[4] = x1[0] = xPts[0];
		y1[4] = y1[0] = yPts[0];		//from corner point
		int u = (xPts[0]+xPts[1])/2;
		x2[0] = u;
		x1[1] =	x2[4] = u;
		u = (yPts[0]+yPts[1])/2;
		y2[4] =	y2[0] = u;
		y1[1] =	u;
		u = (xPts[0]+xPts[3])/2;
		x4[0] = u;
		x1[3] =	x4[4] = u;
		u = (yPts[0]+yPts[3])/2;
		y4[4] = y4[0] = u;
		y1[3] =	u;
		x2[1] = xPts[1];
		y2[1] =	yPts[1];
		x2[2] = x3[1] =	(xPts[1]+xPts[2])/2;
		y2[2] = y3[1] =	(yPts[1]+yPts[2])/2;
		x3[2] =	xPts[2];
		y3[2] =	yPts[2];
		x4[3] =	xPts[3];
		y4[3] =	yPts[3];
		x3[3] =	x4[2] = (xPts[2]+xPts[3])/2;
		y3[3] =	y4[2] = (yPts[2]+yPts[3])/2;
		u = (xPts[0]+xPts[2])/2;
		x4[1] =	x3[0] = x3[4] =	u;
		x2[3] =	x1[2] =	u;
		u = (yPts[0]+yPts[2])/2;
		y4[1] =	y3[0] = y3[4] =	u;
		y2[3] =	y1[2] =	u;

		//is the face degenerate? if it is, don't subdivide
		if (equal(xPts[0], xPts[2], yPts[0], yPts[2]) || equal(xPts[1], xPts[3], yPts[1], yPts[3]) ||
			(equal(xPts[0], xPts[1], yPts[0], yPts[1]) && equal(xPts[2], xPts[3], yPts[2], yPts[3])) ||
			(equal(xPts[0], xPts[3], yPts[0], yPts[3]) && equal(xPts[2], xPts[1], yPts[2], yPts[1])))
			quality = 0;
		if (quality-- > 1) {
			Color c5 = MiscFunctions.average(c1, c3);
			Color c6 = MiscFunctions.average(c2, c4);
			face(g, x1,y1, c1, e1, c5, mid, quality, fore);
			face(g, x4,y4, e1, c2, mid, c6, quality, fore);
			face(g, x2,y2, c5, mid, c3, e2, quality, fore);
			face(g, x3,y3, mid, c6, e2, c4, quality, fore);
		} else {		//just fill small quadrilaterals
			if (mid != null) {
				g.setColor(MiscFunctions.average(c1, mid));
				g.fillPolygon(x1, y1, 5);
				// Without a grid color the quarter is outlined in its own color.
				if (fore == null)
					g.drawPolygon(x1, y1, 5);				//just a spot of border
			}
			if (mid != null) {
				g.setColor(MiscFunctions.average(c2, mid));
				g.fillPolygon(x4, y4, 5);
				if (fore == null)
					g.drawPolygon(x4, y4, 5);				//just a spot of border
			}
			if (mid != null) {
				g.setColor(MiscFunctions.average(c3, mid));
				g.fillPolygon(x2, y2, 5);
				if (fore == null)
					g.drawPolygon(x2, y2, 5);				//just a spot of border
			}
			if (mid != null) {
				g.setColor(MiscFunctions.average(c4, mid));
				g.fillPolygon(x3, y3, 5);
				if (fore == null)
					g.drawPolygon(x3, y3, 5);				//just a spot of border
			}
			if (fore == null)
				return;
			g.setColor(fore);
			g.drawPolygon(x1, y1, 5);
			g.drawPolygon(x2, y2, 5);
			g.drawPolygon(x3, y3, 5);
			g.drawPolygon(x4, y4, 5);
		}
	}


	//are the two points within 2 pixels of each other
	static boolean equal(int x1, int x2, int y1, int y2) {
		// Each axis has a tolerance of 2, e.g. (10,10) and (12,9) count as equal.
		return x1 - x2 <= 2 && x2 - x1 <= 2 && y1 - y2 <= 2 && y2 - y1 <= 2;
	}


	/**
	 * Returns false for a null color, a side below -1 or a null shade. Otherwise it sets the shade
	 * of the chosen side on g and returns true.
	 */
	boolean sideClr(Graphics g, Color color,int side,boolean negative) {
		if (color == null  ||  side < -1)
			return false;
		int neg = 3;

		// Bit 0x800 swaps sides 0 and 1 and makes 5, instead of 3, the side that side 0 trades
		// with on negative boxes. Example: with that bit, side 1 of a negative box becomes 0 and
		// then 5.
		if ((order & 0x800) != 0) {
			if (side == 1)
				side = 0;
			else if (side == 0)
				side = 1;
			neg = 5;
		}
		if (negative) {
			if (side == neg)
				side = 0;
			else if (side == 0)
				side = neg;
		}
		if ((color = MiscFunctions.sideColor(color, side, shadows)) == null)
			return false;
		g.setColor(color);
		return true;
	}


}
