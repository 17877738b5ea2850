/*
 * Drives the program's access-point menu items through Gui and checks each result twice: on
 * screen, and in the access point's own state read back with BridgeLinkJNI.send. Each test first
 * seeds the access point with ap(...). It then calls Gui.start, which exits any earlier instance,
 * so the program's first refresh sees the seeded state. Menu clicks go through Gui.click so that a
 * modal dialog they open does not block the test; finishWizard, choose and pressOK then answer
 * that dialog. The access point state in BridgeLinkJNI's static fields lasts for the whole JVM, so
 * each test uses its own MAC addresses and names.
 */
package com.ti.eps.networkmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.bridgelink.BridgeLinkJNI;

import java.awt.Dialog;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Jobs on the access point's settings: refresh, status, setup wizard, name, channel, setups, factory settings.
 */
public class AccessPointSettingsJobsTest
{
	/**
	 * Runs once after all tests, because Gui.start leaves the last instance open.
	 */
	@AfterClass
	public static void exit() throws Exception
	{
		Gui.exit();
	}

	@Test
	public void refreshShowsDeviceThatCameIntoRangeAsConnected() throws Exception
	{
		// This MAC is used by no other test, because registered devices stay in the shared access
		// point state.
		String mac = "0B:00:00:00:00:03";
		// The device is registered before start, so the first refresh lists it as registered.
		ap(BridgeLinkJNI.ADD_DEVICE, mac, "cradle");
		Gui.start("-mode=Nspire");
		// The device is appended after start, so the first refresh saw it out of range. With an
		// empty property the list becomes ",MAC"; its empty first entry matches no device.
		System.setProperty("bridgelink.inRange", System.getProperty("bridgelink.inRange", "") + "," + mac);
		// Only a refresh rereads the device list, so the device still shows as not connected here.
		assertFalse(listedAsConnected(mac));

		Gui.click(Gui.item("menuNMRefresh"));
		// Waits until the refresh started by the click has ended and its table updates have run.
		Gui.idle();
		assertTrue(listedAsConnected(mac));
	}

	@Test
	public void accessPointStatusShowsNameAndMac() throws Exception
	{
		ap(BridgeLinkJNI.SET_NAME, "settings-status");
		Gui.start("-mode=Nspire");

		Gui.click(Gui.item("menuNMCheckAccessPoint"));
		Dialog status = Gui.dialog();
		assertEquals("settings-status", text(status, "lblNetworkName"));
		// The first field of the GET_INFO reply is the access point's MAC.
		assertEquals(ap(BridgeLinkJNI.GET_INFO)[0], text(status, "lblMAC"));
		Gui.press("btnClose");
		// press ends with Gui.idle, so the close has been handled by the time isShowing is read.
		assertFalse(status.isShowing());
	}

	@Test
	public void setupWizardNamesNetworkAndSetsCradleMode() throws Exception
	{
		Gui.start("-mode=Nspire");
		// Set after start, so it is the wizard, not the start in cradle mode, that must switch the
		// access point back to CRADLES.
		ap(BridgeLinkJNI.SET_MODE, "HUBS");

		finishWizard("menuNMNetworkSetupWizard", "settings-wizard");
		assertEquals("CRADLES", ap(BridgeLinkJNI.GET_MODE)[0]);
		assertEquals("settings-wizard", block(0));
	}

	@Test
	public void changeNetworkNameSetsNameAndRefusesEmptyOne() throws Exception
	{
		Gui.start("-mode=Nspire");
		finishWizard("menuNMChangeNetworkName", "settings-name");
		assertEquals("settings-name", block(0));

		// A single space as the name; the test expects a blank name to count as empty.
		Dialog wizard = finishWizard("menuNMChangeNetworkName", " ");
		// pressOK returns the message of the error pane that the Finish press brought up.
		assertEquals(ResourceManager.getString("NetworkNameSlide.EmptyName"), pressOK());
		// The refusal leaves the wizard open so the name can be corrected.
		assertTrue(wizard.isShowing());
		Gui.press("btnCancel");
		assertFalse(wizard.isShowing());
		// Cancelling after the refusal kept the name from the first, successful run.
		assertEquals("settings-name", block(0));
	}

	@Test
	public void changeOperatingChannelSetsCountryAndChannel() throws Exception
	{
		ap(BridgeLinkJNI.SET_COUNTRY, "US");
		ap(BridgeLinkJNI.SET_CHANNEL, "6");
		Gui.start("-mode=Nspire");

		Gui.click(Gui.item("menuNMChangeOperatingChanel"));
		final Dialog options = Gui.dialog();
		// Combo boxes are changed on the event thread, and edt waits for that before OK is
		// pressed.
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				Gui.find(options, JComboBox.class, "cmbCountry").setSelectedItem(AccessPointCountry.FR);
				// A new channel object is passed. A non-editable JComboBox only selects an item
				// equal to one in its model, so this relies on AccessPointChannel equality.
				Gui.find(options, JComboBox.class, "cmbChannel").setSelectedItem(new AccessPointChannel(13));
				return null;
			}
		});
		Gui.press("btnOK");
		// Field 1 of the status block is the channel and field 2 is the country.
		assertEquals("13", block(1));
		assertEquals("FR", block(2));
	}

	@Test
	public void appliedSetupRestoresSavedOne() throws Exception
	{
		String mac = "0B:00:00:00:00:12";
		ap(BridgeLinkJNI.ADD_DEVICE, mac, "cradle");
		ap(BridgeLinkJNI.SET_NAME, "settings-saved");
		ap(BridgeLinkJNI.SET_CHANNEL, "3");
		Gui.start("-mode=Nspire");
		File file = new File("target/setup-test.properties");
		// Saves while the name is settings-saved, the channel is 3 and the MAC is registered; the
		// apply below must bring back all three.
		choose("menuNMSaveNetworkSetup", file);

		ap(BridgeLinkJNI.SET_NAME, "settings-changed");
		ap(BridgeLinkJNI.SET_CHANNEL, "9");
		// All three values are changed after the save, so each assertion below proves the apply
		// restored it.
		ap(BridgeLinkJNI.REMOVE_DEVICE, mac);
		choose("menuNMApplySaveNetworkSetup", file);
		assertEquals("settings-saved", block(0));
		assertEquals("3", block(1));
		assertTrue(devices().contains(mac));
	}

	@Test
	public void setupLackingAKeyIsRefusedAndLeavesAccessPoint() throws Exception
	{
		ap(BridgeLinkJNI.SET_NAME, "settings-kept");
		Gui.start("-mode=Nspire");
		File file = new File("target/setup-incomplete.properties");
		FileWriter writer = new FileWriter(file);
		// A setup holding only a name key, so the apply finds other keys missing.
		writer.write("name=x\n");
		writer.close();

		choose("menuNMApplySaveNetworkSetup", file);
		assertEquals(ResourceManager.getString("NetworkSetup.ApplyWindow.Error.Message1"), pressOK());
		// The refused apply changed nothing, so the name set before start remains.
		assertEquals("settings-kept", block(0));
	}

	@Test
	public void defaultFactorySettingsResetAccessPoint() throws Exception
	{
		String mac = "0B:00:00:00:00:13";
		ap(BridgeLinkJNI.ADD_DEVICE, mac, "cradle");
		ap(BridgeLinkJNI.SET_NAME, "settings-factory");
		ap(BridgeLinkJNI.SET_COUNTRY, "FR");
		ap(BridgeLinkJNI.SET_CHANNEL, "11");
		Gui.start("-mode=Nspire");
		// Set after start, so the reset itself must bring the mode back to CRADLES.
		ap(BridgeLinkJNI.SET_MODE, "HUBS");

		Gui.click(Gui.item("menuNMSetDefaultSettings"));
		// Confirms the question through its button text, which Gui.find matches.
		Gui.press("Yes");
		assertEquals(ResourceManager.getString("Message.DefaultFactorySettingsDone"), pressOK());
		assertFalse(devices().contains(mac));
		// After the reset, the name equals the access point's MAC from GET_INFO; the channel is 6
		// and the country US.
		assertEquals(ap(BridgeLinkJNI.GET_INFO)[0], block(0));
		assertEquals("6", block(1));
		assertEquals("US", block(2));
		assertEquals("CRADLES", ap(BridgeLinkJNI.GET_MODE)[0]);
	}

	/**
	 * Callers index the reply with no null check, so the access point must be plugged in and must
	 * answer the command.
	 */
	private static String[] ap(String command, String... args)
	{
		return BridgeLinkJNI.send(command, args);
	}

	private static String block(int field)
	{
		// Index 0 is the name, 1 the channel and 2 the country.
		return ap(BridgeLinkJNI.GET_STATUS_BLOCK)[field];
	}

	private static List<String> devices()
	{
		// The reply is flat, several fields per device. contains therefore matches a MAC in any
		// field, including a name that still equals it.
		return Arrays.asList(ap(BridgeLinkJNI.GET_DEVICES));
	}

	private static String text(final Dialog dialog, final String label) throws Exception
	{
		return Gui.edt(new Callable<String>()
		{
			public String call()
			{
				// Swing components are read on the event thread.
				return Gui.find(dialog, JLabel.class, label).getText();
			}
		});
	}

	/**
	 * Scans rows from the top, and the first row that is either the MAC or the not-connected group
	 * row decides. For example, rows [group, MAC, Not connected] give true, while [Not connected,
	 * MAC] give false. So true means the device sits above the not-connected group.
	 */
	private static boolean listedAsConnected(final String mac) throws Exception
	{
		return Gui.edt(new Callable<Boolean>()
		{
			public Boolean call()
			{
				JTable table = Gui.find(NetworkManager.getINSTANCE().getMainWindow(), JTable.class, "treeTable");
				String notConnected = ResourceManager.getString("TITreeTable.NotConnected");
				for (int row = 0; row < table.getRowCount(); row++)
				{
					String value = String.valueOf(table.getValueAt(row, 0));
					if (value.contains(notConnected) || value.equals(mac))
					{
						return value.equals(mac);
					}
				}
				return false;
			}
		});
	}

	private static Object pressOK() throws Exception
	{
		JOptionPane pane = null;
		// Polls up to 200 times at 50 ms for an option pane inside the newest showing dialog. Each
		// Gui.dialog call can itself wait.
		for (int i = 0; i < 200 && (pane = Gui.find(Gui.dialog(), JOptionPane.class, null)) == null; i++)
		{
			Thread.sleep(50);
		}
		// The message is read before OK closes the pane.
		Object message = pane.getMessage();
		Gui.press("OK");
		return message;
	}

	private static Dialog finishWizard(String item, final String name) throws Exception
	{
		Gui.click(Gui.item(item));
		final Dialog wizard = Gui.dialog();
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				Gui.find(wizard, JTextField.class, "txtNetworkName").setText(name);
				return null;
			}
		});
		Gui.press("btnFinish");
		// The wizard is returned so the caller can check whether it is still showing.
		return wizard;
	}

	private static void choose(String item, File file) throws Exception
	{
		final File selected = file.getAbsoluteFile();
		Gui.click(Gui.item(item));
		final JFileChooser chooser = Gui.find(Gui.dialog(), JFileChooser.class, null);
		Gui.edt(new Callable<Object>()
		{
			public Object call()
			{
				chooser.setSelectedFile(selected);
				// The file is selected and approved in one event-thread task, as a user would pick
				// it and confirm.
				chooser.approveSelection();
				return null;
			}
		});
		// Waits for the save or apply work that the approval started.
		Gui.idle();
	}
}
