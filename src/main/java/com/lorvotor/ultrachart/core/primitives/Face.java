package com.lorvotor.ultrachart.core.primitives;

/**
 *  Face structure.
 */
public class Face
    {
    /**
     * Indices into vertexes for this face.
     */
    public transient int[] index;

    /**
     * Side of face.
     */
    public transient int side = -1;

    /**
     * The entries are vertex numbers. Each one selects three consecutive floats in the owning
     * vertex array. A side of -1 is the default.
     */
    public Face(int[] i, int s)
        {
        index = i;
        side = s;
        } // Face()

    public Face()
        {

        }
    }
