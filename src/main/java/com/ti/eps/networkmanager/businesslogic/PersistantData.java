/*
 * Loads the properties file once, on first use, and keeps it in memory. getProperty and
 * setProperty work on that copy, and only saveProperties writes it back. All public methods share
 * the class lock.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.gui.NetworkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Integer properties kept between runs in a file in the user's home.
 */
public final class PersistantData
{
	private static final Logger LOG = Logger.getLogger("NetworkManager");
	private static final String FILE_NAME = ".networkmanager.properties";
	private static Properties properties = null;

	private PersistantData()
	{
	}

	public static synchronized int getProperty(String key, int defaultValue)
	{
		try
		{
			// A missing key gives parseInt a null, which throws NumberFormatException just as a
			// non-number does, so both return the default. Example: no key gives defaultValue,
			// "12" gives 12.
			return Integer.parseInt(load().getProperty(key));
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static synchronized void setProperty(String key, int value)
	{
		load().setProperty(key, Integer.toString(value));
	}

	public static synchronized void saveProperties()
	{
		// Writes the whole set and replaces the file; a write failure is only logged.
		try (OutputStream out = new FileOutputStream(getFile()))
		{
			load().store(out, null);
		}
		catch (IOException e)
		{
			LOG.log(Level.WARNING, NetworkManager.formatMessageToLog("Properties not saved"), e);
		}
	}

	private static Properties load()
	{
		if (properties == null)
		{
			properties = new Properties();
			// With no file yet, the set starts empty; a read failure is logged, keeps whatever was
			// loaded, and the file isn't read again during this run.
			if (getFile().isFile())
			{
				try (InputStream in = new FileInputStream(getFile()))
				{
					properties.load(in);
				}
				catch (IOException e)
				{
					LOG.log(Level.WARNING, NetworkManager.formatMessageToLog("Properties not read"), e);
				}
			}
		}
		return properties;
	}

	private static File getFile()
	{
		return new File(System.getProperty("user.home"), FILE_NAME);
	}
}
