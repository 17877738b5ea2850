/*
 * Tests that removing a selection with group markers mixed in deletes only the device and also
 * drops its address from BridgeLinkJNI's device list.
 */
package com.ti.eps.networkmanager.businesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ti.et.bridgelink.BridgeLinkJNI;

import java.util.Arrays;

import org.junit.Test;

/**
 * Rules of the device list.
 */
public class DataModelTest
{
	@Test
	public void removeSkipsGroupRowsAndUnregistersDevices()
	{
		// BridgeLinkJNI is connected and knows the device first, so the assertion can show that
		// removal unregisters it.
		BridgeLinkJNI.setConnected(true);
		BridgeLinkJNI.send(BridgeLinkJNI.ADD_DEVICE, "0D:00:00:00:00:01", "cradle");
		DataModel model = new DataModel();
		DeviceInfo device = new DeviceInfo(1, "0D:00:00:00:00:01", "x", "cradle", false);
		model.setDevices(Arrays.asList(device));

		// The Integers stand for group rows, as in the tree table's selection.
		model.removeNodes(new Object[] {Integer.valueOf(0), device, Integer.valueOf(1)});

		assertEquals(0, model.getCradles().length);
		assertFalse(Arrays.asList(BridgeLinkJNI.send(BridgeLinkJNI.GET_DEVICES)).contains("0D:00:00:00:00:01"));
	}
}
