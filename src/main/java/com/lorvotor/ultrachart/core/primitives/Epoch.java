package com.lorvotor.ultrachart.core.primitives;

import java.awt.Rectangle;

/**
 * Epoch object.
 */
public class Epoch extends Primitive
    {
    /**
     * Area in pixels occupied by surfaces drawn by this epoch.
     */
    public transient Rectangle payload;

    /**
     * 3D volume occupied by data points in the epoch.
     */
    public transient Vector3D volume;

    /**
     * Order of epoch in scene.
     */
    public transient int order;

    /**
     * Leaves payload and volume null and order 0.
     */
    public Epoch()
    {

    }
    public Epoch(Rectangle r, Vector3D volume, int order)
        {
        this.payload = r;
        this.volume = volume;
        this.order = order;

        }

    @Override
    public int type()
        {
        // Epoch does not override hitTest, and hitMe stays false, so it never reports a hit.
        return EPOCH;
        }
    }
