/*
 * Holds a fixed, non-floating tool bar whose buttons come from the actions added and show their
 * text. It receives mode notices from the access point but changes nothing on them.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Tool bar of the main window: one button for each action added.
 */
public class MainToolBar extends JToolBar implements AccessPointHardwareModeListener
{
	private static final long serialVersionUID = 2790143412958364507L;

	public MainToolBar()
	{
		setName("toolBar");
		setFloatable(false);
	}

	/**
	 * Adds a button for the action.
	 */
	public void addAction(Action action)
	{
		JButton button = add(action);
		// keep the text: the icons are blank placeholders
		button.setHideActionText(false);
	}

	/**
	 * Mode updates and mode failures leave the buttons as they are.
	 */
	public void hwTypeUpdated(AccessPointMode mode)
	{
	}

	public void setHWModeFailed()
	{
	}
}
