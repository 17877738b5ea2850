/*
 * Hands an address to the desktop browser and, on any failure, logs the error and shows an error
 * dialog with the address filled into the localized message as argument 0.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.Desktop;
import java.net.URI;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Opens a web page in the desktop's browser.
 */
public class BrowserAction
{
	private static final Logger LOG = Logger.getLogger("NetworkManager");

	public void action(String url)
	{
		try
		{
			// A malformed address fails here as a URISyntaxException before the browser is asked,
			// and lands in the same catch as a missing browser.
			Desktop.getDesktop().browse(new URI(url));
		}
		catch (Exception e)
		{
			// no browser, or no desktop to open one: the user gets the address instead
			LOG.log(Level.WARNING, NetworkManager.formatMessageToLog("Could not open ", url), e);
			JOptionPane.showMessageDialog(null, MessageFormat.format(ResourceManager.getString("BrowserAction.Error.Message"), url),
				ResourceManager.getString("BrowserAction.Error.Title"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
