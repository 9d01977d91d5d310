package com.lorvotor.ultrachart.core.primitives;

/**
 * A point or direction in the 3D chart space.
 */
public class Vector3D
    {
    public float x, y, z;

    /** The origin. */
    public Vector3D()
        {
        }

    public Vector3D(float x, float y, float z)
        {
        this.x = x;
        this.y = y;
        this.z = z;
        }

    public Vector3D(double x, double y, double z)
        {
        this((float)x, (float)y, (float)z);
        }

    /** Copies v. */
    public Vector3D(Vector3D v)
        {
        this(v.x, v.y, v.z);
        }

    /** Returns a + b as a new vector. */
    public static Vector3D add(Vector3D a, Vector3D b)
        {
        return new Vector3D(a.x + b.x, a.y + b.y, a.z + b.z);
        }

    /** Returns a - b as a new vector. */
    public static Vector3D sub(Vector3D a, Vector3D b)
        {
        return new Vector3D(a.x - b.x, a.y - b.y, a.z - b.z);
        }

    /** Returns s times v as a new vector. */
    public static Vector3D scale(float s, Vector3D v)
        {
        return new Vector3D(s * v.x, s * v.y, s * v.z);
        }

    public float length()
        {
        return (float)Math.sqrt(x * x + y * y + z * z);
        }

    /** Scales this vector to length 1; a zero vector stays as it is. */
    public void normalize()
        {
        float len = length();
        if (len > 0)
            {
            x /= len;
            y /= len;
            z /= len;
            }
        }
    }
