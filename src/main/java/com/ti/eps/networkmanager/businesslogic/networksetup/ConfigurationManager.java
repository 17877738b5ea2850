/*
 * Writes and reads the network setup as a properties file the user picks. saveNetworkSetup takes
 * the values kept by AccessPoint, plus WEP keys and devices read again from the AP.
 * applyNetworkSetup checks the whole file first, then sends each setting through AccessPoint,
 * brings the AP's device list in line through CommunicationCommands, and restarts the AP.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFileChooser;

/**
 * Saves the access point's network setup to a file, and applies such a file to the AP.
 */
public final class ConfigurationManager
{
	private static final String NAME = "name";
	private static final String CHANNEL = "channel";
	private static final String COUNTRY = "country";
	private static final String MODE = "mode";
	/**
	 * Keys are built by suffix: "wepKey.0", and "device.0.mac" and "device.0.name" for the first
	 * device, with "devices" holding the count.
	 */
	private static final String WEP_KEY = "wepKey.";
	private static final String DEVICES = "devices";
	private static final String DEVICE = "device.";
	private static final String MAC = ".mac";
	private static final String DEVICE_NAME = ".name";

	private ConfigurationManager()
	{
	}

	/**
	 * Asks for a file and writes the AP's setup into it: name, channel, country, mode, WEP keys,
	 * and each device's MAC and name.
	 */
	public static void saveNetworkSetup(Container parent) throws IOException
	{
		JFileChooser chooser = new JFileChooser();
		// Cancelling writes nothing and returns normally.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		Properties setup = new Properties();
		setup.setProperty(NAME, AccessPoint.getNetworkName());
		setup.setProperty(CHANNEL, AccessPoint.getChannel().toString());
		setup.setProperty(COUNTRY, AccessPoint.getCountry().getCanonicalName());
		setup.setProperty(MODE, AccessPoint.getMode().name());
		// getWepKeys reads the keys from the AP again and falls back to the last known ones.
		String[] keys = AccessPoint.getWepKeys();
		for (int i = 0; i < keys.length; i++)
		{
			setup.setProperty(WEP_KEY + i, keys[i]);
		}
		DeviceInfo[] devices = AccessPoint.getDataModel().getCradles();
		// Example: two devices give devices=2 and entries device.0.mac, device.0.name,
		// device.1.mac and device.1.name.
		setup.setProperty(DEVICES, Integer.toString(devices.length));
		for (int i = 0; i < devices.length; i++)
		{
			setup.setProperty(DEVICE + i + MAC, devices[i].getMac());
			setup.setProperty(DEVICE + i + DEVICE_NAME, devices[i].getName());
		}
		try (OutputStream out = new FileOutputStream(chooser.getSelectedFile()))
		{
			setup.store(out, null);
		}
	}

	/**
	 * Asks for a setup file and writes it to the AP: devices not in the file are removed, the
	 * others added and named; then the AP restarts.
	 * @return false when the user cancels
	 * @throws IOException when the file can't be read or lacks a key
	 */
	public static boolean applyNetworkSetup(Container parent) throws IOException
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		Properties setup = new Properties();
		try (InputStream in = new FileInputStream(chooser.getSelectedFile()))
		{
			setup.load(in);
		}

		// everything is read before anything is written, so a bad file leaves the AP as it was
		String name = get(setup, NAME);
		// A non-numeric channel or device count throws NumberFormatException and an unknown mode
		// throws IllegalArgumentException; these also happen before any write.
		AccessPointChannel channel = new AccessPointChannel(Integer.parseInt(get(setup, CHANNEL)));
		AccessPointCountry country = AccessPointCountry.fromCanonicalName(get(setup, COUNTRY));
		AccessPointMode mode = AccessPointMode.valueOf(get(setup, MODE));
		// Exactly four keys, wepKey.0 to wepKey.3, are read; a file without all four makes get
		// throw.
		String[] keys = new String[4];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = get(setup, WEP_KEY + i);
		}
		Map<String, String> devices = new HashMap<String, String>();
		// Counts down from the last index, so when a MAC appears twice the lower index is put last
		// and its name wins. Example: device.1 and device.0 share a MAC, and device.0's name is
		// kept.
		for (int i = Integer.parseInt(get(setup, DEVICES)) - 1; i >= 0; i--)
		{
			devices.put(get(setup, DEVICE + i + MAC), get(setup, DEVICE + i + DEVICE_NAME));
		}
		// fromCanonicalName returns null instead of throwing, so the country is checked here,
		// still before any write.
		if (country == null)
		{
			throw new IOException("Unknown country in " + chooser.getSelectedFile());
		}

		AccessPoint.updateNetworkName(name);
		AccessPoint.setChannel(channel);
		AccessPoint.setCountry(country);
		// Mode is set before devices are added, because addDevice takes AccessPoint.getHwType,
		// which follows the mode the AP accepted.
		AccessPoint.setMode(mode);
		AccessPoint.setWepKeys(keys);
		// The registered list is read straight from the AP; when it doesn't answer, nothing is
		// removed but the file's devices are still added.
		List<DeviceInfo> registered = CommunicationCommands.getDevices();
		if (registered != null)
		{
			for (DeviceInfo device : registered)
			{
				if (!devices.containsKey(device.getMac()))
				{
					CommunicationCommands.removeDevice(device.getMac());
				}
			}
		}
		// Every device in the file is added and renamed, including ones already registered; the
		// results of these commands are not checked.
		for (Map.Entry<String, String> device : devices.entrySet())
		{
			CommunicationCommands.addDevice(device.getKey(), AccessPoint.getHwType());
			CommunicationCommands.renameDevice(device.getKey(), device.getValue());
		}
		// Restarts last, so the AP comes up with all settings written; status is read again
		// afterwards.
		AccessPoint.restart();
		return true;
	}

	private static String get(Properties setup, String key) throws IOException
	{
		String value = setup.getProperty(key);
		if (value == null)
		{
			throw new IOException("Network setup lacks " + key);
		}
		return value;
	}
}
