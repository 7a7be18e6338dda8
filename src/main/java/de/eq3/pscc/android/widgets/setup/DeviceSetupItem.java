package de.eq3.pscc.android.widgets.setup;

import de.eq3.pscc.android.data.model.Device;

/**
 * A setup entry for one channel of a device. channelIndex is the channel's position in the
 * device's functional channel list; finishSetup uses it to pick the channel and stores it with the
 * channel name and id.
 */
public class DeviceSetupItem
	extends
	SetupItem<Device>
{
	/**
	 * Fixed at construction; the item always refers to the same channel.
	 */
	private final int channelIndex;
	private final String channelName;
	private final String channelId;
	
	
	/**
	 * Constructor instantiating a DeviceSetupItem with label, id, content and
	 * channel data.
	 * 
	 * @param label
	 *            {@link String} to be displayed as item text.
	 * @param id
	 *            a unique id identifying the item.
	 * @param item
	 *            the {@link Device} associated to this DeviceSetupItem.
	 * @param channelIndex
	 *            index of the selected channel of the device.
	 * @param channelName
	 *            name of the selected channel.
	 * @param channelId
	 *            id of the selected channel.
	 */
	DeviceSetupItem( String label, String id, Device item, int channelIndex, String channelName, String channelId )
	{
		super( label, id, item );
		this.channelIndex = channelIndex;
		this.channelName = channelName;
		this.channelId = channelId;
	}
	
	
	public int getChannelIndex()
	{
		return channelIndex;
	}
	
	
	public String getChannelId() {
		return channelId;
	}
	
	
	public String getChannelName()
	{
		return channelName;
	}
	
	
	
}
