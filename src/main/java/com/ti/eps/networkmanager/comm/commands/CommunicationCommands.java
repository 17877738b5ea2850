/*
 * Every command goes through send, which passes the command and its string arguments to
 * BridgeLinkJNI and returns the reply as a string array. Setters turn any non-null reply into
 * true; getters return the raw fields or parse them, as getDevices does. Nothing here keeps AP
 * state; AccessPoint and DataModel hold that.
 */
package com.ti.eps.networkmanager.comm.commands;

import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.et.bridgelink.BridgeLinkJNI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * Commands sent to the access point through the bridge library. Each method builds one command
 * and reads its reply; a null reply means the AP did not answer.
 */
public final class CommunicationCommands
{
	private static final Logger LOG = Logger.getLogger("NetworkManager");
	// fields of one device in the device list: number, MAC, name, hardware type, connected
	private static final int DEVICE_FIELDS = 5;
	/**
	 * Volatile, so a change made on one thread is seen by commands sent from others.
	 */
	private static volatile boolean logsEnabled = true;

	private CommunicationCommands()
	{
	}

	/**
	 * Loads the bridge library; throws UnsatisfiedLinkError when it is missing.
	 */
	public static void initialize()
	{
		BridgeLinkJNI.initialize();
	}

	public static boolean isConnected()
	{
		return BridgeLinkJNI.isConnected();
	}

	/** While on, each command and its reply is logged. */
	public static void enableLogs(boolean enable)
	{
		logsEnabled = enable;
	}

	/**
	 * @return {MAC, product name, firmware version, hardware device type}, or null
	 */
	public static String[] getAPInfo()
	{
		String[] reply = send(BridgeLinkJNI.GET_INFO);
		// A reply without exactly four fields is treated as no answer.
		return (reply != null && reply.length == 4) ? reply : null;
	}

	public static AccessPointMode getMode()
	{
		String[] reply = send(BridgeLinkJNI.GET_MODE);
		// The reply's first field must be the name of an AccessPointMode constant; valueOf throws
		// otherwise.
		return reply == null ? null : AccessPointMode.valueOf(reply[0]);
	}

	public static boolean setMode(AccessPointMode mode)
	{
		return send(BridgeLinkJNI.SET_MODE, mode.name()) != null;
	}

	/**
	 * @return {network name, channel, country}, or null
	 */
	public static String[] getStatusBlock()
	{
		return send(BridgeLinkJNI.GET_STATUS_BLOCK);
	}

	public static boolean setNetworkName(String name)
	{
		return send(BridgeLinkJNI.SET_NAME, name) != null;
	}

	public static boolean setChannel(int channel)
	{
		return send(BridgeLinkJNI.SET_CHANNEL, Integer.toString(channel)) != null;
	}

	public static boolean setCountry(String canonicalName)
	{
		return send(BridgeLinkJNI.SET_COUNTRY, canonicalName) != null;
	}

	public static String[] getWepKeys()
	{
		return send(BridgeLinkJNI.GET_WEP_KEYS);
	}

	public static boolean setWepKeys(String[] keys)
	{
		return send(BridgeLinkJNI.SET_WEP_KEYS, keys) != null;
	}

	/**
	 * @return the devices registered with the AP, or null
	 */
	public static List<DeviceInfo> getDevices()
	{
		String[] reply = send(BridgeLinkJNI.GET_DEVICES);
		if (reply == null)
		{
			return null;
		}
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		// Fields come in groups of five, and a trailing partial group is skipped. Example: 11
		// fields give two devices, and the last field is ignored.
		for (int i = 0; i + DEVICE_FIELDS <= reply.length; i += DEVICE_FIELDS)
		{
			// Only the exact text "1" means connected; anything else gives false.
			devices.add(new DeviceInfo(Integer.parseInt(reply[i]), reply[i + 1], reply[i + 2], reply[i + 3], "1".equals(reply[i + 4])));
		}
		return devices;
	}

	public static boolean addDevice(String mac, String hwType)
	{
		return send(BridgeLinkJNI.ADD_DEVICE, mac, hwType) != null;
	}

	public static boolean removeDevice(String mac)
	{
		return send(BridgeLinkJNI.REMOVE_DEVICE, mac) != null;
	}

	public static boolean renameDevice(String mac, String name)
	{
		return send(BridgeLinkJNI.RENAME_DEVICE, mac, name) != null;
	}

	/**
	 * @param state 0 turns the device's LED on, 1 turns it off
	 */
	public static boolean identify(String mac, int state)
	{
		return send(BridgeLinkJNI.IDENTIFY, mac, Integer.toString(state)) != null;
	}

	public static boolean ping(String mac)
	{
		return send(BridgeLinkJNI.PING, mac) != null;
	}

	public static boolean restart()
	{
		return send(BridgeLinkJNI.RESTART) != null;
	}

	public static boolean restartRadius()
	{
		return send(BridgeLinkJNI.RESTART_RADIUS) != null;
	}

	private static String[] send(String command, String... args)
	{
		String[] reply = BridgeLinkJNI.send(command, args);
		if (logsEnabled)
		{
			// Logged at FINE, so the line appears only when the logger's level allows it.
			LOG.fine(NetworkManager.formatMessageToLog(command, " ", Arrays.toString(args), " -> ", Arrays.toString(reply)));
		}
		return reply;
	}
}
