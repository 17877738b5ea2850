/*
 * Shows eight rows built from FIELDS, each with a translated caption and a value label named "lbl"
 * plus the field. Only apStatusUpdated fills the values, reading every getter of AccessPoint, so
 * the labels stay empty until a status update arrives. The other listener callbacks do nothing.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointStatusListener;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that shows the access point's status and settings.
 */
public class AccessPointStatus extends JDialog implements AccessPointStatusListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Each entry is both a resource key suffix and a label name suffix, and its position must
	 * match the texts array in apStatusUpdated.
	 */
	private static final String[] FIELDS = {"Status", "MAC", "NetworkName", "Channel", "Country", "Mode", "HardwareType", "Firmware"};

	private final JLabel[] values = new JLabel[FIELDS.length];

	public AccessPointStatus(JFrame owner, boolean modal)
	{
		super(owner, ResourceManager.getString("AccessPointStatus.Title"), modal);
		// One row per field, with the caption on the left and the value on the right.
		JPanel fields = new JPanel(new GridLayout(FIELDS.length, 2, 10, 4));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < FIELDS.length; i++)
		{
			fields.add(new JLabel(ResourceManager.getString("AccessPointStatus." + FIELDS[i])));
			values[i] = new JLabel();
			values[i].setName("lbl" + FIELDS[i]);
			fields.add(values[i]);
		}
		JButton close = new JButton(ResourceManager.getString("Label.Close"));
		close.setName("btnClose");
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.PAGE_END);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Centres the dialog over its owner and shows it. */
	public void showStatus()
	{
		// pack runs before centring so the dialog's size is known.
		pack();
		NetworkManager.centerPanel(this, getOwner());
		setVisible(true);
	}

	public void apStatusUpdated(int apStatus)
	{
		// Status comes from the parameter and every other row from AccessPoint's kept values, so
		// one status event refreshes all rows; the mode text is looked up as "AccessPointMode."
		// plus the constant name.
		String[] texts = {
			ResourceManager.getString(apStatus == 1 ? "AccessPointStatus.Connected" : "AccessPointStatus.NotConnected"),
			AccessPoint.getMacAddress(),
			AccessPoint.getNetworkName(),
			AccessPoint.getChannel().toString(),
			AccessPoint.getCountry().toString(),
			ResourceManager.getString("AccessPointMode." + AccessPoint.getMode().name()),
			AccessPoint.getHardwareDeviceType(),
			AccessPoint.getFirmwareVersion()};
		for (int i = 0; i < texts.length; i++)
		{
			values[i].setText(texts[i]);
		}
	}

	public void acquiringUpdated(boolean isAcquiring)
	{
	}

	public void hwTypeUpdated(AccessPointMode mode)
	{
	}

	public void setHWModeFailed()
	{
	}
}
