package com.lorvotor.ultrachart.core.util;

/**
 * Affine 3D transform for the 3D charts. A point maps to x' = xx*x + xy*y + xz*z + xo, and
 * likewise for y' and z'; the screen shows (x', y') and a larger z' lies further away. Each
 * call is applied after the ones made before it.
 */
public class Matrix3D
{
	public float xx, xy, xz, xo;
	public float yx, yy, yz, yo;
	public float zx, zy, zz, zo;

	/**
	 * Starts as the unit transform.
	 */
	public Matrix3D()
	{
		unit();
	}

	/**
	 * Resets to the unit transform.
	 */
	public void unit()
	{
		xx = yy = zz = 1;
		xy = xz = xo = 0;
		yx = yz = yo = 0;
		zx = zy = zo = 0;
	}

	public void translate(float x, float y, float z)
	{
		xo += x;
		yo += y;
		zo += z;
	}

	public void scale(float f)
	{
		scale(f, f, f);
	}

	public void scale(float fx, float fy, float fz)
	{
		xx *= fx;
		xy *= fx;
		xz *= fx;
		xo *= fx;
		yx *= fy;
		yy *= fy;
		yz *= fy;
		yo *= fy;
		zx *= fz;
		zy *= fz;
		zz *= fz;
		zo *= fz;
	}

	/**
	 * Rotates about the x axis by deg degrees: y' = y*cos + z*sin, z' = z*cos - y*sin.
	 */
	public void xrot(double deg)
	{
		double r = Math.toRadians(deg);
		float c = (float)Math.cos(r), s = (float)Math.sin(r);
		float nyx = yx * c + zx * s, nyy = yy * c + zy * s, nyz = yz * c + zz * s, nyo = yo * c + zo * s;
		zx = zx * c - yx * s;
		zy = zy * c - yy * s;
		zz = zz * c - yz * s;
		zo = zo * c - yo * s;
		yx = nyx;
		yy = nyy;
		yz = nyz;
		yo = nyo;
	}

	/**
	 * Rotates about the y axis by deg degrees: x' = x*cos + z*sin, z' = z*cos - x*sin.
	 */
	public void yrot(double deg)
	{
		double r = Math.toRadians(deg);
		float c = (float)Math.cos(r), s = (float)Math.sin(r);
		float nxx = xx * c + zx * s, nxy = xy * c + zy * s, nxz = xz * c + zz * s, nxo = xo * c + zo * s;
		zx = zx * c - xx * s;
		zy = zy * c - xy * s;
		zz = zz * c - xz * s;
		zo = zo * c - xo * s;
		xx = nxx;
		xy = nxy;
		xz = nxz;
		xo = nxo;
	}

	/**
	 * Rotates about the z axis by deg degrees: y' = y*cos + x*sin, x' = x*cos - y*sin.
	 */
	public void zrot(double deg)
	{
		double r = Math.toRadians(deg);
		float c = (float)Math.cos(r), s = (float)Math.sin(r);
		float nyx = yx * c + xx * s, nyy = yy * c + xy * s, nyz = yz * c + xz * s, nyo = yo * c + xo * s;
		xx = xx * c - yx * s;
		xy = xy * c - yy * s;
		xz = xz * c - yz * s;
		xo = xo * c - yo * s;
		yx = nyx;
		yy = nyy;
		yz = nyz;
		yo = nyo;
	}

	/**
	 * Transforms n points, stored as x, y, z triples in v, in place.
	 */
	public void transform(float[] v, int n)
	{
		for (int i = 0; i < n * 3; i += 3)
		{
			float x = v[i], y = v[i + 1], z = v[i + 2];
			v[i] = xx * x + xy * y + xz * z + xo;
			v[i + 1] = yx * x + yy * y + yz * z + yo;
			v[i + 2] = zx * x + zy * y + zz * z + zo;
		}
	}

	/**
	 * Returns a length scaled as the transform scales (rotation and offsets left out).
	 */
	public float transform(float len)
	{
		return len * (float)Math.sqrt(xx * xx + yx * yx + zx * zx);
	}
}
