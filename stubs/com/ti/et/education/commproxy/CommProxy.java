// Stand-in for the host program's communication proxy and for the host's part of the start: it keeps
// its listeners and the unsupported nodes, and tells the listeners when a node connects or leaves.
package com.ti.et.education.commproxy;

import com.ti.eps.networkmanager.gui.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommProxy implements ICommProxy
{
	private final List<INodeConnectionListener> listeners = new CopyOnWriteArrayList<INodeConnectionListener>();
	private final List<IUnsupportedNodeID> unsupportedNodes = new CopyOnWriteArrayList<IUnsupportedNodeID>();

	/**
	 * The host's part of the start. -Dcommproxy.unsupportedWireless=N connects N unsupported
	 * wireless nodes first.
	 */
	public static void main(String[] args)
	{
		CommProxy proxy = new CommProxy();
		for (int i = Integer.getInteger("commproxy.unsupportedWireless", 0); i > 0; i--)
		{
			proxy.connect(new UnsupportedNode(true));
		}
		NetworkManager.setCommProxy(proxy);
		NetworkManager.setHelpURL("https://education.example/help/networkmanager/");
		NetworkManager.main(args);
	}

	public void addNodeConnectionListener(INodeConnectionListener listener)
	{
		listeners.add(listener);
	}

	public void removeNodeConnectionListener(INodeConnectionListener listener)
	{
		listeners.remove(listener);
	}

	public List<IUnsupportedNodeID> getUnsupportedConnectedNodes()
	{
		return new ArrayList<IUnsupportedNodeID>(unsupportedNodes);
	}

	public void connect(INodeID node)
	{
		if (node instanceof IUnsupportedNodeID)
		{
			unsupportedNodes.add((IUnsupportedNodeID) node);
		}
		for (INodeConnectionListener l : listeners)
		{
			if (node instanceof IUnsupportedNodeID)
				l.unsupportedNodeConnected((IUnsupportedNodeID) node);
			else
				l.nodeConnected(node);
		}
	}

	public void disconnect(INodeID node)
	{
		unsupportedNodes.remove(node);
		for (INodeConnectionListener l : listeners)
		{
			if (node instanceof IUnsupportedNodeID)
				l.unsupportedNodeDisconnected((IUnsupportedNodeID) node);
			else
				l.nodeDisconnected(node);
		}
	}

	/** A node the host does not support, wireless or not. */
	public static class UnsupportedNode implements IUnsupportedNodeID
	{
		private final boolean wireless;

		public UnsupportedNode(boolean wireless)
		{
			this.wireless = wireless;
		}

		public boolean isWireless()
		{
			return wireless;
		}
	}
}
