/*
 * Takes free text with one MAC per line, checks each line with parseMac, and passes the normalized
 * list to DataModel.addCradles, which registers the cradles and reads the list back. Nothing is
 * sent unless every non-blank line is valid, and an error keeps the dialog open for correction.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.DataModel;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog that adds cradles by their MAC addresses, one per line.
 */
public class AddCradleManually extends JDialog
{
	private static final long serialVersionUID = 1L;
	// 12 hex digits, optionally split in pairs by ':' or '-'
	private static final Pattern MAC = Pattern.compile("[0-9A-Fa-f]{2}([:-]?[0-9A-Fa-f]{2}){5}");

	private final DataModel dataModel;
	private final JTextArea macs = new JTextArea(8, 24);

	public AddCradleManually(JFrame owner, boolean modal, DataModel dataModel)
	{
		super(owner, ResourceManager.getString("AddCradleManually.Title"), modal);
		this.dataModel = dataModel;
		macs.setName("txtMacs");
		JButton add = new JButton(ResourceManager.getString("AddCradleManually.Add"));
		add.setName("btnAdd");
		add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addCradles();
			}
		});
		JButton cancel = new JButton(ResourceManager.getString("Label.Cancel"));
		cancel.setName("btnCancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(add);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(ResourceManager.getString("AddCradleManually.Instructions")), BorderLayout.PAGE_START);
		content.add(new JScrollPane(macs), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.PAGE_END);
		setContentPane(content);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		NetworkManager.centerPanel(this, owner);
	}

	/**
	 * @return the MAC in the form AA:BB:CC:DD:EE:FF, or null when the text is not a MAC
	 */
	public static String parseMac(String text)
	{
		if (!MAC.matcher(text).matches())
		{
			return null;
		}
		// Separators are dropped, leaving 12 digits, which are rejoined in pairs. Example:
		// "aa-bb-cc-dd-ee-ff" becomes "AABBCCDDEEFF", then "AA:BB:CC:DD:EE:FF".
		String hex = text.replaceAll("[:-]", "").toUpperCase();
		StringBuilder mac = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2)
		{
			mac.append(i == 0 ? "" : ":").append(hex, i, i + 2);
		}
		return mac.toString();
	}

	private void addCradles()
	{
		List<String> found = new ArrayList<String>();
		// Lines are split on "\n" and trimmed, which also removes the "\r" of "\r\n" line ends and
		// any surrounding spaces.
		for (String line : macs.getText().split("\n"))
		{
			if (line.trim().isEmpty())
			{
				continue;
			}
			String mac = parseMac(line.trim());
			if (mac == null)
			{
				// The first bad line stops the whole add, so even the valid MACs before it are not
				// sent.
				showError(MessageFormat.format(ResourceManager.getString("AddCradleManually.InvalidMac"), line.trim()));
				return;
			}
			found.add(mac);
		}
		// Text made only of blank lines counts as no MAC.
		if (found.isEmpty())
		{
			showError(ResourceManager.getString("AddCradleManually.NoMac"));
			return;
		}
		dataModel.addCradles(found);
		// The dialog is disposed only after the cradles are sent, so on an error the typed text
		// stays.
		dispose();
	}

	private void showError(String message)
	{
		JOptionPane.showMessageDialog(this, message, ResourceManager.getString("AddCradleManually.Title"), JOptionPane.ERROR_MESSAGE);
	}
}
