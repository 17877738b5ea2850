/*
 * Callback for mode reads and sets: hwTypeUpdated gets the new mode, and setHWModeFailed says the
 * AP refused or didn't answer.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;

/**
 * Told when the access point's mode is read or set. Calls may come from any thread.
 */
public interface AccessPointHardwareModeListener
{
	void hwTypeUpdated(AccessPointMode mode);

	void setHWModeFailed();
}
