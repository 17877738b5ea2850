/*
 * Keeps the device list behind the object's lock and tells listeners after each change through
 * onEventThread. setDevices replaces the whole list when AccessPoint.getDeviceList reads it. Add,
 * remove and rename send the command to the AP first and change the local copy only for what the
 * AP accepted.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The devices the access point knows. Every change is told to the listeners on the event
 * dispatch thread.
 */
public class DataModel
{
	private final List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	private final List<DataModelListener> listeners = new CopyOnWriteArrayList<DataModelListener>();

	public void addListener(DataModelListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(DataModelListener listener)
	{
		listeners.remove(listener);
	}

	/** @return all devices */
	public synchronized DeviceInfo[] getCradles()
	{
		// Returns a snapshot array, so callers can iterate it while the list changes.
		return devices.toArray(new DeviceInfo[devices.size()]);
	}

	public void setDevices(List<DeviceInfo> newDevices)
	{
		// The lock covers only the copy; listeners are told after it is released.
		synchronized (this)
		{
			devices.clear();
			devices.addAll(newDevices);
		}
		fireDataModelChanged();
	}

	/**
	 * Registers each MAC with the AP as a cradle, then reads the list again.
	 */
	public void addCradles(List<String> macs)
	{
		for (String mac : macs)
		{
			CommunicationCommands.addDevice(mac, "cradle");
		}
		// The AP's list is read back instead of adding entries locally, so the table shows the
		// number and name the AP gave each new device.
		AccessPoint.getDeviceList(false);
	}

	/**
	 * Unregisters each device among the nodes from the AP; group rows are skipped.
	 */
	public void removeNodes(Object[] nodes)
	{
		for (Object node : nodes)
		{
			// DeviceInfo has no equals, so removal from the local list is by identity and each
			// node must be the object held here; a device whose removal the AP refuses stays
			// listed.
			if (node instanceof DeviceInfo && CommunicationCommands.removeDevice(((DeviceInfo) node).getMac()))
			{
				synchronized (this)
				{
					devices.remove(node);
				}
			}
		}
		// One change event after the whole batch, not one per device.
		fireDataModelChanged();
	}

	public void renameNode(DeviceInfo device, String name)
	{
		if (CommunicationCommands.renameDevice(device.getMac(), name))
		{
			device.setName(name);
		}
		fireDataModelChanged();
	}

	/** Empties the list; the AP is not told. */
	public void clear()
	{
		synchronized (this)
		{
			devices.clear();
		}
		fireDataModelChanged();
	}

	private void fireDataModelChanged()
	{
		Runnable fire = new Runnable()
		{
			public void run()
			{
				for (DataModelListener listener : listeners)
				{
					listener.dataModelChanged();
				}
			}
		};
		onEventThread(fire);
	}

	/** Runs the task now on the event dispatch thread, else posts it there. */
	static void onEventThread(Runnable task)
	{
		// Also used by AccessPoint; running directly when already on the event thread keeps
		// updates made there in order.
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}
}
