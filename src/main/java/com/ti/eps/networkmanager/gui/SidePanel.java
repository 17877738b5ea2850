/*
 * Builds a vertical column of caption and value labels, then the action buttons and the device
 * warning, and fills the values from the static AccessPoint state. The constructor reads that
 * state once, so the panel is complete before any listener event. Afterwards, access point status
 * and mode events and data model changes refresh the labels. Status and mode events move onto the
 * event thread with invokeLater before they touch the labels.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointStatusListener;
import com.ti.eps.networkmanager.businesslogic.DataModelListener;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Side panel of the main window: the AP's settings and status, the number of cradles, a button
 * for each action added and the warning about unsupported wireless devices.
 */
public class SidePanel extends JPanel implements AccessPointStatusListener, DataModelListener
{
	private static final long serialVersionUID = 6042311985236870417L;
	private static final int PREFERRED_WIDTH = 200;

	private JLabel lblNetworkName = new JLabel();
	private JLabel lblChannel = new JLabel();
	private JLabel lblCountry = new JLabel();
	private JLabel lblStatus = new JLabel();
	private JLabel lblCradles = new JLabel();
	private JPanel pnlButtons = new JPanel();
	private JPanel pnlNonCxDeviceWarning = new JPanel();

	public SidePanel(boolean showNonCxDeviceWarning)
	{
		setName("sidePanel");
		// BoxLayout honours each child's alignmentX, so every child goes in through addLeft to
		// keep them all on one left edge.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		addValue("SidePanel.NetworkName", lblNetworkName, "lblNetworkName");
		addValue("SidePanel.Channel", lblChannel, "lblChannel");
		addValue("SidePanel.Country", lblCountry, "lblCountry");
		addValue("SidePanel.Status", lblStatus, "lblStatus");
		addValue("SidePanel.Cradles", lblCradles, "lblCradles");

		pnlButtons.setLayout(new BoxLayout(pnlButtons, BoxLayout.PAGE_AXIS));
		addLeft(pnlButtons);
		add(Box.createVerticalStrut(10));

		// the width makes the text wrap
		JLabel lblWarning = new JLabel("<html><body style='width: 130px'>"
			+ ResourceManager.getString("SidePanel.NonCxDeviceWarning") + "</body></html>");
		pnlNonCxDeviceWarning.setName("pnlNonCxDeviceWarning");
		pnlNonCxDeviceWarning.setLayout(new BoxLayout(pnlNonCxDeviceWarning, BoxLayout.PAGE_AXIS));
		pnlNonCxDeviceWarning.add(lblWarning);
		pnlNonCxDeviceWarning.setVisible(showNonCxDeviceWarning);
		addLeft(pnlNonCxDeviceWarning);
		// The glue takes up spare height and keeps the labels and buttons at the top.
		add(Box.createVerticalGlue());

		showStatus(AccessPoint.getAccessPointStatus());
		showSettings();
	}

	/**
	 * Adds a button for the action below the others.
	 */
	public void addAction(Action action)
	{
		JButton button = new JButton(action);
		button.setAlignmentX(LEFT_ALIGNMENT);
		// Unbounded width lets the button stretch to the panel's width, while the height stays at
		// its preferred size so BoxLayout doesn't grow it vertically.
		button.setMaximumSize(new Dimension(Integer.MAX_VALUE, button.getPreferredSize().height));
		pnlButtons.add(button);
		// 4 pixels of space go under each button, including the last one.
		pnlButtons.add(Box.createVerticalStrut(4));
	}

	/**
	 * Shows or hides the warning about unsupported wireless devices.
	 */
	public void updateNonCxDeviceWarningPanel(final boolean show)
	{
		// called from other threads too
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				pnlNonCxDeviceWarning.setVisible(show);
			}
		});
	}

	public Dimension getPreferredSize()
	{
		// Keeps the height that the stacked contents need but always reports 200 as the width,
		// whatever the widest label or button asks for.
		Dimension size = super.getPreferredSize();
		size.width = PREFERRED_WIDTH;
		return size;
	}

	public void hwTypeUpdated(AccessPointMode mode)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				showSettings();
			}
		});
	}

	/**
	 * Mode failures and acquiring changes don't alter the panel.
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
				// A status change also rereads the name, channel, country and cradle count.
				showStatus(apStatus);
				showSettings();
			}
		});
	}

	public void dataModelChanged()
	{
		showSettings();
	}

	private void showStatus(int apStatus)
	{
		// Only status 1 counts as connected; any other value shows as not connected.
		lblStatus.setText(ResourceManager.getString(apStatus == 1 ? "SidePanel.Connected" : "SidePanel.NotConnected"));
	}

	private void showSettings()
	{
		lblNetworkName.setText(AccessPoint.getNetworkName());
		lblChannel.setText(AccessPoint.getChannel().toString());
		lblCountry.setText(AccessPoint.getCountry().toString());
		// The cradle count is the length of the data model's cradle array, connected or not.
		lblCradles.setText(Integer.toString(AccessPoint.getDataModel().getCradles().length));
	}

	private void addValue(String captionKey, JLabel value, String name)
	{
		value.setName(name);
		// Each value gets a caption label above it and 6 pixels of space below, for example the
		// network name caption, then its value, then the gap.
		addLeft(new JLabel(ResourceManager.getString(captionKey)));
		addLeft(value);
		add(Box.createVerticalStrut(6));
	}

	private void addLeft(JComponent component)
	{
		component.setAlignmentX(LEFT_ALIGNMENT);
		add(component);
	}
}
