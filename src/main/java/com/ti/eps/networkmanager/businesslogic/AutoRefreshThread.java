/*
 * Waits one period before the first refresh, then checks the frame after each sleep, so the loop
 * ends within 30 seconds of the frame hiding. Each refresh reads status and devices without
 * clearing the list; an interrupt ends the thread.
 */
package com.ti.eps.networkmanager.businesslogic;

import javax.swing.JFrame;

/**
 * Refreshes the device list every 30 seconds while the window shows, unless a refresh runs.
 */
public class AutoRefreshThread extends Thread
{
	private static final long PERIOD = 30000;
	private final JFrame frame;

	public AutoRefreshThread(JFrame frame, String name)
	{
		super(name);
		this.frame = frame;
	}

	public void run()
	{
		try
		{
			Thread.sleep(PERIOD);
			while (frame.isShowing())
			{
				if (!AccessPoint.isDoingRefresh())
				{
					AccessPoint.refresh(false, false);
				}
				Thread.sleep(PERIOD);
			}
		}
		catch (InterruptedException e)
		{
			// stopped
		}
	}
}
