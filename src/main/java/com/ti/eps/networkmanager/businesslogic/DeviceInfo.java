/*
 * One entry of the AP's device list, built by CommunicationCommands.getDevices from five reply
 * fields; only the name can change after construction.
 */
package com.ti.eps.networkmanager.businesslogic;

/**
 * A device registered with the access point.
 */
public class DeviceInfo
{
	private final int id;
	private final String mac;
	private String name;
	private final String hwType;
	private final boolean connected;

	public DeviceInfo(int id, String mac, String name, String hwType, boolean connected)
	{
		this.id = id;
		this.mac = mac;
		this.name = name;
		this.hwType = hwType;
		this.connected = connected;
	}

	/** @return the device number the AP gave it */
	public int getId()
	{
		return id;
	}

	public String getMac()
	{
		return mac;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Package-private, so only businesslogic code changes the name; DataModel.renameNode does so
	 * after the AP accepted the new name.
	 */
	void setName(String name)
	{
		this.name = name;
	}

	/** @return "cradle" or "hub" */
	public String getHwType()
	{
		return hwType;
	}

	/** @return true when the device is connected */
	public boolean getStatus()
	{
		return connected;
	}
}
