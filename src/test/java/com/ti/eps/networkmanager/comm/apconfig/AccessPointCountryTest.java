/*
 * Tests the highest channel of some countries and the lookup of a country by canonical name.
 */
package com.ti.eps.networkmanager.comm.apconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The countries' channel ranges and their look-up.
 */
public class AccessPointCountryTest
{
	@Test
	public void northAmericaEndsAtChannelElevenEuropeAtThirteen()
	{
		assertEquals(11, AccessPointCountry.US.getMaxChannel());
		assertEquals(11, AccessPointCountry.CA.getMaxChannel());
		assertEquals(13, AccessPointCountry.DE.getMaxChannel());
		assertEquals(13, AccessPointCountry.SE.getMaxChannel());
	}

	@Test
	public void countriesAreFoundByIsoCodeOnly()
	{
		// Lower case "fr" still finds FR, while an unknown code gives null rather than an
		// exception.
		assertEquals(AccessPointCountry.FR, AccessPointCountry.fromCanonicalName("fr"));
		assertNull(AccessPointCountry.fromCanonicalName("XX"));
	}
}
