/*
 * Checks the main window's jobs on a freshly started program: the start-up mode switch and device
 * list, a start through main without a proxy, the hardware mode items, adding the register action,
 * saving the window bounds on exit, the side bar, and the warning for unsupported wireless nodes.
 * Tests start through Gui.start and read the access point back with BridgeLinkJNI.send. The
 * main-based test clears the static proxy by reflection and must put Gui.PROXY back so later
 * starts work.
 */
package com.ti.eps.networkmanager.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.bridgelink.BridgeLinkJNI;
import com.ti.et.education.commproxy.CommProxy;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Jobs of the main window: start, exit, refresh.
 */
public class MainWindowJobsTest
{
	@AfterClass
	public static void exit() throws Exception
	{
		Gui.exit();
	}

	@Test
	public void startInNspireModeSwitchesAPToCradlesAndListsDevices() throws Exception
	{
		// HUBS is set before start, so CRADLES afterwards proves the start switched it.
		BridgeLinkJNI.send(BridgeLinkJNI.SET_MODE, "HUBS");
		BridgeLinkJNI.send(BridgeLinkJNI.ADD_DEVICE, "0A:00:00:00:00:01", "cradle");
		final NetworkManager nm = Gui.start("-mode=Nspire");

		assertArrayEquals(new String[] {"CRADLES"}, BridgeLinkJNI.send(BridgeLinkJNI.GET_MODE));
		assertTrue(Gui.edt(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// A null name takes the first JTable in the window, the device table.
				JTable table = Gui.find(nm.getMainWindow(), JTable.class, null);
				for (int row = 0; row < table.getRowCount(); row++)
				{
					if ("0A:00:00:00:00:01".equals(table.getValueAt(row, 0)))
						return true;
				}
				return false;
			}
		}));
	}

	/**
	 * The timeout bounds the wait loop below, which has no limit of its own.
	 */
	@Test(timeout = 20000)
	public void startThroughMainWithoutProxyOpensTheWindowAndExits() throws Exception
	{
		Gui.exit();
		Field proxy = NetworkManager.class.getDeclaredField("iCommProxy");
		proxy.setAccessible(true);
		// Clears the static iCommProxy field, so main runs as if no host had set a proxy.
		proxy.set(null, null);
		try
		{
			NetworkManager.main(new String[0]);
			while (!NetworkManager.isNetworkManagerRunning() || !NetworkManager.getINSTANCE().getMainWindow().isShowing())
			{
				Thread.sleep(50);
			}
			Gui.idle();
			Gui.exit();
			// Exit through the menu leaves the program not running.
			assertFalse(NetworkManager.isNetworkManagerRunning());
		}
		finally
		{
			// Restores the shared proxy even when the test fails.
			NetworkManager.setCommProxy(Gui.PROXY);
		}
	}

	@Test
	public void hardwareItemsShowTheModeAndSetIt() throws Exception
	{
		Gui.start("-mode=Nspire");
		// Started with the mode argument, the program shows the cradles item selected.
		assertTrue(Gui.item("menuNMCradles").isSelected());

		Gui.click(Gui.item("menuNMHubs"));
		Gui.idle();
		assertEquals("HUBS", BridgeLinkJNI.send(BridgeLinkJNI.GET_MODE)[0]);
		// The two mode items exclude each other, so selecting hubs deselects cradles.
		assertFalse(Gui.item("menuNMCradles").isSelected());
		Gui.click(Gui.item("menuNMCradles"));
		Gui.idle();
		assertEquals("CRADLES", BridgeLinkJNI.send(BridgeLinkJNI.GET_MODE)[0]);
		assertFalse(Gui.item("menuNMHubs").isSelected());
	}

	@Test
	public void registerActionShowsItsItemInTheHelpMenu() throws Exception
	{
		// Started without arguments.
		final NetworkManager nm = Gui.start();
		assertFalse(Gui.item("menuNMRegister").isVisible());
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				// RegisterAction is an inner class, so it is created from the running instance;
				// the menu bar is changed on the event thread.
				nm.getMainMenuBar().addAction(nm.new RegisterAction("Register", null, 'R'));
				return null;
			}
		});
		assertTrue(Gui.item("menuNMRegister").isVisible());
		assertEquals("Register", Gui.item("menuNMRegister").getText());
	}

	@Test
	public void exitSavesWindowSizeAndPlaceForTheNextStart() throws Exception
	{
		final Rectangle bounds = new Rectangle(40, 30, 700, 500);
		File saved = new File(System.getProperty("user.home"), ".networkmanager.properties");
		// Deleted first, so the file read below can only have been written by this exit.
		saved.delete();
		final NetworkManager nm = Gui.start();
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				nm.getMainWindow().setBounds(bounds);
				return null;
			}
		});
		Gui.exit();
		assertFalse(NetworkManager.isNetworkManagerRunning());
		Properties properties = new Properties();
		properties.load(new FileInputStream(saved));
		// The exit stored the width set through setBounds, 700.
		assertEquals("700", properties.getProperty("NETWORK_MANAGER_WINDOW_WIDTH"));

		// The next start reopens at the same bounds: (40, 30) with size 700 × 500.
		assertEquals(bounds, Gui.start().getMainWindow().getBounds());
	}

	@Test
	public void sidebarItemHidesAndShowsTheSidePanel() throws Exception
	{
		NetworkManager nm = Gui.start();
		Component sidePanel = Gui.find(nm.getMainWindow(), JPanel.class, "sidePanel");

		Gui.click(Gui.item("menuNMSideBar"));
		Gui.idle();
		assertFalse(sidePanel.isVisible());
		Gui.click(Gui.item("menuNMSideBar"));
		Gui.idle();
		assertTrue(sidePanel.isVisible());
	}

	@Test
	public void unsupportedWirelessNodeShowsTheWarningWhileConnected() throws Exception
	{
		NetworkManager nm = Gui.start();
		Component warning = Gui.find(nm.getMainWindow(), JPanel.class, "pnlNonCxDeviceWarning");
		CommProxy.UnsupportedNode wired = new CommProxy.UnsupportedNode(false);
		CommProxy.UnsupportedNode wireless = new CommProxy.UnsupportedNode(true);

		// A wired unsupported node shows no warning; only a connected wireless one does.
		Gui.PROXY.connect(wired);
		Gui.idle();
		assertFalse(warning.isVisible());
		Gui.PROXY.connect(wireless);
		Gui.idle();
		assertTrue(warning.isVisible());
		Gui.PROXY.disconnect(wireless);
		Gui.idle();
		assertFalse(warning.isVisible());
		// The wired node is disconnected too, so the shared proxy keeps no node for later tests.
		Gui.PROXY.disconnect(wired);
	}
}
