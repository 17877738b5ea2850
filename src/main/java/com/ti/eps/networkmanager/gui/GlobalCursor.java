/*
 * Keeps one frame in a static field and switches its cursor between wait and default; until
 * setFrame is called, cursor requests do nothing.
 */
package com.ti.eps.networkmanager.gui;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Shows the wait cursor over the main window while long work runs.
 */
public final class GlobalCursor
{
	private static JFrame frame = null;

	private GlobalCursor()
	{
	}

	public static void setFrame(JFrame pFrame)
	{
		frame = pFrame;
	}

	public static void waitCursorEnabled(boolean enabled)
	{
		if (frame != null)
		{
			frame.setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
		}
	}
}
