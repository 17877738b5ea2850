/*
 * Callback with no arguments; a listener reads the current devices itself.
 */
package com.ti.eps.networkmanager.businesslogic;

/**
 * Told, on the event dispatch thread, when the devices of the data model change.
 */
public interface DataModelListener
{
	void dataModelChanged();
}
