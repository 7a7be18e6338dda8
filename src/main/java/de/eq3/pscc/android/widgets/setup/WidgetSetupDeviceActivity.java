/*
 * Drives a widget setup for one device channel in up to three steps: installation (listed only
 * when the session knows several), then room, then channel. Taps in the expandable list go to
 * onItemSelected, which marks the choice in the adapter and writes it into the shared setup model.
 * Model events arrive in handleStateChange, which loads the next level through the controller and
 * refreshes or expands the matching section. Section positions shift by one depending on whether
 * the installation section exists, so the index helpers, the title order in onCreate and the
 * section map must agree. finishSetup maps the chosen channel to a widget type, persists it,
 * renders the widget once and returns the widget id to the host.
 */
package de.eq3.pscc.android.widgets.setup;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetPersistence;
import de.eq3.pscc.android.widgets.persistence.WidgetType;
import de.eq3.pscc.android.widgets.provider.DoorlockProviderHandler;
import de.eq3.pscc.android.widgets.provider.ShadingProviderHandler;
import de.eq3.pscc.android.widgets.provider.SwitchingProviderHandler;
import de.eq3.pscc.android.widgets.setup.SetupDataManager.SetupCallback;
import de.eq3.pscc.android.widgets.setup.SetupModel.SetupEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

/**
 * A {@link BaseWidgetSetupActivity} for creating a widget for a single device
 * channel.
 * <p>
 * Supported are switch, dimmer, shading and door lock channels.
 * <p>
 * The user selects an installation (if there are several), a room and then the
 * channel the widget should be configured for.
 */
@OfflineBarExempt
public class WidgetSetupDeviceActivity
	extends BaseWidgetSetupActivity<DeviceSetupItem>
{
	/**
	 * Title of the channel section and its key in the section map; set in onCreate from resources.
	 */
	private String deviceLabel;
	/**
	 * Title of the room section and its key in the section map; set in onCreate from resources.
	 */
	private String roomLabel;

	/**
	 * Compute the index of the section listing the devices / channels.
	 * 
	 * @return the section index, following the room section
	 */
	private int deviceSectionIndex()
	{
		// With several installations the channel list is section 2 (installation 0, room 1);
		// otherwise it is section 1, after the room section at 0.
		int index = hasMultipleInstallations() ? 0 : -1;
		return index += 2;
	}

	/**
	 * Compute the index of the section listing the rooms (meta groups).
	 * 
	 * @return the section index, following the installation section if shown
	 */
	private int metaGroupSectionIndex()
	{
		// Yields 1 when the installation section is present and 0 when it is not, so the room
		// section always directly follows the optional installation section.
		int index = hasMultipleInstallations() ? 0 : -1;
		return ++index;
	}

	/**
	 * Maps a channel to its widget layout kind and returns null for a null channel or one that no
	 * check accepts, which finishSetup treats as a cancelled setup. The checks run in order, so a
	 * channel passing several tests gets the first match, e.g. the dimmer check is tried before
	 * the switch check.
	 */
	private WidgetType widgetTypeFor( FunctionalChannel channel )
	{
		if ( channel == null )
		{
			return null;
		}

		WidgetType widgetViewConfig = null;

		if ( SetupDataManager.isDimmerChannel( channel ) )
		{
			widgetViewConfig = WidgetType.SINGLE_DIMMING_CHANNEL;
		}
		else if ( SetupDataManager.isSwitchChannel( channel ) )
		{
			widgetViewConfig = WidgetType.SINGLE_SWITCHING_CHANNEL;
		}
		else if ( channel
			.getFunctionalChannelType() == ChannelType.DOOR_LOCK_CHANNEL )
		{
			widgetViewConfig = WidgetType.DOOR_LOCK_CHANNEL;
		}
		else if ( SetupDataManager.isShutterChannel( channel ) )
		{
			widgetViewConfig = WidgetType.SINGLE_SHUTTER_CHANNEL;
		}
		else if ( SetupDataManager.isPrimaryShadingChannel( channel ) )
		{
			widgetViewConfig = WidgetType.SINGLE_PRIMARY_SHADING_CHANNEL;
		}

		return widgetViewConfig;
	}

	/**
	 * Builds the section map keyed by the same labels used as section titles: installations (only
	 * with several), rooms from the model's meta groups, then the model's channel items. Each
	 * entry wraps the model object in a LabeledItem so onItemSelected can recover it by type.
	 */
	@Override
	protected HashMap<String, List<LabeledItem>> buildSections()
	{
		HashMap<String, List<LabeledItem>> sections = new HashMap<String, List<LabeledItem>>();

		if ( hasMultipleInstallations() )
		{
			sections.put( installationLabel, buildInstallationItems() );
		}

		List<LabeledItem> roomItems = new LinkedList<>();
		List<MetaGroup> metaGroups = controller.getModel().getMetaGroups();

		for ( Iterator<MetaGroup> roomIterator = metaGroups
			.iterator(); roomIterator.hasNext(); )
		{
			MetaGroup group = roomIterator.next();
			roomItems.add( new LabeledItem( group, group.getLabel() ) );
		}

		// Room and channel lists are put even when empty, so those sections always have an entry
		// in the map.
		sections.put( roomLabel, roomItems );

		List<LabeledItem> deviceItems = new LinkedList<>();
		List<DeviceSetupItem> items = controller.getModel().getItems();

		for ( Iterator<DeviceSetupItem> deviceIterator = items
			.iterator(); deviceIterator.hasNext(); )
		{
			DeviceSetupItem device = deviceIterator.next();
			deviceItems.add( new LabeledItem( device, device.getLabel() ) );
		}

		sections.put( deviceLabel, deviceItems );

		return sections;
	}

	@Override
	protected List<String> getSectionTitles()
	{
		return sectionTitles;
	}

	/**
	 * Reacts to setup model events forwarded by update; any argument that is not a SetupEvent is
	 * ignored. Each handled event starts the next step: installation list, installation chosen,
	 * rooms available, room chosen, items available.
	 */
	@Override
	protected void handleStateChange( Observable observable, Object arg )
	{
		if ( !( arg instanceof SetupEvent ) )
		{
			return;
		}

		final SetupEvent event = (SetupEvent) arg;

		switch ( event )
		{
			case AVAILABLE_INSTALLATIONS :
			{
				waitLayout.setVisibility( View.GONE );
				contentLayout.setVisibility( View.VISIBLE );

				// With a single installation there is nothing to choose, so the first entry is
				// selected directly instead of waiting for a tap.
				if ( !hasMultipleInstallations() )
				{
					List<AccessPoint> availableInstallations = controller.getModel()
						.getAvailableInstallations();

					if ( availableInstallations != null
						&& availableInstallations.size() > 0 )
					{
						controller.getModel()
							.selectInstallation( availableInstallations.get( 0 )
								.getSgtin() );
					}
				}
				break;
			}
			case SELECTED_INSTALLATION :
			{
				final String installationId = controller.getModel()
					.getInstallationId();

				// A null id means no installation is selected, so nothing is loaded.
				if ( installationId != null )
				{
					// The wait view replaces the list and the finish button is hidden while the
					// chosen installation's cache is prepared.
					contentLayout.setVisibility( View.GONE );
					waitLayout.setVisibility( View.VISIBLE );
					finishButton.setVisibility( View.GONE );

					controller.ensureCache( installationId,
						new SetupCallback()
					{
						@Override
						public void onSuccess()
						{
							waitLayout.setVisibility( View.GONE );
							contentLayout.setVisibility( View.VISIBLE );
							// Progress after the installation step: 33 of 100 when the user chose
							// among several installations, 0 when there was only one.
							progressBar.setProgress(
								hasMultipleInstallations() ? 33 : 0 );

							int metaGroupIndex = metaGroupSectionIndex();
							int deviceIndex = deviceSectionIndex();

							// Removes the room and channel marks in the adapter, since they
							// belonged to the previously selected installation; the keys are
							// section positions.
							listAdapter.getSelectedChildren()
								.remove( Integer.valueOf( metaGroupIndex ) );
							listAdapter.getSelectedChildren()
								.remove( Integer.valueOf( deviceIndex ) );

							// Room loading starts only after the cache call reports success.
							controller.loadMetaGroups( installationId );
						}

						@Override
						public void onError()
						{
							waitLayout.setVisibility( View.GONE );
							contentLayout.setVisibility( View.VISIBLE );
							// On failure the list returns but no rooms are requested and progress
							// resets to 0.
							progressBar.setProgress( 0 );
						}
					} );
				}

				break;
			}
			case AVAILABLE_METAGROUPS :
			{
				// Rebuilds the sections with the new rooms, then opens the room section for the
				// next choice.
				refreshSections();
				expandableList.expandGroup( metaGroupSectionIndex() );
				break;
			}
			case SELECTED_META_GROUP :
			{
				String installationId = controller.getModel().getInstallationId();
				String metaGroupId = controller.getModel().getMetaGroupId();

				// A new room invalidates any channel picked earlier, so the channel section's mark
				// is removed before its items reload.
				listAdapter.getSelectedChildren().remove(
					Integer.valueOf( deviceSectionIndex() ) );

				// Room step progress: 66 with three steps (installation, room, channel), 50 with
				// two (room, channel).
				progressBar.setProgress( hasMultipleInstallations() ? 66 : 50 );

				selectMetaGroup( installationId, metaGroupId );

				break;
			}

			case ITEMS :
			{
				// Opens the channel section and then refills the sections with the loaded items.
				expandableList.expandGroup( deviceSectionIndex() );
				refreshSections();
				break;
			}

			default :
			{
				break;
			}
		}
	}

	/**
	 * Handles a tap in any section: marks the child as selected in the adapter, then acts by
	 * section position. installationIndex is -1 when that section is absent, so it never matches a
	 * real position; the three positions differ, so at most one branch applies per tap.
	 */
	@SuppressWarnings( "unchecked" )
	@Override
	protected void onItemSelected( int groupPosition, int childPosition )
	{
		// Keyed by section position, so a new tap in the same section replaces the earlier mark
		// there.
		listAdapter.getSelectedChildren().put( groupPosition, childPosition );
		listAdapter.notifyDataSetChanged();

		int installationIndex = hasMultipleInstallations() ? 0 : -1;
		int metaGroupIndex = metaGroupSectionIndex();
		int deviceIndex = deviceSectionIndex();

		if ( groupPosition == installationIndex )
		{
			Object it = listAdapter.getChild( groupPosition, childPosition );

			if ( it instanceof LabeledItem )
			{
				LabeledItem item = (LabeledItem) it;

				// Children that do not wrap an AccessPoint are only marked in the adapter and do
				// not change the model.
				if ( item.getItem() instanceof AccessPoint )
				{
					AccessPoint accessPoint = (AccessPoint) item.getItem();

					controller.getModel()
						.selectInstallation( accessPoint.getSgtin() );

					// Closes the installation list and the channel list, whose content belonged to
					// the previous installation.
					expandableList.collapseGroup( installationIndex );
					expandableList.collapseGroup( deviceIndex );

				}

			}
		}

		if ( groupPosition == metaGroupIndex )
		{
			Object it = listAdapter.getChild( groupPosition, childPosition );

			if ( it instanceof LabeledItem )
			{

				LabeledItem item = (LabeledItem) it;

				if ( item.getItem() instanceof MetaGroup )
				{

					MetaGroup room = (MetaGroup) item.getItem();

					controller.getModel().selectMetaGroup( room.getId() );

					// Picking a room closes the room list and, when it is shown, the installation
					// list.
					expandableList.collapseGroup( metaGroupIndex );

					// Guards against -1, which is no valid group position.
					if ( installationIndex >= 0 )
					{
						expandableList.collapseGroup( installationIndex );
					}

				}

			}
		}

		if ( groupPosition == deviceIndex )
		{
			Object it = listAdapter.getChild( groupPosition, childPosition );

			if ( it instanceof LabeledItem )
			{
				LabeledItem item = (LabeledItem) it;

				if ( item.getItem() instanceof DeviceSetupItem )
				{
					DeviceSetupItem deviceSetupItem = (DeviceSetupItem) item.getItem();

					// Choosing a channel is the last step: the finish button appears and progress
					// reaches 100.
					finishButton.setVisibility( View.VISIBLE );

					controller.getModel().setSelectedItem( deviceSetupItem );

					expandableList.collapseGroup( deviceIndex );
					progressBar.setProgress( 100 );
				}

			}
		}
	}

	/**
	 * Turns the selected channel into a persisted device widget and renders it once. A missing
	 * selection, or a channel that widgetTypeFor maps to no type, cancels the setup through
	 * finishWithResult(false).
	 */
	@Override
	void finishSetup()
	{
		DeviceSetupItem selectedItem = controller.getModel()
			.getSelectedItem();

		if ( selectedItem == null )
		{
			finishWithResult( false );
			return;
		}

		// The channel is looked up on the device by the index stored in the setup item.
		Device selectedDevice = (Device) selectedItem.getItem();

		WidgetType widgetViewConfig = widgetTypeFor(
			selectedDevice.getFunctionalChannels().get(
				selectedItem.getChannelIndex() ) );

		if ( widgetViewConfig == null )
		{
			finishWithResult( false );
			return;
		}
		
		// persist user-selected data
		DeviceWidgetItem item = new DeviceWidgetItem(
			appWidgetId,
			controller.getModel().getInstallationId(),
			getSelectedLabel(),
			selectedItem.getId(),
			selectedItem.getLabel(),
			widgetViewConfig,
			selectedItem.getChannelIndex(),
			selectedItem.getChannelName(),
			selectedItem.getChannelId() );
		
		// The record holds the widget id, installation id and label, device id and label, widget
		// type and the channel's index, name and id; it is stored before the first render and
		// before the result reaches the host.
		WidgetPersistence.addOrUpdateWidgetPersistenceItem( this, item );

		// render the widget once right away
		final AppWidgetManager manager = AppWidgetManager
			.getInstance( this );

		// Minimum size in dp reported by the host for this widget; Bundle.getInt returns 0 when a
		// key is missing.
		Bundle options = manager.getAppWidgetOptions( appWidgetId );
		final int widthMinDp = options
			.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH );
		final int heightMinDp = options
			.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT );

		RemoteViews views = null;

		// widgetTypeFor returns only the five types handled here; switching and dimming share one
		// handler, as do shutter and primary shading.
		switch ( widgetViewConfig )
		{
			case SINGLE_SWITCHING_CHANNEL :
			case SINGLE_DIMMING_CHANNEL :
			{
				views = SwitchingProviderHandler.initialSetupUpdate( this,
					item, appWidgetId, widthMinDp, heightMinDp );
				break;
			}

			case DOOR_LOCK_CHANNEL :
			{
				views = DoorlockProviderHandler.initialSetupUpdate( this,
					item, appWidgetId, widthMinDp, heightMinDp );
				break;
			}
			
			case SINGLE_SHUTTER_CHANNEL :
			case SINGLE_PRIMARY_SHADING_CHANNEL :
			{
				views = ShadingProviderHandler.initialSetupUpdate( this,
					item, appWidgetId, widthMinDp, heightMinDp );
				break;
			}
			default :
			{
				break;
			}
		}

		// Pushes the first rendering directly, then reports RESULT_OK with the widget id.
		manager.updateAppWidget( appWidgetId, views );

		finishWithResult( true );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		deviceLabel = getString( R.string.device );
		roomLabel = getString( R.string.room );

		// Titles are appended in the order the index helpers assume: installation (only with
		// several), room, device; with two installations that gives positions 0, 1 and 2, with one
		// installation positions 0 and 1.
		if ( hasMultipleInstallations() )
		{
			sectionTitles.add( getString( R.string.installation ) );
		}

		sectionTitles.add( roomLabel );
		sectionTitles.add( deviceLabel );

		populateInstallations( false );

		( (TextView) findViewById( R.id.textViewDescription ) )
			.setText( R.string.widget_setup_device_description );

		listAdapter.setEmptyText( R.string.widget_setup_no_groups );
	}

	protected void selectMetaGroup( final String installationId,
		final String metaGroupId )
	{
		// Requests the channel items of the chosen room within the chosen installation from the
		// controller.
		controller.loadChannelItems( installationId, metaGroupId );
	}

}
