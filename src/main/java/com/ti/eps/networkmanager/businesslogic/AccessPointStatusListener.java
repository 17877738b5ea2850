/*
 * Extends the mode listener so it can sit in AccessPoint's single listener list; AccessPoint sends
 * acquiring and status calls only to listeners of this type.
 */
package com.ti.eps.networkmanager.businesslogic;

/**
 * Told when a refresh starts or ends and when the access point's status or settings change.
 */
public interface AccessPointStatusListener extends AccessPointHardwareModeListener
{
	void acquiringUpdated(boolean isAcquiring);

	/**
	 * @param apStatus 1 when the AP is connected, 0 when not
	 */
	void apStatusUpdated(int apStatus);
}
