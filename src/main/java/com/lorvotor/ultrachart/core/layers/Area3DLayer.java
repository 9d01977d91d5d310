/*
 * Builds the 3D area chart. After the inherited scene filling runs, each present value becomes one
 * IFGOFF prism placed in a depth slab for its row. The prism runs from its column to the next
 * present column in the same row, with its top edge at the two values and its bottom at the
 * baseline. Its faces are picked and ordered from the core's face-order code. Side walls are
 * dropped where not flagged, and the top and bottom are cut in two where the values cross the
 * baseline. Colors come from the layer's color model, and each prism is appended to the scene
 * graph.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Face;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;

/**
 * A {@link Area3DLayer} is an implementation of a {@link ChartLayer} that plots
 * areas.
 */
public class Area3DLayer extends ChartLayer3D {
	/**
	 * Constructor.
	 * 
	 * @param component
	 *            {@link IChartComponent}.
	 * @param core
	 *            {@link ChartCore}.
	 */
	public Area3DLayer(IChartComponent component, ChartCore core) {
		super(component, core);
	}

	/**
	 * Returns the ChartAppearance that corresponds to this layer.
	 * 
	 * @return {@link ChartAppearance} or null if none exists.
	 */
	public ChartAppearance getAppearance() {
		return component.getChartAppearance(14);
	}

	/**
	 * Fills a {@link SceneGraph} with all of the primitives necessary to draw
	 * all of the data points contained within the {@link IChartData} graphically
	 * using this {@link UltraChart}'s {@link ColorModel}.
	 * 
	 * @param scene
	 *            {@link SceneGraph} instance to fill.
	 */
	public void fillSceneGraph(SceneGraph scene) {
		super.fillSceneGraph(scene);
		int rowCount = data.getRowCount();
		int colCount = data.getColumnCount();
		double dataMin = data.getDataMin();
		double dataMax = data.getDataMax();
		// Baseline value: 0 when the data spans zero, otherwise the data bound nearest zero. For
		// example, data in [5, 20] gives 5, so the areas grow from the bottom of the range.
		double zero = 0.0;
		if (dataMax < 0)
			zero = dataMax;
		else if (dataMin > 0)
			zero = dataMin;
		// This is the number of column intervals along x. It is kept at least 1 so a single column
		// still has a non-empty x range.
		int cols = colCount - 1;
		if (cols < 1)
			cols = 1;
		float yZero = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0.0,
				volume.y, zero);
		// Each row owns a depth slab of volume.z / rowCount, and the prism fills 90% of it,
		// shifted by a twentieth of its width. For example, volume.z 100 and 4 rows give a width
		// of 22.5 starting 1.125 into the slab.
		float zWidth = volume.z * 0.9f / rowCount;
		float zZero = zWidth / 20.0f;
		int order0 = core.order;
		order0 = ChartCore.fixTop(order0);
		// Flipping only changes the order in which prisms are added to the scene. Positions still
		// come from the data row and column.
		for (int ii = 0; ii < rowCount; ii++) {
			int row = core.flipRow ? (rowCount - 1 - ii) : ii;
			for (int jj = 0; jj < colCount; jj++) {
				int j = core.flipCol ? (colCount - 1 - jj) : jj;
				int col = j;
				// iNext is the column offset of the segment's right end. It is 0 on the last or
				// only column, which makes a zero-width segment.
				int iNext = (colCount == 1 || j + 1 >= colCount) ? 0 : 1;
				Object dVal = data.getObjectValue(row, col);
				double val = ChartDataAdapter.toDouble(dVal);
				if (val == val) {
					double valNext = data.getValue(row, col + iNext);
					// Missing (NaN) neighbours are skipped, so the area bridges a gap up to the
					// next present value.
					while (valNext != valNext && col + iNext + 1 < colCount)
						valNext = data.getValue(row, col + (++iNext));
					// bLeftSide starts as the opposite of bRightSide. It is forced true for column
					// 0, or, with flipped columns, when no present value lies to the left.
					// bRightSide is also forced true once the segment reaches the last column.
					boolean bRightSide, bLeftSide;
					bRightSide = iNext == 0;
					bLeftSide = !bRightSide;
					if (j == 0)
						bLeftSide = true;
					else if (core.flipCol) {
						// look for a value to the left of this column
						int i0 = col;
						while (i0-- > 0 && Double.isNaN(data.getValue(row, i0)))
							;
						if (i0 < 0)
							bLeftSide = true;
					}
					if (j + iNext >= colCount - 1)
						bRightSide = true;
					// No present value lies to the right, so the segment collapses to zero width
					// at the same height.
					if (valNext != valNext) { // NaN
						iNext = 0;
						valNext = val;
					}
					IFGOFF result = new IFGOFF();
					result.column = col;
					result.row = row;
					// Ten vertices are always stored, but only eight are counted unless the
					// segment crosses the baseline, where v8 and v9 mark the crossing.
					result.nverts = 8;
					float x1 = (float) Axis.dataToDoubleLinear(0.0, cols, 0.0,
							volume.x, j);
					float y1 = (float) Axis.dataToDoubleLinear(dataMin, dataMax,
							0.0, volume.y, val);
					float z = (float) Axis.dataToDoubleLinear(0.0, rowCount,
							0.0, volume.z, row)
							+ zZero;
					float x2 = (float) Axis.dataToDoubleLinear(0.0, cols, 0.0,
							volume.x, j + iNext);
					float y2 = (float) Axis.dataToDoubleLinear(dataMin, dataMax,
							0.0, volume.y, valNext);
					float x3 = 0.0f;
					int order = order0;
					int bottom = 3;
					int[] id00 = null;
					int[] id01 = null;
					int[] id30 = null;
					int[] id31 = null;
					// An all-zero segment keeps the default order and an uncut bottom. A segment
					// lying wholly at or below zero uses the order with top and bottom swapped.
					if (val != 0.0 || valNext != 0.0) {
						if (val <= 0.0 && valNext <= 0.0)
							order = ChartCore.fixTop(ChartCore
									.swapTop(core.order));
						else {
							if (val < 0.0 || valNext < 0.0) {
								bottom = 0;
								order = ChartCore.fixBot(order);
								result.nverts = 10;
								// The crossing x comes from linear interpolation. For example, x1
								// = 0, x2 = 10, val = 2 and valNext = -2 give 10 * 2 / 4 = 5. The
								// absolute value keeps it measured from x1 whichever side is
								// negative.
								x3 = (float) ((x2 - x1) * val / (val - valNext));
								if (x3 < 0)
									x3 = -x3;
								x3 += x1;
								// The baseline and the top are each cut at x3. After the swap
								// below, id00 and id30 hold the baseline and top pieces on the
								// side whose value is positive, and id01 and id31 those on the
								// negative side.
								id00 = new int[] { 5, 8, 9, 7 };
								id01 = new int[] { 4, 8, 9, 6 };
								id30 = new int[] { 8, 9, 3, 1 };
								id31 = new int[] { 0, 2, 9, 8 };
								if (val > 0) {
									int[] ids = id00;
									id00 = id01;
									id01 = ids;
									ids = id30;
									id30 = id31;
									id31 = ids;
								}
							}
						}
					}
					result.vert = new float[] { x1, y1, z, // v0
							x2, y2, z, // v1
							x1, y1, z + zWidth, // v2
							x2, y2, z + zWidth, // v3
							x1, yZero, z, // v4
							x2, yZero, z, // v5
							x1, yZero, z + zWidth, // v6
							x2, yZero, z + zWidth, // v7
							x3, yZero, z, // v8
							x3, yZero, z + zWidth };// v9
					result.fillColor = colorModel.getFillColor(row, col, val);
					result.drawColor = colorModel.getOutlineColor(row, col, val);
					// Face slots are four walls (baseline, both z faces and top) plus each flagged
					// side wall. A cut bottom (bottom == 0) adds two slots for the extra halves,
					// since bottom & 2 is 2 only when bottom is 3.
					int skip = 4;
					int iAdd0 = -1;
					int iAdd3 = -1;
					if (bRightSide)
						++skip;
					if (bLeftSide)
						++skip;
					result.face = new Face[skip + 2 - (bottom & 2)];
					// skip is reused here as the count of omitted faces, so each kept face lands
					// in the next free slot.
					for (int i0 = skip = 0; i0 < 6; i0++) {
						boolean noFill = false;
						// order packs six face codes in 4-bit nibbles, read from the highest down.
						// The codes are 0 baseline, 1 the x1 side, 2 the z face, 3 top, 4 the z +
						// zWidth face and 5 the x2 side.
						int ii0 = (order >> ((5 - i0) * 4)) & 7;
						if (bRightSide && bLeftSide)
							;
						else if (bLeftSide) {
							if (ii0 == 5) {
								++skip;
								continue;
							}
						} else {
							if (bRightSide) {
								if (ii0 == 1) {
									++skip;
									continue;
								}
							} else if ((ii0 == 1) || (ii0 == 5)) {
								++skip;
								continue;
							}
						}
						// Among the first three faces in the order, any that is not the top or the
						// baseline gets code -2 (noFill).
						if (i0 < 3 && (ii0 != 3 && ii0 != bottom))
							noFill = true;
						int[] ids;
						if (ii0 == 0) {
							if (bottom == 3)
								ids = new int[] { 4, 5, 7, 6 };
							else
								ids = id00;
						} else if (ii0 == 1)
							ids = new int[] { 0, 4, 6, 2 };
						else if (ii0 == 2)
							ids = new int[] { 0, 1, 5, 4 };
						else if (ii0 == 3) {
							if (bottom == 3)
								ids = new int[] { 0, 2, 3, 1 };
							else
								ids = id30;
						} else if (ii0 == 4)
							ids = new int[] { 2, 6, 7, 3 };
						else
							ids = new int[] { 1, 3, 7, 5 };
						result.face[i0 - skip] = new Face(ids,
								(noFill) ? (-2) : ii0);
						// With a cut bottom, decrementing skip opens a slot after the
						// positive-side baseline piece for the negative-side top piece. It also
						// opens one after the positive-side top piece for the negative-side
						// baseline piece.
						if (bottom == 0) {
							if (ii0 == 0) {
								iAdd3 = i0 - (--skip);
							}
							if (ii0 == 3) {
								iAdd0 = i0 - (--skip);
							}
						}
					}
					if (iAdd0 >= 0)
						result.face[iAdd0] = new Face(id01, 0);
					if (iAdd3 >= 0)
						result.face[iAdd3] = new Face(id31, 3);
					scene.add(result);
				}
			}
		}
	}
}
