/*
 * Holds the access point's last known state in static fields and keeps it in step with the device.
 * Each check or set method sends a command through CommunicationCommands, changes the field only
 * when the AP answers, then tells the listeners. Call setStartupMode before initialize when a
 * start mode is wanted; initialize runs once. refresh runs the checks on a daemon thread, one
 * refresh at a time, and hands the device list to the shared DataModel, whose table update runs on
 * the event dispatch thread.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.NetworkManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * The access point as last read from it; defaults until then. Every change is told to the
 * listeners, from the thread that made it.
 */
public final class AccessPoint
{
	private static final Logger LOG = Logger.getLogger("NetworkManager");
	// first firmware major version that supports network names
	private static final int NETWORK_NAME_FIRMWARE = 2;

	/**
	 * Set by initialize: true when the firmware's major version is at least NETWORK_NAME_FIRMWARE.
	 * Example: "2.1" splits to "2", giving true; "1.9" gives false.
	 */
	public static boolean firmwareUpdated = false;

	/**
	 * Copy-on-write, so firing can iterate while another thread adds or removes listeners.
	 */
	private static final List<AccessPointHardwareModeListener> listeners = new CopyOnWriteArrayList<AccessPointHardwareModeListener>();
	private static final DataModel dataModel = new DataModel();
	/**
	 * Null until setStartupMode is called; initialize then switches the AP to this mode.
	 */
	private static AccessPointMode startupMode = null;
	private static AccessPointMode mode = AccessPointMode.HUBS;
	private static int status = 0;
	private static AccessPointChannel channel = AccessPointChannel.getDefaultChannel();
	private static AccessPointCountry country = AccessPointCountry.getDefaultCountry();
	private static String networkName = "";
	private static String macAddress = "";
	private static String firmwareVersion = "";
	private static String hardwareDeviceType = null;
	private static String[] wepKeys = new String[0];
	private static Thread refreshThread = null;

	private AccessPoint()
	{
	}

	/**
	 * Reads the AP's info and status, and puts it into the startup mode when one was set.
	 */
	public static void initialize()
	{
		// info holds {MAC, product name, firmware version, hardware device type}; when the AP
		// doesn't answer, the defaults stay.
		String[] info = CommunicationCommands.getAPInfo();
		if (info != null)
		{
			macAddress = info[0];
			firmwareVersion = info[2];
			assignHardwareDeviceType(info[3]);
			firmwareUpdated = Integer.parseInt(firmwareVersion.split("\\.")[0]) >= NETWORK_NAME_FIRMWARE;
		}
		checkStatus();
		// The mode is set only when the AP is connected and reads back a different mode or none,
		// so an AP already in the startup mode gets no set command.
		if (status == 1 && startupMode != null && startupMode != CommunicationCommands.getMode())
		{
			setMode(startupMode);
		}
	}

	public static void setStartupMode(AccessPointMode pMode)
	{
		startupMode = pMode;
	}

	/** @return the startup mode, HUBS when none was set */
	public static AccessPointMode getDefaultAPMode()
	{
		return startupMode == null ? AccessPointMode.HUBS : startupMode;
	}

	public static void checkStatus()
	{
		status = CommunicationCommands.isConnected() ? 1 : 0;
		fireStatus();
	}

	public static void checkMode()
	{
		AccessPointMode read = CommunicationCommands.getMode();
		// With no reply, mode keeps its last value and listeners get the failure call instead.
		if (read == null)
		{
			fireModeFailed();
			return;
		}
		mode = read;
		fireMode();
	}

	/** Reads network name, channel and country. */
	public static void checkStatusBlock()
	{
		String[] block = CommunicationCommands.getStatusBlock();
		if (block != null)
		{
			networkName = block[0];
			channel = new AccessPointChannel(Integer.parseInt(block[1]));
			country = AccessPointCountry.fromCanonicalName(block[2]);
		}
		// Fired even when the AP didn't answer, so views redraw with the kept values.
		fireStatus();
	}

	public static String[] getWepKeys()
	{
		String[] read = CommunicationCommands.getWepKeys();
		if (read != null)
		{
			wepKeys = read;
		}
		// Returns a copy so callers can't change the kept keys; when the read fails, the last
		// known keys are returned.
		return wepKeys.clone();
	}

	/**
	 * Reads the devices into the data model, keeping the table's selection.
	 */
	public static void getDeviceList(final boolean clearFirst)
	{
		// Read on the calling thread, which for refresh is the refresh thread; only the table
		// update is posted to the event dispatch thread.
		final List<DeviceInfo> devices = CommunicationCommands.getDevices();
		DataModel.onEventThread(new Runnable()
		{
			public void run()
			{
				// The selection is saved before the list is cleared or replaced, because both fire
				// a data-model change that redraws the table.
				NetworkManager.rememberSelectedRows();
				if (clearFirst)
				{
					dataModel.clear();
				}
				if (devices != null)
				{
					dataModel.setDevices(devices);
				}
				try
				{
					NetworkManager.setRememberedSelectedRows();
				}
				catch (IllegalArgumentException e)
				{
					// a remembered row that is gone stays unselected
				}
			}
		});
	}

	/**
	 * Reads the AP again on a daemon thread, unless a refresh is running.
	 * @param full also reads mode, status block and WEP keys
	 * @param clearList empties the device list before reading it
	 */
	public static synchronized void refresh(final boolean full, final boolean clearList)
	{
		// The class lock makes the check and the start one step, so two callers can't start two
		// refresh threads; isDoingRefresh takes the same lock, which this caller already holds.
		if (isDoingRefresh())
		{
			return;
		}
		refreshThread = new Thread("Refresh")
		{
			public void run()
			{
				NetworkManager.showDoingRefreshLegend(true);
				fireAcquiring(true);
				checkStatus();
				if (full)
				{
					checkMode();
					checkStatusBlock();
					getWepKeys();
				}
				// getDeviceList only posts the table update, so that update may still be pending
				// when acquiring(false) is fired below.
				getDeviceList(clearList);
				NetworkManager.showDoingRefreshLegend(false);
				fireAcquiring(false);
			}
		};
		// Daemon, so a running refresh doesn't keep the JVM alive at exit.
		refreshThread.setDaemon(true);
		refreshThread.start();
	}

	public static synchronized boolean isDoingRefresh()
	{
		return refreshThread != null && refreshThread.isAlive();
	}

	/** Stops a running refresh and waits for it. */
	public static void terminateRefresh()
	{
		Thread running = refreshThread;
		if (running != null)
		{
			// The interrupt reaches only calls that react to interruption; join then waits until
			// run returns.
			running.interrupt();
			try
			{
				running.join();
			}
			catch (InterruptedException e)
			{
				LOG.warning(NetworkManager.formatMessageToLog("Interrupted while waiting for the refresh"));
			}
		}
	}

	public static void setMode(AccessPointMode newMode)
	{
		// The mode field changes only when the AP accepts; otherwise listeners get setHWModeFailed
		// and the old mode stays.
		if (!CommunicationCommands.setMode(newMode))
		{
			fireModeFailed();
			return;
		}
		mode = newMode;
		fireMode();
	}

	public static void setChannel(AccessPointChannel newChannel)
	{
		// Status is fired either way, so views show whichever channel is now kept.
		if (CommunicationCommands.setChannel(newChannel.toInt()))
		{
			channel = newChannel;
		}
		fireStatus();
	}

	public static void setCountry(AccessPointCountry newCountry)
	{
		if (CommunicationCommands.setCountry(newCountry.getCanonicalName()))
		{
			country = newCountry;
		}
		fireStatus();
	}

	public static void updateNetworkName(String name)
	{
		if (CommunicationCommands.setNetworkName(name))
		{
			networkName = name;
		}
		fireStatus();
	}

	public static void setWepKeys(String[] keys)
	{
		// Keeps a copy, so later changes to the caller's array don't reach the kept keys; on
		// failure the old keys stay and no listener is told.
		if (CommunicationCommands.setWepKeys(keys))
		{
			wepKeys = keys.clone();
		}
	}

	public static void restart()
	{
		CommunicationCommands.restart();
		// Status is read again right after the restart command, so listeners learn whether the AP
		// is still connected.
		checkStatus();
	}

	/**
	 * @param state 0 turns the device's LED on, 1 turns it off
	 * @return true when the AP answered
	 */
	public static boolean identify(DeviceInfo device, int state)
	{
		return CommunicationCommands.identify(device.getMac(), state);
	}

	/** @return 1 when the AP is connected, 0 when not */
	public static int getAccessPointStatus()
	{
		return status;
	}

	public static AccessPointMode getMode()
	{
		return mode;
	}

	/** @return the hardware type of the devices this mode serves, "cradle" or "hub" */
	public static String getHwType()
	{
		// Example: CRADLES and DETECT_CRADLES give "cradle", HUBS gives "hub";
		// ConfigurationManager uses this as the type of each device it adds.
		return (mode == AccessPointMode.CRADLES || mode == AccessPointMode.DETECT_CRADLES) ? "cradle" : "hub";
	}

	public static AccessPointChannel getChannel()
	{
		return channel;
	}

	public static AccessPointCountry getCountry()
	{
		return country;
	}

	public static String getNetworkName()
	{
		return networkName;
	}

	public static String getMacAddress()
	{
		return macAddress;
	}

	public static String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public static String getHardwareDeviceType()
	{
		return hardwareDeviceType;
	}

	public static void assignHardwareDeviceType(String type)
	{
		hardwareDeviceType = type;
	}

	public static DataModel getDataModel()
	{
		return dataModel;
	}

	public static void addListener(AccessPointHardwareModeListener listener)
	{
		listeners.add(listener);
	}

	public static void removeListener(AccessPointHardwareModeListener listener)
	{
		listeners.remove(listener);
	}

	/** Tells every listener the mode, and the status listeners acquiring and status. */
	public static void updateListeners(boolean acquiring)
	{
		fireMode();
		fireAcquiring(acquiring);
		fireStatus();
	}

	private static void fireMode()
	{
		for (AccessPointHardwareModeListener listener : listeners)
		{
			listener.hwTypeUpdated(mode);
		}
	}

	private static void fireModeFailed()
	{
		for (AccessPointHardwareModeListener listener : listeners)
		{
			listener.setHWModeFailed();
		}
	}

	private static void fireAcquiring(boolean acquiring)
	{
		for (AccessPointHardwareModeListener listener : listeners)
		{
			// Only listeners that also implement AccessPointStatusListener get acquiring and
			// status calls; plain mode listeners are skipped.
			if (listener instanceof AccessPointStatusListener)
			{
				((AccessPointStatusListener) listener).acquiringUpdated(acquiring);
			}
		}
	}

	private static void fireStatus()
	{
		for (AccessPointHardwareModeListener listener : listeners)
		{
			if (listener instanceof AccessPointStatusListener)
			{
				((AccessPointStatusListener) listener).apStatusUpdated(status);
			}
		}
	}
}
