package com.lorvotor.ultrachart.core;

import com.lorvotor.ultrachart.core.primitives.Primitive;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A {@link SceneGraph} is a list of {@link Primitive}s that represents the
 * current state of a {@link ChartCore}.
 */
public class SceneGraph {
	/**
	 * Collection of primitives.
	 */
	private ArrayList primitiveList;

	/**
	 * Constructs an empty scene graph.
	 */
	public SceneGraph() {
		primitiveList = new ArrayList();
	}

	/**
	 * Adds a primitive to the list for painting.
	 * 
	 * @param primitive
	 *            {@link Primitive} to be added for painting.
	 */
	public void add(Primitive primitive) {
		this.primitiveList.add(primitive);
	}

	/**
	 * This function ensures that the primitive will be painted in the
	 * scene. If it is not found, it is added.
	 * 
	 * @param primitive
	 *            {@link Primitive} to validate.
	 */
	public void validate(Primitive primitive) {
		// contains() compares with equals() and scans the whole list, so this costs time linear in
		// the scene size. Only this method prevents duplicates; add() does not.
		if (!primitiveList.contains(primitive)) {
			primitiveList.add(primitive);
		}
	}

	/**
	 * Returns an iterator of the primitives within this scene graph.
	 * 
	 * @return an iterator for the primitives.
	 */
	public Iterator getEnumerator() {
		return primitiveList.iterator();
	}

	/**
	 * Gets the number of primitives within the scene.
	 * 
	 * @return the number of primitives within the scene.
	 */
	public int count() {
		return primitiveList.size();
	}

	/**
	 * Clears the scene graph of all primitives.
	 */
	public void clear() {
		primitiveList.clear();
	}

	/**
	 * Gets the primitive that represents the specified data point of the chart.
	 * 
	 * @param row
	 *            the row within the {@link IChartData}.
	 * @param column
	 *            the column within the {@link IChartData}.
	 * @return the primitive that is associated with the specified row and
	 *         column, or null when the {@link Primitive} is not found.
	 */
	public Primitive getPrimitiveFromRowColumn(int row, int column) {
		return recursePrimitivesRowColumn(primitiveList, row, column);
	}

	/**
	 * Gets the primitive based on the specified row and column within the data
	 * graph or scene. The primitive and its subprimitives are searched.
	 * 
	 * @param primitives
	 *            the list of primitives within the scene.
	 * @param row
	 *            the row number within the {@link IChartData}.
	 * @param column
	 *            the column number within the {@link IChartData}.
	 * @return the primitive based on the row and column or null if it is not
	 *         found.
	 */
	private Primitive recursePrimitivesRowColumn(Object primitives, int row,
			int column) {
		if (primitives == null)
			return null;
		// The top-level call passes the ArrayList field itself, while nested calls pass a child's
		// Primitive[] array. Comparing by identity tells which of the two forms to index.
		boolean list = (primitives == primitiveList);
		int iNum = list ? primitiveList.size() : ((Primitive[]) primitives).length;
		for (int i = 0; i < iNum; i++) {
			Primitive pi1 = list ? (Primitive) primitiveList.get(i)
					: ((Primitive[]) primitives)[i];
			if (pi1 == null)
				continue;
			// Children are searched before their parent, so a matching subprimitive wins over its
			// container. The first match in list order is returned.
			Primitive pi2 = recursePrimitivesRowColumn(pi1.getPrimitives(),
					row, column);
			if (pi2 != null)
				return pi2;
			// Only primitives with hitMe set can match by row and column, but their children are
			// searched either way.
			if (pi1.hitMe) {
				if (pi1.row == row && pi1.column == column)
					return pi1;
			}
		}
		return null;
	}

	/**
	 * Gets the primitive located at the specified point in the chart.
	 * 
	 * @param point
	 *            a point location within the chart. The location should be
	 *            relative to the chart component.
	 * @return the {@link Primitive} located at the specified point, or null if
	 *         not found.
	 */
	public Primitive getPrimitiveFromPoint(Point point) {
		return recursePrimitivesHitTest(primitiveList, point);
	}

	/**
	 * Gets the primitive from the specified point within the data graph or
	 * scene. The primitive and its subprimitives are searched.
	 * 
	 * @param primitives
	 *            the list of primitives within the scene.
	 * @param point
	 *            the point location within the chart.
	 * @return the primitive based on the point or null if it is not found.
	 */
	private Primitive recursePrimitivesHitTest(Object primitives, Point point) {
		if (primitives == null)
			return null;
		boolean list = (primitives == primitiveList);
		// This walks from the end of the list backward. Later entries are painted last, so the
		// topmost primitive under the point is found first.
		for (int i = list ? primitiveList.size() : ((Primitive[]) primitives).length; i-- > 0;) {
			Primitive pi1 = list ? (Primitive) primitiveList.get(i)
					: ((Primitive[]) primitives)[i];
			// A null entry, or a primitive without hitMe, is skipped together with all of its
			// children.
			if (pi1 != null && pi1.hitMe) {
				Primitive pi2 = recursePrimitivesHitTest(pi1.getPrimitives(),
						point);
				if (pi2 != null)
					return pi2;
				if (pi1.hitTest(point))
					return pi1;
			}
		}
		return null;
	}

	/**
	 * Gets the primitive at the specified index within the scene (collection of
	 * primitives). Painting is left to right, so the object that is closer to
	 * the end of the list will be painted last.
	 * 
	 * @param index
	 *            the index of the {@link Primitive} within the scene.
	 * @return the primitive at the specified index, or null if no primitive is
	 *         found.
	 */
	public Primitive get(int index) {
		// An out-of-range index gives null instead of throwing.
		return (index < 0 || index >= count()) ? null : (Primitive) primitiveList
				.get(index);
	}

}// end of SceneGraph
