/*
 * Holds a channel and a country as picked in the advanced options dialog, read back when the
 * wizard finishes.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;

/**
 * Channel and country chosen in the advanced options.
 */
public interface IAccessPointSettings
{
	AccessPointChannel getChannel();

	AccessPointCountry getCountry();
}
