/*
 * Holds a duration in milliseconds; long literals keep large day counts from overflowing int, and
 * add returns a new instance.
 */
package com.lorvotor.ultrachart.core.layers;

class TimeSpan
{
	public long ticks;
	
	public TimeSpan(long value)
	{
		this.ticks = value;
	}
	
	public TimeSpan(int days, int hours, int minutes, int seconds)
	{
		this.ticks = seconds * 1000l + minutes * (60 * 1000l) + hours * (60 * 60 * 1000l) + days * (24 * 60 * 60 * 1000l);
	}
	
	public TimeSpan add(long ticks)
	{
		long newTicks = this.ticks + ticks;
		return new TimeSpan(newTicks);
	}
}
