// Stand-in for the host program's communication proxy: a node that the host does not support.
package com.ti.et.education.commproxy;

public interface IUnsupportedNodeID extends INodeID
{
	boolean isWireless();
}
