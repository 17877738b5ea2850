/*
 * Starts the program over one shared CommProxy and the BridgeLinkJNI access point, clicks its menu
 * items and answers its dialogs through the Swing event thread. start exits any running instance
 * first, so every test gets a fresh program. click queues the click and returns, so the test can
 * answer the modal dialog it opens. dialog and press work on the newest showing dialog. idle is
 * the barrier callers put between an action and its assertions.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.et.bridgelink.BridgeLinkJNI;
import com.ti.et.education.commproxy.CommProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: starts it as the host does, clicks its menu items and
 * answers its dialogs.
 */
public final class Gui
{
	/**
	 * One proxy serves every start, so tests can connect nodes to it, and a test that cleared the
	 * program's proxy can set this one back.
	 */
	public static final CommProxy PROXY = new CommProxy();

	private Gui()
	{
	}

	/** Starts Network Manager afresh over a plugged-in AP and waits until its first refresh ended. */
	public static NetworkManager start(String... args) throws Exception
	{
		exit();
		// The window settings file is kept in the user's home, so that directory must exist.
		new File(System.getProperty("user.home")).mkdirs();
		// Plugged in, so the first refresh reaches the access point.
		BridgeLinkJNI.setConnected(true);
		NetworkManager.initializeNetworkManager(PROXY, args);
		// Polls until the window shows; idle then waits for the first refresh.
		while (!NetworkManager.getINSTANCE().getMainWindow().isShowing())
		{
			Thread.sleep(50);
		}
		idle();
		return NetworkManager.getINSTANCE();
	}

	/** Leaves through File > Exit, if the program runs. */
	public static void exit() throws Exception
	{
		if (NetworkManager.isNetworkManagerRunning())
		{
			edt(new Callable<Object>()
			{
				public Object call()
				{
					// Runs on the event thread, and edt waits until the Exit item's handler has
					// returned.
					item("menuNMExit").doClick();
					return null;
				}
			});
		}
	}

	/** Waits until no refresh runs and the event queue is empty. */
	public static void idle() throws Exception
	{
		// Three rounds, so a refresh or events started by work in the previous round are waited
		// for too.
		for (int i = 0; i < 3; i++)
		{
			while (AccessPoint.isDoingRefresh())
			{
				Thread.sleep(20);
			}
			// An empty task. invokeAndWait returns only after every event queued before it has
			// run.
			edt(new Callable<Object>()
			{
				public Object call()
				{
					return null;
				}
			});
		}
	}

	public static <T> T edt(Callable<T> task) throws Exception
	{
		// FutureTask.run catches what the task throws, so the task's exception comes back from
		// get() as an ExecutionException on the test thread. edt must not be called from the event
		// thread itself, where invokeAndWait throws.
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	public static JMenuItem item(String name)
	{
		// Searches the whole menu bar, including submenus, through children().
		return find(NetworkManager.getINSTANCE().getMainMenuBar(), JMenuItem.class, name);
	}

	/** Clicks the menu item later, so the test goes on while a dialog it opens is modal. */
	public static void click(final AbstractButton button) throws Exception
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				button.doClick();
			}
		});
	}

	/** @return the newest showing dialog, waiting up to 10 s for one */
	public static Dialog dialog() throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			Window[] windows = Window.getWindows();
			// Scans backwards, taking the last showing dialog in Window.getWindows.
			for (int w = windows.length - 1; w >= 0; w--)
			{
				if (windows[w] instanceof Dialog && windows[w].isShowing())
				{
					// Lets events pending from opening the dialog run before callers search it.
					idle();
					return (Dialog) windows[w];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showed");
	}

	/** Presses the button named or labelled so in the newest dialog. */
	public static void press(String button) throws Exception
	{
		click(find(dialog(), AbstractButton.class, button));
		idle();
	}

	/** @return the component of this type whose name, or text, is the given one; null matches any */
	public static <T> T find(Container root, Class<T> type, String name)
	{
		for (Component c : children(root))
		{
			// A null name takes the first component of the type. A button also matches by its
			// text, so labels such as OK, Yes or Remove work. The search is depth-first, testing
			// each child before its own children.
			if (type.isInstance(c) && (name == null || name.equals(c.getName())
				|| (c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()))))
			{
				return type.cast(c);
			}
			if (c instanceof Container)
			{
				T found = find((Container) c, type, name);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static Component[] children(Container root)
	{
		// A JMenu keeps its items in its popup, not as child components, so getMenuComponents is
		// needed to reach submenu items.
		return root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
	}
}
