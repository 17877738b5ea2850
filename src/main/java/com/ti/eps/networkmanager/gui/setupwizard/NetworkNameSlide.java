/*
 * Presents the network name field and a button for the channel and country dialog as one wizard
 * slide. onActivate loads the current name and forgets earlier dialog choices. The dialog stores a
 * choice only when OK is pressed. onFinish then writes the name and, if a choice exists, applies
 * it to the access point. The order is therefore activate, optional dialog, finish, and a slide
 * shown again starts from the access point's values.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.Radius;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Wizard slide to change the network name and, through the advanced options, the channel and
 * the country.
 */
public class NetworkNameSlide extends JPanel implements IWizardSlide
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("NetworkManager");

	private final String title;
	private final JTextField txtNetworkName = new JTextField(20);
	private final AdvancedOptionsAction advancedOptionsAction;

	public NetworkNameSlide(String title, String id, IWizard wizard)
	{
		super(new BorderLayout(0, 10));
		this.title = title;
		setBorder(new EmptyBorder(10, 10, 10, 10));

		txtNetworkName.setName("txtNetworkName");
		JPanel namePanel = new JPanel(new BorderLayout(5, 0));
		namePanel.add(new JLabel(ResourceManager.getString("NetworkNameSlide.NetworkName")), BorderLayout.WEST);
		namePanel.add(txtNetworkName, BorderLayout.CENTER);
		add(namePanel, BorderLayout.NORTH);

		advancedOptionsAction = new AdvancedOptionsAction(ResourceManager.getString("NetworkNameSlide.AdvancedOptions"),
				ResourceManager.getString("Mnemonic.NetworkNameSlideAdvancedOptions").charAt(0));
		JButton btnAdvancedOptions = new JButton(advancedOptionsAction);
		btnAdvancedOptions.setName("btnAdvancedOptions");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.add(btnAdvancedOptions);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public String getTitle()
	{
		return title;
	}

	public Component getComponent()
	{
		return this;
	}

	public void onActivate()
	{
		txtNetworkName.setText(AccessPoint.getNetworkName());
		// Without this, settings picked on an earlier visit would be applied again at finish.
		advancedOptionsAction.dismissSelectedSettings();
	}

	public boolean onFinish()
	{
		// Leading and trailing spaces are dropped, so a name made only of spaces counts as empty.
		String name = txtNetworkName.getText().trim();
		if (name.length() == 0)
		{
			JOptionPane.showMessageDialog(this, ResourceManager.getString("NetworkNameSlide.EmptyName"), title,
					JOptionPane.WARNING_MESSAGE);
			// False keeps the wizard on this slide.
			return false;
		}
		AccessPoint.updateNetworkName(name);

		// Chosen options are applied as NetworkManager.ChangeOperatingChannelAction does.
		IAccessPointSettings settings = advancedOptionsAction.getSelectedSettings();
		// Null when the dialog wasn't confirmed since activation, for example after Cancel, so
		// only the name changes.
		if (settings != null)
		{
			// Channels are compared by number and countries by canonical name, and only a value
			// that differs is written.
			if (AccessPoint.getChannel().toInt() != settings.getChannel().toInt())
			{
				LOG.info(NetworkManager.formatMessageToLog("Setting new channel into AP: " + settings.getChannel().toInt()));
				AccessPoint.setChannel(settings.getChannel());
			}
			if (!AccessPoint.getCountry().getCanonicalName().equals(settings.getCountry().getCanonicalName()))
			{
				LOG.info(NetworkManager.formatMessageToLog("Setting new country into AP: " + settings.getCountry().getCanonicalName()));
				AccessPoint.setCountry(settings.getCountry());
			}
			// Radius restarts and the listeners are told whenever OK was pressed, even if channel
			// and country both match the access point.
			Radius.restart();
			AccessPoint.updateListeners(false);
		}
		return true;
	}

	/**
	 * Shows a modal dialog to choose the country and the channel.
	 */
	public class AdvancedOptionsAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Null until OK is pressed in the dialog; reset on each opening and on activation.
		 */
		private IAccessPointSettings selectedSettings;

		public AdvancedOptionsAction(String title, char mnemonic)
		{
			super(title);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Cleared first, so Cancel or closing the window leaves no choice behind.
			selectedSettings = null;
			Window owner = SwingUtilities.getWindowAncestor(NetworkNameSlide.this);
			// Falls back to the active window when the slide isn't on screen; a null owner still
			// gives an unowned dialog.
			if (owner == null || !owner.isShowing())
			{
				owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
			}
			final JDialog dialog = new JDialog(owner, ResourceManager.getString("NetworkNameSlide.AdvancedOptions"),
					Dialog.ModalityType.APPLICATION_MODAL);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

			final JComboBox<AccessPointCountry> cmbCountry = new JComboBox<AccessPointCountry>(AccessPointCountry.getCountries());
			cmbCountry.setName("cmbCountry");
			cmbCountry.setSelectedItem(AccessPoint.getCountry());
			final JComboBox<AccessPointChannel> cmbChannel = new JComboBox<AccessPointChannel>();
			cmbChannel.setName("cmbChannel");
			// The channel list starts from the country selected here and the access point's
			// current channel.
			fillChannels(cmbChannel, (AccessPointCountry)cmbCountry.getSelectedItem(), AccessPoint.getChannel().toInt());
			cmbCountry.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Changing the country rebuilds the channel list and keeps the chosen number
					// where the new country allows it.
					fillChannels(cmbChannel, (AccessPointCountry)cmbCountry.getSelectedItem(),
							((AccessPointChannel)cmbChannel.getSelectedItem()).toInt());
				}
			});

			JButton btnOK = new JButton(ResourceManager.getString("NetworkNameSlide.OK"));
			btnOK.setName("btnOK");
			btnOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The chosen items are captured into final locals, fixed at the moment OK is
					// pressed.
					final AccessPointChannel channel = (AccessPointChannel)cmbChannel.getSelectedItem();
					final AccessPointCountry country = (AccessPointCountry)cmbCountry.getSelectedItem();
					selectedSettings = new IAccessPointSettings()
					{
						public AccessPointChannel getChannel()
						{
							return channel;
						}

						public AccessPointCountry getCountry()
						{
							return country;
						}
					};
					dialog.dispose();
				}
			});
			JButton btnCancel = new JButton(ResourceManager.getString("Label.Cancel"));
			btnCancel.setName("btnCancel");
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dialog.dispose();
				}
			});

			JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
			fields.setBorder(new EmptyBorder(10, 10, 10, 10));
			fields.add(new JLabel(ResourceManager.getString("NetworkNameSlide.Country")));
			fields.add(cmbCountry);
			fields.add(new JLabel(ResourceManager.getString("NetworkNameSlide.Channel")));
			fields.add(cmbChannel);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(btnOK);
			buttons.add(btnCancel);
			dialog.getContentPane().add(fields, BorderLayout.CENTER);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			// Enter confirms the dialog as OK.
			dialog.getRootPane().setDefaultButton(btnOK);
			dialog.pack();
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}

		/** Fills the combo box with the channels 1 to the country's highest, selecting the given one. */
		private void fillChannels(JComboBox<AccessPointChannel> combo, AccessPointCountry country, int channel)
		{
			// Channels always start at 1, and the country's highest channel sets the list's
			// length, for example 11 entries for a country ending at 11.
			int max = country.getMaxChannel();
			DefaultComboBoxModel<AccessPointChannel> model = new DefaultComboBoxModel<AccessPointChannel>();
			for (int i = 1; i <= max; i++)
			{
				model.addElement(new AccessPointChannel(i));
			}
			combo.setModel(model);
			// Clamps the wanted channel into 1..max and turns it into a 0-based index: channel 13
			// with a maximum of 11 selects index 10 (channel 11), and channel 0 selects index 0
			// (channel 1).
			combo.setSelectedIndex(Math.max(1, Math.min(channel, max)) - 1);
		}

		public IAccessPointSettings getSelectedSettings()
		{
			// Null unless OK was pressed since the dialog last opened or since the last dismiss.
			return selectedSettings;
		}

		public void dismissSelectedSettings()
		{
			selectedSettings = null;
		}
	}
}
