// Stand-in for the host program's communication proxy.
package com.ti.et.education.commproxy;

import java.util.List;

public interface ICommProxy
{
	void addNodeConnectionListener(INodeConnectionListener listener);

	void removeNodeConnectionListener(INodeConnectionListener listener);

	List<IUnsupportedNodeID> getUnsupportedConnectedNodes();
}
