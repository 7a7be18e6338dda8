/*
 * Holds one group of functional channels of a device for a list UI. Index, device and channel set
 * are fixed at construction. Name, title, subtitle and the enabled, checked and expanded flags are
 * mutable display state, changed through the setters.
 */
package de.eq3.pscc.android.helper;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.Set;

public class ChannelGroupInfo
{


	private final int index;
	private final Device device;
	/**
	 * Stored as passed in; getChannels returns this same set.
	 */
	private final Set<FunctionalChannel> channels;

    /**
     * Stay null until set; the constructors only assign some of them.
     */
    private String name, title, subtitle;
    /**
     * New groups start enabled, unchecked and collapsed.
     */
    private boolean enabled = true, checked = false, expanded = false;

	/**
	 * Leaves name null; title and subtitle start empty.
	 */
	public ChannelGroupInfo( final int index, final Device device,
		final Set<FunctionalChannel> channels )
	{
		this.index = index;
		this.device = device;
		this.channels = channels;

        title = "";
        subtitle = "";
	}

    /**
     * Sets name and title from the arguments; subtitle starts empty.
     */
    public ChannelGroupInfo(final int index, final Device device, final Set<FunctionalChannel> channels, final String name, final String title ) {
        this.index = index;
        this.device = device;
        this.channels = channels;

        this.name = name;
        this.title = title;
        this.subtitle = "";
    }

	/**
	 * @return the channels
	 */
	public Set<FunctionalChannel> getChannels()
	{
		return channels;
	}

	/**
	 * @return the device
	 */
	public Device getDevice()
	{
		return device;
	}

	/**
	 * @return the index
	 */
	public int getIndex()
	{
		return index;
	}

    public String getName() {
        return name;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }


    public boolean isChecked() {
        return checked;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }


    public void setName( final String name )
    {
        this.name = name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked( final boolean checked )
    {
        this.checked = checked;
    }

}
