/*
 * Immutable channel number compared by value, so two instances of the same number are equal.
 * toString gives the bare number, which Integer.parseInt reads back when a saved setup is applied.
 * The default is 6.
 */
package com.ti.eps.networkmanager.comm.apconfig;

/**
 * A wireless channel of the access point.
 */
public class AccessPointChannel
{
	private static final int DEFAULT_CHANNEL = 6;

	private final int channel;

	public AccessPointChannel(int channel)
	{
		this.channel = channel;
	}

	public int toInt()
	{
		return channel;
	}

	public static AccessPointChannel getDefaultChannel()
	{
		return new AccessPointChannel(DEFAULT_CHANNEL);
	}

	public boolean equals(Object o)
	{
		return (o instanceof AccessPointChannel) && ((AccessPointChannel) o).channel == channel;
	}

	public int hashCode()
	{
		return channel;
	}

	public String toString()
	{
		return Integer.toString(channel);
	}
}
