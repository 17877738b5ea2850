/*
 * Drives the cradle menu items (manual add, remove, identify, rename) and checks the access
 * point's device list through BridgeLinkJNI.send. It also checks which items are enabled,
 * depending on whether the access point is plugged in and which rows are selected. Each test marks
 * devices in range with connect(...) and registers its own 0C-prefixed MACs with start(...), both
 * before the program starts, so the first refresh shows them in the right state. select picks
 * table rows by MAC on the event thread. device reads a device's fields back from the flat
 * GET_DEVICES reply.
 */
package com.ti.eps.networkmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.et.bridgelink.BridgeLinkJNI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Jobs on cradles: add, remove, identify, rename, and when their actions are enabled.
 */
public class CradleJobsTest
{
	/**
	 * Items that plug() expects to be enabled only while the access point is plugged in.
	 */
	private static final String[] AP_ITEMS = {"menuNMRefresh", "menuNMNetworkSetupWizard", "menuNMSaveNetworkSetup",
		"menuNMApplySaveNetworkSetup", "menuNMManuallyAddWirelessClients"};

	@AfterClass
	public static void exit() throws Exception
	{
		Gui.exit();
	}

	@Test
	public void addCradlesRegistersEachMacAndRefusesANonMac() throws Exception
	{
		// Put in range before start, so the cradle added below reads as connected ("1").
		connect("0C:00:00:00:00:01");
		start();
		// A valid MAC in lower case with dashes, plus a line that is no MAC.
		addMacs("0c-00-00-00-00-01\nnot a mac");
		Gui.press("btnAdd");
		// The bad line brings an error pane. The check at 317 shows the valid MAC in the same
		// batch was not registered either.
		assertNotNull(Gui.find(Gui.dialog(), JOptionPane.class, null));
		Gui.press("OK");
		// After OK, the add dialog itself is still open.
		assertTrue(Gui.dialog() instanceof AddCradleManually);
		Gui.press("btnCancel");
		assertNull(device("0C:00:00:00:00:01"));
		// Both forms, dashed and unseparated, come back as upper-case colon-separated MACs.
		addMacs("0c-00-00-00-00-01\n0C0000000002");
		Gui.press("btnAdd");
		// Each name starts equal to the MAC. The last field is "1" for the in-range cradle and "0"
		// for the one never put in range.
		assertEquals(Arrays.asList("0C:00:00:00:00:01", "0C:00:00:00:00:01", "cradle", "1"), device("0C:00:00:00:00:01"));
		assertEquals(Arrays.asList("0C:00:00:00:00:02", "0C:00:00:00:00:02", "cradle", "0"), device("0C:00:00:00:00:02"));
	}

	@Test
	public void removeSelectedUnregistersOnRemoveOnly() throws Exception
	{
		start("0C:00:00:00:00:03");
		select("0C:00:00:00:00:03");
		Gui.click(Gui.item("menuNMRemoveSelected"));
		// Cancel in the confirmation keeps the device; only the Remove button unregisters it.
		Gui.press("Cancel");
		assertNotNull(device("0C:00:00:00:00:03"));
		Gui.click(Gui.item("menuNMRemoveSelected"));
		Gui.press("Remove");
		assertNull(device("0C:00:00:00:00:03"));
	}

	@Test
	public void identifySelectedTurnsLedOnUntilOkThenOff() throws Exception
	{
		connect("0C:00:00:00:00:04");
		start("0C:00:00:00:00:04");
		final JTable table = select("0C:00:00:00:00:04");
		// with its group row too, as select all takes it
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				table.addRowSelectionInterval(0, 0);
				return null;
			}
		});
		// The bridge reports LED changes by printing a line, so stdout is captured. The autoflush
		// PrintStream makes each line visible at once.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			Gui.click(Gui.item("menuNMIdentifySelected"));
			// Waits for the dialog that identify opens; while it shows, the LED is on and has not
			// been turned off.
			Gui.dialog();
			assertTrue(out.toString().contains("LED of 0C:00:00:00:00:04 on"));
			assertFalse(out.toString().contains("LED of 0C:00:00:00:00:04 off"));
			Gui.press("OK");
			assertTrue(out.toString().contains("LED of 0C:00:00:00:00:04 off"));
		}
		finally
		{
			// Puts stdout back even when an assertion fails.
			System.setOut(stdout);
		}
	}

	@Test
	public void renameEditsTheNameCellAndRenamesInTheAP() throws Exception
	{
		connect("0C:00:00:00:00:05");
		start("0C:00:00:00:00:05");
		final JTable table = select("0C:00:00:00:00:05");
		Gui.click(Gui.item("menuNMEdit"));
		// Lets the Edit action start the cell editor before it is checked.
		Gui.idle();
		assertTrue(Gui.edt(new Callable<Boolean>()
		{
			public Boolean call()
			{
				boolean editing = table.isEditing();
				if (editing)
				{
					((JTextField) table.getEditorComponent()).setText("Desk 5");
					// Commits the typed name as pressing Enter would, which sends the rename to
					// the access point.
					table.getCellEditor().stopCellEditing();
				}
				// Returns whether editing had started, so the assertion fails if Edit opened no
				// editor.
				return editing;
			}
		}));
		Gui.idle();
		// Element 1 of device() is the name.
		assertEquals("Desk 5", device("0C:00:00:00:00:05").get(1));
	}

	@Test
	public void actionsFollowTheAPAndTheSelection() throws Exception
	{
		connect("0C:00:00:00:00:06");
		connect("0C:00:00:00:00:07");
		// Cradles 06 and 07 are in range; 08 is registered but not connected.
		start("0C:00:00:00:00:06", "0C:00:00:00:00:07", "0C:00:00:00:00:08");
		// Unplugs and then plugs in again, checking that the access point items follow, and leaves
		// it plugged in for the checks below.
		plug(false);
		plug(true);
		select("0C:00:00:00:00:06");
		// One connected cradle enables both items. Two connected cradles enable identify only. Any
		// cradle that is not connected disables both.
		assertEquals("true true", identifyAndRename());
		select("0C:00:00:00:00:06", "0C:00:00:00:00:07");
		assertEquals("true false", identifyAndRename());
		select("0C:00:00:00:00:06", "0C:00:00:00:00:08");
		assertEquals("false false", identifyAndRename());
	}

	private static void plug(boolean plugged) throws Exception
	{
		BridgeLinkJNI.setConnected(plugged);
		// Makes the program check the plug state now; idle then waits for the updates that follow.
		AccessPoint.checkStatus();
		Gui.idle();
		for (String item : AP_ITEMS)
		{
			// The item name is the failure message, so a failure names the wrong item.
			assertEquals(item, plugged, Gui.item(item).isEnabled());
		}
	}

	private static String identifyAndRename()
	{
		return Gui.item("menuNMIdentifySelected").isEnabled() + " " + Gui.item("menuNMEdit").isEnabled();
	}

	private static void connect(String mac)
	{
		// Appends to the comma list; the empty first entry produced when the property is unset
		// matches nothing.
		System.setProperty("bridgelink.inRange", System.getProperty("bridgelink.inRange", "") + "," + mac);
	}

	private static void start(String... macs) throws Exception
	{
		// Plugged in first, since the access point answers no command while unplugged.
		BridgeLinkJNI.setConnected(true);
		for (String mac : macs)
		{
			// Registered before start, so the first refresh lists these cradles.
			BridgeLinkJNI.send(BridgeLinkJNI.ADD_DEVICE, mac, "cradle");
		}
		Gui.start("-mode=Nspire");
	}

	/** @return MAC, name, hardware type and connected ("1"/"0") of the registered device, or null */
	private static List<String> device(String mac)
	{
		List<String> devices = Arrays.asList(BridgeLinkJNI.send(BridgeLinkJNI.GET_DEVICES));
		// The device number comes before the MAC, so indexOf finds the MAC field. For example, the
		// reply [1, 0C..01, 0C..01, cradle, 1] gives i = 1 and the four fields MAC, name, type and
		// connected.
		int i = devices.indexOf(mac);
		return i < 0 ? null : devices.subList(i, i + 4);
	}

	private static void addMacs(final String text) throws Exception
	{
		Gui.click(Gui.item("menuNMManuallyAddWirelessClients"));
		final JTextArea area = Gui.find(Gui.dialog(), JTextArea.class, "txtMacs");
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				area.setText(text);
				return null;
			}
		});
	}

	private static JTable select(final String... macs) throws Exception
	{
		final JTable table = Gui.find(NetworkManager.getINSTANCE().getMainWindow(), JTable.class, "treeTable");
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				// Clears first, so exactly the rows whose first column equals a given MAC end up
				// selected.
				table.clearSelection();
				for (int row = 0; row < table.getRowCount(); row++)
				{
					if (Arrays.asList(macs).contains(table.getValueAt(row, 0)))
					{
						table.addRowSelectionInterval(row, row);
					}
				}
				return null;
			}
		});
		// Lets the selection listeners update the menu items before the caller reads them.
		Gui.idle();
		return table;
	}
}
