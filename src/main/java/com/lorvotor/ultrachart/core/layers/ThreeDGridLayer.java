/*
 * Draws the box grid behind a 3D chart. setChartType creates six axes, two per dimension, making
 * rows and columns category axes (SetAxis3D) and values a LinearAxis3D, with the roles swapped
 * between column-style and bar-style charts. fillSceneGraph reads three face numbers from
 * core.order and fills those faces of the volume cube. It finds their shared corner, routes each
 * axis along a cube edge, gives the axes data, bounds and value range and has them draw, then adds
 * guide lines, edges and an Epoch. setChartType must run before fillSceneGraph; a pie chart leaves
 * axs empty, so nothing is drawn.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Color;

public class ThreeDGridLayer extends ChartLayer3D
{
	transient
		int chartType = 9;
	/**
	 * Slots i and i + 3 hold the pair of axes for the same dimension and share one appearance
	 * object.
	 */
	transient
		Axis3D [] axs = new Axis3D [6];
	/**
	 * One label style per axis slot, assigned to the axes on every fill.
	 */
	transient
		LabelStyle [] sts = new LabelStyle [6];


	public
	ThreeDGridLayer(IChartComponent ch, ChartCore co)
	{
		super (ch, co);
	}
	static final int SHORT_TEXT = 0x10;
	public
	static boolean isShortText(int flags)
	{
		// Tests only the SHORT_TEXT bit (0x10) of the flags.
		if ( (flags & SHORT_TEXT) != 0 )
			return true;
		else
			return false;
	}

	public void setChartType(int chType)
	{
		chartType = chType;

		// axs is cleared, so fillSceneGraph skips drawing for this chart type.
		if (chartType == ChartType.PIE_CHART_3D)
		{
			axs = new Axis3D [6];
			return; // no grid for this chart type
		}
		// Label styles are recreated on every call, discarding earlier settings.
		int i = 6;
		while (i-- > 0)
			sts[i] = new LabelStyle(
				DefaultConstants.D_AXIS_LABEL_FONT, null,
				false, false, false, 2,
				0, 0);

		axs [0] = new SetAxis3D (component, core, 2);
		axs [3] = new SetAxis3D (component, core, 2);
		
		if (chartType != ChartType.BAR_CHART_3D && chartType != ChartType.STACK_BAR_CHART_3D)
		{
			axs [2] = new SetAxis3D (component, core, 0);
			axs [5] = new SetAxis3D (component, core, 0);
			axs [1] = new LinearAxis3D(component, core, 1);
			axs [4] = new LinearAxis3D(component, core, 1);
			if (chartType == ChartType.STACK_COLUMN_CHART_3D)
			{
				// Stacked columns blank the column labels, and with stackStyle 1 the value axes
				// use a percentage format.
				axs [5].itemLabelFormat =
					axs [2].itemLabelFormat = "";
				if (core.stackStyle == 1)
					axs [4].itemLabelFormat =
						axs [1].itemLabelFormat = "<DATA_VALUE:+0>%";
			}
		}
		else
		{
			axs [1] = new SetAxis3D (component, core, 1);
			axs [4] = new SetAxis3D (component, core, 1);
			axs [2] = new LinearAxis3D(component, core, 0);
			axs [5] = new LinearAxis3D(component, core, 0);
			if (chartType == ChartType.STACK_BAR_CHART_3D)
			{
				axs [4].itemLabelFormat =
					axs [1].itemLabelFormat = "";
				if (core.stackStyle == 1)
					axs [5].itemLabelFormat =
						axs [2].itemLabelFormat = "<DATA_VALUE:+0>%";
			}
		}

		axs [2].axisApp =
		axs [5].axisApp = (AxisAppearance)component.getChartAppearance(9);
		axs [1].axisApp =
		axs [4].axisApp = (AxisAppearance)component.getChartAppearance(10);
		axs [0].axisApp =
		axs [3].axisApp = (AxisAppearance)component.getChartAppearance(11);
		// Must follow the appearance assignments above, since it reads axisApp.
		resetAxisLabelFormat();
	}


	/**
	 * Six faces of four vertex indices each into vv. An index's bit 4 clear means x = volume.x,
	 * bit 2 clear means y = volume.y, and bit 1 clear means z = volume.z. E.g. {2, 6, 7, 3} all
	 * have bit 2 set, so that is the y = 0 face.
	 */
	static final
	int [] CUBE =
		{2, 6, 7, 3, 4, 5, 7, 6, 1, 3, 7, 5, 
		 0, 1, 5, 4, 0, 4, 6, 2, 0, 2, 3, 1};

	public void fillSceneGraph(SceneGraph scene)
	{
		if (!isVisible() || axs [0] == null)
			return;

		super.fillSceneGraph(scene);

		int r = data.getRowCount(),
			c = data.getColumnCount();
		double max = core.dataMax,
			   min = core.dataMin;
		if (core.stackStyle == 1)
		{
			// Percentage stacking fixes the range to 0..100, or -100..0 when the maximum is not
			// positive.
			min = max > 0 ? 0 : -100;
			max = max > 0 ? 100 : 0;
		}

		Vector3D [] vv = new Vector3D [8];
		float x = volume.x, y = volume.y, z = volume.z;
		vv [0] = new Vector3D(x, y, z);
		vv [1] = new Vector3D(x, y, 0);
		vv [2] = new Vector3D(x, 0, z);
		vv [3] = new Vector3D(x, 0, 0);
		vv [4] = new Vector3D(0, y, z);
		vv [5] = new Vector3D(0, y, 0);
		vv [6] = new Vector3D(0, 0, z);
		vv [7] = new Vector3D();

		int order = core.order;
		int [] cube = CUBE;
		int [][] cub = new int [3][4];
		int i, j, k;
		i = 3;
		while (i-- > 0)
		{
			k = 4;
			// Face numbers come from the low 3 bits of the nibbles at bit offsets 20, 16 and 12 of
			// order, for rows 0, 1 and 2 of cub.
			j = (order >> (5 - i) * 4) & 7;
			while (k-- > 0)
				cub [i][k] = cube [j * 4 + k];
		}
		int center = center (cub);

		// k is the corner's neighbour across bit 4 (the x edge); p and q are chosen across bits 2
		// and 1, keeping whichever of the two candidates lies on two drawn faces.
		k = center + 4;
		if (k > 7)
			k = center - 4;

		int p = center + 2;
		if (!hasIn2 (cub, p))
			p = center - 2;
		int q = center + 1;
		if (!hasIn2 (cub, q))
			q = center - 1;
		
		// Each of fo, fi and fk is the fourth vertex of the face holding the corner and two of its
		// neighbours.
		int fo = forth (cub, center, k, p);
		int fi = forth (cub, center, k, q);
		int fk = forth (cub, center, p, q);

		Color back = ((ChartGridAppearance)component.getChartAppearance(27)).getBackColor();
		for (i = 0; i < 3; i++)
			scene.add (IFGOFF.rectangle (vv [cub [i][0]], vv [cub [i][1]], vv [cub [i][2]], vv [cub [i][3]], back));

		Vector3D [] sta = {vv [p], vv [q], vv [q], vv [k], vv [k], vv [p]};
		Vector3D [] end = {vv [fk], vv [fk], vv [fi], vv [fi], vv [fo], vv [fo]};
		Vector3D [] pen = {
			new Vector3D(0, -y, 0),
			new Vector3D(0, 0, -z),
			new Vector3D(0, 0, -z),
			new Vector3D(-x, 0, 0),
			new Vector3D(-x, 0, 0),
			new Vector3D(0, -y, 0) };
		// 21 floats: three half-extents, then start and end coordinates of the first three axis
		// segments (3 + 3 * 6).
		float [] ar = new float [21];
		ar [0] = x / 2;
		ar [1] = y / 2;
		ar [2] = z / 2;
		Vector3D tmp;

		// axes that run away from the visible corner are drawn in reverse
		if (p != 4 && p != 5 && p != 6 && p != 7)
		{
			tmp = sta[5];
			sta[5] = end[5];
			end[5] = tmp;
			pen[3].x = pen[4].x = x;
		}
		if (q != 4 && q != 5 && q != 6 && q != 7)
		{
			tmp = sta[2];
			sta[2] = end[2];
			end[2] = tmp;
		}


		if (k != 2 && k != 3 && k != 6 && k != 7)
		{
			tmp = sta[4];
			sta[4] = end[4];
			end[4] = tmp;
			pen[0].y = pen[5].y = y;
		}
		if (q != 2 && q != 3 && q != 6 && q != 7)
		{
			tmp = sta[1];
			sta[1] = end[1];
			end[1] = tmp;
		}


		if (k != 1 && k != 3 && k != 5 && k != 7)
		{
			tmp = sta[3];
			sta[3] = end[3];
			end[3] = tmp;
			pen[1].z = pen[2].z = z;
		}
		if (p != 1 && p != 3 && p != 5 && p != 7)
		{
			tmp = sta[0];
			sta[0] = end[0];
			end[0] = tmp;
		}

		for (j = 0; j < 3; j++)
		{
			ar [j * 6 + 3] = sta [j].x;
			ar [j * 6 + 4] = sta [j].y;
			ar [j * 6 + 5] = sta [j].z;
			ar [j * 6 + 6] = end [j].x;
			ar [j * 6 + 7] = end [j].y;
			ar [j * 6 + 8] = end [j].z;
		}
		scene.add(new IFGOFF(ar));

		float [] off = 
			{volume.y, volume.z, volume.z, volume.x, volume.x, volume.y};

		if (chartType != ChartType.BAR_CHART_3D && chartType != ChartType.STACK_BAR_CHART_3D)
		{
			if (chartType == ChartType.STACK_COLUMN_CHART_3D)
				c = 0;
			axs [0].itemCount = 
			axs [3].itemCount = r;
			axs [2].itemCount = 
			axs [5].itemCount = c;
		}
		else
		{
			if (chartType == ChartType.STACK_BAR_CHART_3D)
				c = 0;
			axs [0].itemCount = 
			axs [3].itemCount = r;
			axs [1].itemCount = 
			axs [4].itemCount = c;
		}


		// Both row-category axes share one array of row labels.
		axs [0].strLabels = 
			axs [3].strLabels = new String [r];
		int l = r;
		while (l-- > 0)
			axs [0].strLabels [l] = 
			axs [3].strLabels [l] = data.getRowLabel (l);

		for ( i = 0; i < 6; i++ )
		{
			axs [i].id = i;
			axs [i].setData (data); 
			// Each axis is reconfigured on every fill, with the layer's inner bounds as its outer
			// bounds.
			axs [i].outerBounds = innerBounds; 
			axs [i].labelStyle = sts [i]; 
			axs [i].startPoint = sta [i]; 
			axs [i].endPoint = end [i]; 
			axs [i].spanPlane = pen [i];
			axs [i].dataMax = (float)max;
			axs [i].dataMin = (float)min;
			axs [i].fillSceneGraph (scene);
		}

		// Appearances 9, 10 and 11 draw guides from the corner toward k, p and q, replacing the
		// default line style with the 3D one.
		AxisAppearance guide = (AxisAppearance)component.getChartAppearance(9);
		if (guide.getVisible())
		{
			int ls = guide.getLineDrawStyle();
			if (ls == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				ls = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			scene.add(new Line3D(vv [center], vv [k], ls,  guide.getLineThickness(), guide.getLineColor()));
		}
		guide = (AxisAppearance)component.getChartAppearance(10);
		if (guide.getVisible())
		{
			int ls = guide.getLineDrawStyle();
			if (ls == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				ls = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			scene.add(new Line3D(vv [center], vv [p], ls,  guide.getLineThickness(), guide.getLineColor()));
		}
		guide = (AxisAppearance)component.getChartAppearance(11);
		if (guide.getVisible())
		{
			int ls = guide.getLineDrawStyle();
			if (ls == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				ls = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			scene.add(new Line3D(vv [center], vv [q], ls,  guide.getLineThickness(), guide.getLineColor()));
		}

		for (l = 0; l < 6; l++)
			axs [l].drawEdge(scene);

		// The Epoch is added after all grid primitives.
		scene.add(new Epoch());
	}


	/**
	 * Returns the first vertex of face 0 that also appears in faces 1 and 2, or -1 if there is
	 * none; a miss in a face breaks out early with j below 3.
	 */
	int center (int [][] cube)
	{
		int i = 0, j = 0, k = 0;
		for (i = 0; i < 4; i++)
		{
			for (j = 1; j < 3; j++)
			{
				for (k = 0; k < 4; k++)
					if (cube [j][k] == cube [0][i])
					break;
				if (k > 3)
					break;
			}
			if (j == 3)
				return cube [0][i];
		};
		return -1;
	}

	/**
	 * Counts the faces containing pole, stopping at two; true means pole lies on an edge shared by
	 * two drawn faces.
	 */
	boolean hasIn2 (int [][] cube, int pole)
	{
		int i = -1, j = 0, count = 0;
		while (++i < 3 && count < 2)
			for (j = 0; j < 4; j++)
				if (cube [i][j] == pole)
				{
					count++;
					break;
				}
		return count > 1;
	}

	/**
	 * Returns the remaining vertex of the first face where three of the four entries match centre,
	 * pole1 or pole2, or -1.
	 */
	int forth (int [][] cube, int centre, int pole1, int pole2)
	{
		int i = 0, j = 0, count = 0, found = -1;
		while (i < 3)
		{
			j = 0;
			count = 0;
			found = -1;
			while (j < 4)
			{
				int value = cube [i][j];
				if (value != centre && value != pole1 && value != pole2)
					found = value;
				else
					count++;
				j++;
			}
			if (count > 2)
				return found;
			i++;
		};
		return -1;
	}

	/**
	 * Only slots 0..2 are updated, since slots 3..5 share the same appearance objects; each update
	 * is bracketed by setNoUpdate(true) and setNoUpdate(false).
	 */
	void resetAxisLabelFormat ()
	{
		int i = 3;
		while (i-- > 0)
		{
			AxisAppearance app = axs [i].axisApp;
			app.setNoUpdate(true);
			app.getLabels().setItemFormatString(axs [i].itemLabelFormat);
			app.setNoUpdate(false);
		};
	}
}
