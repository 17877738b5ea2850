/*
 * Menu action that opens the help address with the topic number as its fragment, so topic 5 gives
 * the help URL followed by "#5", with the wait cursor shown meanwhile.
 */
package com.ti.eps.networkmanager.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens the host's help for one topic.
 */
public class HelpAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private final int topic;

	public HelpAction(String title, char mnemonic, int topic)
	{
		super(title);
		putValue(Action.MNEMONIC_KEY, (int) mnemonic);
		this.topic = topic;
	}

	public void actionPerformed(ActionEvent e)
	{
		GlobalCursor.waitCursorEnabled(true);
		new BrowserAction().action(NetworkManager.getHelpURL() + "#" + topic);
		// Always reached, because BrowserAction catches every failure itself.
		GlobalCursor.waitCursorEnabled(false);
	}
}
