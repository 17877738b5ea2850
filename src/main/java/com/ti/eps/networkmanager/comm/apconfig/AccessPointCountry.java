/*
 * Each constant's name is the code sent to and read from the AP. toString gives a localized name
 * for display only, so commands and saved files must use getCanonicalName.
 */
package com.ti.eps.networkmanager.comm.apconfig;

import com.ti.eps.networkmanager.gui.NetworkManager;

import java.util.Locale;

/**
 * The countries the access point can be set to, each with its highest allowed channel.
 */
public enum AccessPointCountry
{
	/**
	 * Each number is the country's highest channel, for example 11 for US and 13 for DE.
	 */
	US(11), CA(11), DE(13), FR(13), GB(13), ES(13), NL(13), SE(13);

	private final int maxChannel;

	private AccessPointCountry(int maxChannel)
	{
		this.maxChannel = maxChannel;
	}

	/** @return the ISO code that the AP takes */
	public String getCanonicalName()
	{
		return name();
	}

	public int getMaxChannel()
	{
		return maxChannel;
	}

	public static AccessPointCountry getDefaultCountry()
	{
		return US;
	}

	/** @return the country of this ISO code, or null when there is none */
	public static AccessPointCountry fromCanonicalName(String canonicalName)
	{
		for (AccessPointCountry country : values())
		{
			// The match ignores case, so "de" gives DE; null or an unknown code gives null.
			if (country.getCanonicalName().equalsIgnoreCase(canonicalName))
			{
				return country;
			}
		}
		return null;
	}

	/** @return the countries in the order they are offered */
	public static AccessPointCountry[] getCountries()
	{
		// values() returns a new array on each call, so callers may change it freely.
		return values();
	}

	/** The country's name in the current locale, as a combo box shows it. */
	public String toString()
	{
		return new Locale("", name()).getDisplayCountry(NetworkManager.getCurrentLocale());
	}
}
