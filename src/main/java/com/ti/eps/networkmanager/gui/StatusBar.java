/*
 * Lays out a single row of labels for the access point status, the mode, the device counts and a
 * right-aligned updating message, all filled first from the static AccessPoint and data model
 * state. Status events, mode events and the updating message reach the labels through invokeLater.
 * Data model changes recount the devices on the calling thread.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointStatusListener;
import com.ti.eps.networkmanager.businesslogic.DataModelListener;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Status bar at the bottom of the main window: AP status, mode, device counts and the
 * "updating" message.
 */
public class StatusBar extends JPanel implements AccessPointStatusListener, DataModelListener
{
	private static final long serialVersionUID = -1489234561834736012L;

	private JLabel lblAPStatus = new JLabel();
	private JLabel lblMode = new JLabel();
	private JLabel lblDevices = new JLabel();
	private JLabel lblUpdating = new JLabel();

	public StatusBar()
	{
		setName("statusBar");
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

		lblAPStatus.setName("lblAPStatus");
		lblMode.setName("lblMode");
		lblDevices.setName("lblDevices");
		lblUpdating.setName("lblUpdating");

		add(lblAPStatus);
		add(Box.createHorizontalStrut(20));
		add(lblMode);
		add(Box.createHorizontalStrut(20));
		add(lblDevices);
		// The glue takes the spare width and pushes the updating message to the right end.
		add(Box.createHorizontalGlue());
		add(lblUpdating);

		showStatus(AccessPoint.getAccessPointStatus());
		showMode(AccessPoint.getMode());
		// Reuses the change handler to count the devices for the first time.
		dataModelChanged();
	}

	/**
	 * Shows the message ("" clears it).
	 */
	public void setUpdatingMessage(final String message)
	{
		// called from other threads too
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				lblUpdating.setText(message);
			}
		});
	}

	/**
	 * Mode notices can arrive on other threads, so the label is set on the event thread.
	 */
	public void hwTypeUpdated(final AccessPointMode mode)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showMode(mode);
			}
		});
	}

	/**
	 * Mode failures and acquiring changes leave the bar unchanged.
	 */
	public void setHWModeFailed()
	{
	}

	public void acquiringUpdated(boolean isAcquiring)
	{
	}

	public void apStatusUpdated(final int apStatus)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showStatus(apStatus);
			}
		});
	}

	public void dataModelChanged()
	{
		// Counts the cradles whose status is true; with 5 cradles of which 3 are connected, the
		// message gets 5 as argument 0 and 3 as argument 1.
		DeviceInfo[] devices = AccessPoint.getDataModel().getCradles();
		int connected = 0;
		for (DeviceInfo device : devices)
		{
			if (device.getStatus())
			{
				connected++;
			}
		}
		lblDevices.setText(MessageFormat.format(ResourceManager.getString("StatusBar.Devices"),
			Integer.valueOf(devices.length), Integer.valueOf(connected)));
	}

	private void showStatus(int apStatus)
	{
		// Only status 1 shows as connected.
		lblAPStatus.setText(ResourceManager.getString(apStatus == 1 ? "StatusBar.APConnected" : "StatusBar.APNotConnected"));
	}

	private void showMode(AccessPointMode mode)
	{
		// DETECT_CRADLES counts as cradle mode
		lblMode.setText(ResourceManager.getString(mode == AccessPointMode.HUBS ? "StatusBar.ModeHubs" : "StatusBar.ModeCradles"));
	}
}
