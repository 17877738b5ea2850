/*
 * The constant names are sent to the AP, parsed back with valueOf, and also build resource keys.
 */
package com.ti.eps.networkmanager.comm.apconfig;

/**
 * Modes of the access point: it serves hubs, cradles, or detects cradles.
 */
public enum AccessPointMode
{
	HUBS, CRADLES, DETECT_CRADLES
}
