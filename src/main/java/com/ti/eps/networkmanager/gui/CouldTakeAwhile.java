/*
 * Runs a task on a background thread behind a modal wait dialog, so the call to start blocks until
 * the task finishes while the event thread keeps painting. The owner window first takes the given
 * frame state, then the dialog opens. Its open event starts the worker, and the worker posts the
 * dialog's disposal back to the event thread.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Runs a long task while a modal dialog tells the user that it could take a while.
 */
public class CouldTakeAwhile
{
	private final JFrame owner;
	private final int frameState;
	private final Thread task;

	public CouldTakeAwhile(JFrame owner, int frameState, Thread task)
	{
		this.owner = owner;
		this.frameState = frameState;
		this.task = task;
	}

	/** Runs the task and returns when it has ended. */
	public void start()
	{
		owner.setState(frameState);
		final JDialog dialog = new JDialog(owner, ResourceManager.getString("CouldTakeAwhile.Title"), true);
		JLabel message = new JLabel(ResourceManager.getString("CouldTakeAwhile.Message"));
		message.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		dialog.add(message);
		// The user can't close the dialog; only the end of the worker removes it.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// the task starts once the dialog shows, so its end always finds the dialog to close
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				new Thread("Could take a while")
				{
					public void run()
					{
						// The given Thread serves only as a Runnable: its run method executes on
						// this worker, and it is never started itself.
						task.run();
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								dialog.dispose();
							}
						});
					}
				}.start();
			}
		});
		dialog.pack();
		NetworkManager.centerPanel(dialog, owner);
		dialog.setVisible(true);
	}
}
