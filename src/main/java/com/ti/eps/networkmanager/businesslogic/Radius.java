/*
 * Sends the RADIUS restart command; its result is dropped, so callers can't tell whether the AP
 * answered.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;

/**
 * The access point's RADIUS service, through which the cradles sign in.
 */
public final class Radius
{
	private Radius()
	{
	}

	/** Restarts it, so the cradles sign in again with the current settings. */
	public static void restart()
	{
		CommunicationCommands.restartRadius();
	}
}
