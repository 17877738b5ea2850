// Stand-in for the host program's communication proxy: told when nodes come and go.
package com.ti.et.education.commproxy;

public interface INodeConnectionListener
{
	void nodeConnected(INodeID eNode);

	void nodeDisconnected(INodeID eNode);

	void unsupportedNodeConnected(IUnsupportedNodeID eNode);

	void unsupportedNodeDisconnected(IUnsupportedNodeID eNode);
}
