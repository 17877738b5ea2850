/*
 * Looks up a localized text for the application's current locale on every call, so a locale change
 * applies to the next lookup; an unknown key throws MissingResourceException.
 */
package com.ti.eps.networkmanager.utils;

import com.ti.eps.networkmanager.gui.NetworkManager;

import java.util.ResourceBundle;

/**
 * The texts a user sees, in the current locale.
 */
public final class ResourceManager
{
	private static final String BUNDLE = "com.ti.eps.networkmanager.utils.Resources";

	private ResourceManager()
	{
	}

	public static String getString(String key)
	{
		return ResourceBundle.getBundle(BUNDLE, NetworkManager.getCurrentLocale()).getString(key);
	}
}
