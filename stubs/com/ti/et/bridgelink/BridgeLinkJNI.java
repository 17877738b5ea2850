// Stand-in for the native bridge library and the access point (AP) behind it. It keeps one AP in
// memory and answers its commands as the device would; it is not the real device.
// -Dbridgelink.inRange=MAC,MAC,... lists the devices in range (read at each command);
// -Dbridgelink.connected=false starts with the AP unplugged.
package com.ti.et.bridgelink;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BridgeLinkJNI
{
	public static final String GET_INFO = "GET_INFO";
	public static final String GET_MODE = "GET_MODE";
	public static final String SET_MODE = "SET_MODE";
	public static final String GET_STATUS_BLOCK = "GET_STATUS_BLOCK";
	public static final String SET_NAME = "SET_NAME";
	public static final String SET_CHANNEL = "SET_CHANNEL";
	public static final String SET_COUNTRY = "SET_COUNTRY";
	public static final String GET_WEP_KEYS = "GET_WEP_KEYS";
	public static final String SET_WEP_KEYS = "SET_WEP_KEYS";
	public static final String GET_DEVICES = "GET_DEVICES";
	public static final String ADD_DEVICE = "ADD_DEVICE";
	public static final String REMOVE_DEVICE = "REMOVE_DEVICE";
	public static final String RENAME_DEVICE = "RENAME_DEVICE";
	public static final String IDENTIFY = "IDENTIFY";
	public static final String PING = "PING";
	public static final String RESTART = "RESTART";
	public static final String RESTART_RADIUS = "RESTART_RADIUS";

	private static final String OK = "OK";
	private static final String MAC = "00:17:AB:3C:00:01";

	private static boolean connected = !"false".equals(System.getProperty("bridgelink.connected"));
	private static String mode = "HUBS";
	private static String name = MAC;
	private static String channel = "6";
	private static String country = "US";
	private static final String[] wepKeys = new String[4];
	// MAC -> {device number, MAC, name, hardware type}
	private static final Map<String, String[]> devices = new LinkedHashMap<String, String[]>();
	private static int nextDeviceNumber = 1;

	static
	{
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < wepKeys.length; i++)
		{
			wepKeys[i] = String.format("%010X", random.nextLong() & 0xFFFFFFFFFFL);
		}
	}

	/** The real library loads its native part here. */
	public static void initialize()
	{
	}

	public static synchronized boolean isConnected()
	{
		return connected;
	}

	/** Unplugs (false) or plugs in (true) the AP. */
	public static synchronized void setConnected(boolean plugged)
	{
		connected = plugged;
	}

	/**
	 * Sends a command to the AP.
	 * @return the reply's fields, or null where the AP does not answer
	 */
	public static synchronized String[] send(String command, String... args)
	{
		if (!connected)
		{
			return null;
		}
		if (GET_INFO.equals(command))
			return new String[] {MAC, "Classroom Access Point", "2.1", "AP-2"};
		if (GET_MODE.equals(command))
			return new String[] {mode};
		if (GET_STATUS_BLOCK.equals(command))
			return new String[] {name, channel, country};
		if (GET_WEP_KEYS.equals(command))
			return wepKeys.clone();
		if (GET_DEVICES.equals(command))
		{
			List<String> reply = new ArrayList<String>();
			for (String[] device : devices.values())
			{
				reply.addAll(Arrays.asList(device));
				reply.add(inRange(device[1]) ? "1" : "0");
			}
			return reply.toArray(new String[reply.size()]);
		}
		if (RESTART.equals(command) || RESTART_RADIUS.equals(command))
			return new String[] {OK};
		if (args.length == 0)
			return null;
		String mac = args[0];
		if (SET_MODE.equals(command))
			mode = args[0];
		else if (SET_NAME.equals(command))
			name = args[0];
		else if (SET_CHANNEL.equals(command))
			channel = args[0];
		else if (SET_COUNTRY.equals(command))
			country = args[0];
		else if (SET_WEP_KEYS.equals(command) && args.length == wepKeys.length)
			System.arraycopy(args, 0, wepKeys, 0, wepKeys.length);
		else if (ADD_DEVICE.equals(command) && args.length == 2 && !devices.containsKey(mac))
			devices.put(mac, new String[] {Integer.toString(nextDeviceNumber++), mac, mac, args[1]});
		else if (REMOVE_DEVICE.equals(command) && devices.remove(mac) != null)
			return new String[] {OK};
		else if (RENAME_DEVICE.equals(command) && args.length == 2 && devices.containsKey(mac))
			devices.get(mac)[2] = args[1];
		else if (PING.equals(command) && devices.containsKey(mac) && inRange(mac))
			return new String[] {OK};
		else if (IDENTIFY.equals(command) && args.length == 2 && devices.containsKey(mac) && inRange(mac))
			System.out.println("LED of " + mac + ("0".equals(args[1]) ? " on" : " off"));
		else
			return null;
		return new String[] {OK};
	}

	private static boolean inRange(String mac)
	{
		for (String m : System.getProperty("bridgelink.inRange", "").split(","))
		{
			if (m.trim().equalsIgnoreCase(mac))
				return true;
		}
		return false;
	}
}
