// Stand-in for the host program's communication proxy: the id of a connected node.
package com.ti.et.education.commproxy;

public interface INodeID
{
}
