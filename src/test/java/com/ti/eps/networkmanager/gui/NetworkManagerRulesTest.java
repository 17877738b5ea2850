/*
 * Checks static rules of NetworkManager and AddCradleManually without starting the program: how
 * command-line options set the start-up mode and the locale, how log messages are built, where
 * centerPanel places a panel, and which MAC forms parseMac accepts.
 */
package com.ti.eps.networkmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;

import java.awt.Point;
import java.util.Locale;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * Rules of the main window: command line, log messages, dialog placement, MAC addresses.
 */
public class NetworkManagerRulesTest
{
	@Test
	public void onlyNspireModeSetsTheCradleStartupMode()
	{
		// Clears the start-up mode so that an earlier setting cannot decide the result.
		AccessPoint.setStartupMode(null);
		// Neither an other mode nor the lower-case form sets cradles, so the match is
		// case-sensitive.
		NetworkManager.processInArgs(new String[] {"-mode=core", "-mode=nspire"});
		assertEquals(AccessPointMode.HUBS, AccessPoint.getDefaultAPMode());
		NetworkManager.processInArgs(new String[] {"-mode=Nspire"});
		assertEquals(AccessPointMode.CRADLES, AccessPoint.getDefaultAPMode());
	}

	@Test
	public void localeTakesKnownTagsIgnoresBadOptionsAndFallsBackToDefault()
	{
		try
		{
			// sv gives Swedish for Sweden. The option with no value, the empty value, the doubled
			// equals sign and the unknown option change nothing.
			NetworkManager.processInArgs(new String[] {"-locale=sv", "-locale", "-locale=", "a=b=c", "-other=fr"});
			assertEquals(new Locale("sv", "SE"), NetworkManager.getCurrentLocale());
			NetworkManager.processInArgs(new String[] {"-locale=EN"});
			// Upper-case EN is not taken as a known tag, so the locale falls back to the JVM
			// default.
			assertEquals(Locale.getDefault(), NetworkManager.getCurrentLocale());
		}
		finally
		{
			// Ends on the it locale whatever the outcome, so later tests do not run with sv.
			NetworkManager.processInArgs(new String[] {"-locale=it"});
		}
	}

	@Test
	public void logMessagesArePrefixedExceptForNoArray()
	{
		// A null array gives the empty string, an empty array the prefix alone. Parts are joined
		// with no separator, and a null part prints as null.
		assertEquals("", NetworkManager.formatMessageToLog((String[]) null));
		assertEquals("NM: ", NetworkManager.formatMessageToLog());
		assertEquals("NM: a 1null", NetworkManager.formatMessageToLog("a", " 1", null));
	}

	@Test
	public void centerPanelCentresOverTheOtherAndClampsAtZero()
	{
		JPanel over = new JPanel();
		over.setBounds(100, 50, 400, 300);
		JPanel panel = new JPanel();
		panel.setSize(200, 100);
		NetworkManager.centerPanel(panel, over);
		// Centred over the other panel: x = 100 + (400 − 200) / 2 = 200 and y = 50 + (300 − 100) /
		// 2 = 150.
		assertEquals(new Point(200, 150), panel.getLocation());

		over.setBounds(10, 20, 100, 100);
		panel.setSize(300, 300);
		NetworkManager.centerPanel(panel, over);
		// The centring gives x = 10 + (100 − 300) / 2 = −90 and y = 20 + (100 − 300) / 2 = −80;
		// both are clamped to 0.
		assertEquals(new Point(0, 0), panel.getLocation());
	}

	@Test
	public void macAddressesAreTwelveHexDigitsOptionallySplit()
	{
		assertEquals("0A:1B:2C:3D:4E:5F", AddCradleManually.parseMac("0a:1b:2c:3d:4e:5f"));
		assertEquals("0A:1B:2C:3D:4E:5F", AddCradleManually.parseMac("0A-1B-2C-3D-4E-5F"));
		assertEquals("0A:1B:2C:3D:4E:5F", AddCradleManually.parseMac("0a1b2c3d4e5f"));
		// Rejected here: eleven digits, fourteen digits, a non-hex g, and a trailing separator.
		assertNull(AddCradleManually.parseMac("0a1b2c3d4e5"));
		assertNull(AddCradleManually.parseMac("0a1b2c3d4e5f60"));
		assertNull(AddCradleManually.parseMac("0g1b2c3d4e5f"));
		assertNull(AddCradleManually.parseMac("0a:1b:2c:3d:4e:5f:"));
	}
}
