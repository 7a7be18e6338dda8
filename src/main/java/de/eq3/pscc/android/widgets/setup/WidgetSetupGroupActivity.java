/*
 * Drives a widget setup for one group in up to two steps: installation, listed only when the
 * session knows several, then one group. Taps go through onItemSelected into the shared setup
 * model, and model events reach handleStateChange, which prepares the installation's cache,
 * requests its groups through the controller and refreshes the list. The group section sits at
 * position 1 with an installation section and at 0 without one, and the titles added in onCreate
 * follow that order. finishSetup maps the chosen group to a switching or shading widget type,
 * persists it, renders the widget once and returns the widget id to the host.
 */
package de.eq3.pscc.android.widgets.setup;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.widgets.persistence.GroupWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetPersistence;
import de.eq3.pscc.android.widgets.persistence.WidgetType;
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
 * A {@link BaseWidgetSetupActivity} for creating a widget for a switching or
 * shading group.
 * <p>
 * The user selects an installation (if there are several) and then one group
 * from the list.
 */
@OfflineBarExempt
public class WidgetSetupGroupActivity
	extends
	BaseWidgetSetupActivity<SetupItem<Group>>
{

	/**
	 * Title of the group section and its key in the section map; set in onCreate from resources.
	 */
	private String groupLabel;

	/**
	 * Returns SWITCHING_GROUP or SHADING_GROUP when the controller's checks accept the group, and
	 * null otherwise; the switching check runs first. A null result makes finishSetup cancel.
	 */
	private WidgetType widgetTypeFor( Group group )
	{
		if ( group == null )
		{
			return null;
		}

		WidgetType widgetViewConfig = null;

		if ( SetupDataManager.isExtendedLinkedSwitchingGroup( group ) )
		{
			widgetViewConfig = WidgetType.SWITCHING_GROUP;
		}
		else if ( SetupDataManager.isExtendedLinkedShutterGroup( group ) )
		{
			widgetViewConfig = WidgetType.SHADING_GROUP;
		}

		return widgetViewConfig;
	}

	/**
	 * Section map keyed by the title labels: installations only with several, then the model's
	 * group items. Each LabeledItem wraps the SetupItem itself, not the Group, which is why
	 * onItemSelected unwraps twice.
	 */
	@Override
	protected HashMap<String, List<LabeledItem>> buildSections()
	{
		HashMap<String, List<LabeledItem>> sections = new HashMap<String, List<LabeledItem>>();

		if ( hasMultipleInstallations() )
		{
			sections.put( installationLabel, buildInstallationItems() );
		}

		List<LabeledItem> groupItems = new LinkedList<>();

		for ( Iterator<SetupItem<Group>> groupIterator = controller
			.getModel()
			.getItems()
			.iterator(); groupIterator.hasNext(); )
		{
			SetupItem<Group> group = groupIterator.next();
			groupItems.add( new LabeledItem( group, group.getLabel() ) );
		}

		// Put even with no items, so the group section always has an entry in the map.
		sections.put( groupLabel, groupItems );

		return sections;
	}

	@Override
	protected List<String> getSectionTitles()
	{
		return sectionTitles;
	}

	/**
	 * Handles model events forwarded by update; arguments that are not a SetupEvent are ignored.
	 * Without a room step, only installation and item events are acted on.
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

				// A single installation is selected directly instead of waiting for the user to
				// pick it.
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

				// Without an installation id nothing is loaded.
				if ( installationId != null )
				{
					contentLayout.setVisibility( View.GONE );
					waitLayout.setVisibility( View.VISIBLE );
					// The finish button stays hidden until a group of the newly selected
					// installation is chosen.
					finishButton.setVisibility( View.GONE );

					controller.ensureCache( installationId,
						new SetupCallback()
					{
						@Override
						public void onSuccess()
						{
							waitLayout.setVisibility( View.GONE );
							contentLayout.setVisibility( View.VISIBLE );
							// Progress 50 with two steps (installation, group); 0 when only the
							// group step exists.
							progressBar.setProgress(
								hasMultipleInstallations() ? 50 : 0 );

							// Same position rule as onItemSelected: 1 after the installation
							// section, else 0. The section's old mark is cleared because it
							// belonged to the previous installation.
							int groupIndex = hasMultipleInstallations() ? 1 : 0;
							expandableList.expandGroup( groupIndex );
							listAdapter.getSelectedChildren()
								.remove( Integer.valueOf( groupIndex ) );
							// Passes no group id, so loading is requested for the installation
							// alone.
							selectGroup( installationId, null );
						}

						@Override
						public void onError()
						{
							waitLayout.setVisibility( View.GONE );
							contentLayout.setVisibility( View.VISIBLE );
							// On failure no groups are requested and progress resets to 0.
							progressBar.setProgress( 0 );
						}
					} );
				}

				break;
			}

			case ITEMS :
			{
				// Loaded groups appear by rebuilding the sections; the group section was already
				// expanded in onSuccess.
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
	 * Marks the tapped child in the adapter, then acts by section: installation taps select the
	 * installation, group taps select the group. With one installation, installationIndex is -1
	 * and groupIndex 0, so a tap in section 0 is handled as a group tap.
	 */
	@SuppressWarnings( "unchecked" )
	@Override
	protected void onItemSelected( int groupPosition, int childPosition )
	{
		listAdapter.getSelectedChildren().put( groupPosition, childPosition );
		listAdapter.notifyDataSetChanged();

		int installationIndex = hasMultipleInstallations() ? 0 : -1;
		int groupIndex = installationIndex + 1;

		if ( groupPosition == installationIndex )
		{
			Object it = listAdapter.getChild( groupPosition, childPosition );

			if ( it instanceof LabeledItem )
			{
				LabeledItem item = (LabeledItem) it;

				if ( item.getItem() instanceof AccessPoint )
				{
					AccessPoint accessPoint = (AccessPoint) item.getItem();

					controller.getModel()
						.selectInstallation( accessPoint.getSgtin() );

					expandableList.collapseGroup( installationIndex );

				}

			}
		}
		else if ( groupPosition == groupIndex )
		{
			Object it = listAdapter.getChild( groupPosition, childPosition );

			if ( it instanceof LabeledItem )
			{

				LabeledItem item = (LabeledItem) it;

				// The child must wrap a SetupItem whose payload is a Group; the unchecked cast
				// here is what the method's suppression covers.
				if ( item.getItem() instanceof SetupItem<?>
					&& ( (SetupItem<Group>) item.getItem() ).getItem() instanceof Group )
				{
					SetupItem<Group> group = (SetupItem<Group>) item.getItem();

					// Choosing a group completes the input: the finish button appears and progress
					// reaches 100.
					finishButton.setVisibility( View.VISIBLE );

					controller.getModel().setSelectedItem( group );

					expandableList.collapseGroup( groupIndex );
					progressBar.setProgress( 100 );
				}

			}
		}
	}

	/**
	 * Persists the chosen group as a widget and renders it once; no selection, or a group
	 * widgetTypeFor rejects, cancels through finishWithResult(false).
	 */
	@Override
	void finishSetup()
	{
		SetupItem<Group> selectedItem = controller.getModel()
			.getSelectedItem();

		if ( selectedItem == null )
		{
			finishWithResult( false );
			return;
		}

		Group selectedGroup = (Group) selectedItem.getItem();

		WidgetType widgetViewConfig = widgetTypeFor(
			selectedItem.getItem() );

		if ( widgetViewConfig == null )
		{
			finishWithResult( false );
			return;
		}

		// A null item label is stored as an empty string.
		String label = selectedItem.getLabel() != null ? selectedItem
			.getLabel() : "";

		// persist user-selected data

		GroupWidgetItem item = new GroupWidgetItem(
			appWidgetId,
			controller.getModel().getInstallationId(),
			getSelectedLabel(),
			selectedItem.getId(),
			label,
			widgetViewConfig );
		
		// Saved before the first render and before success is returned to the host.
		WidgetPersistence.addOrUpdateWidgetPersistenceItem( this, item );

		// render the widget once right away
		final AppWidgetManager manager = AppWidgetManager
			.getInstance( this );

		// Minimum dp size reported for this widget; keys that are missing read as 0.
		Bundle options = manager.getAppWidgetOptions( appWidgetId );
		final int widthMinDp = options
			.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH );
		final int heightMinDp = options
			.getInt( AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT );

		RemoteViews views = null;

		// Only the two types widgetTypeFor can return are handled, each by its own provider
		// handler.
		switch ( widgetViewConfig )
		{
			case SWITCHING_GROUP :
			{
				views = SwitchingProviderHandler.initialSetupUpdate( this,
					item, appWidgetId, widthMinDp, heightMinDp );
				break;
			}
			case SHADING_GROUP :
			{
				views = ShadingProviderHandler.initialSetupUpdate( this,
					item, widthMinDp, heightMinDp );
				break;
			}

			default :
			{
				break;
			}
		}

		// Pushes the first rendering, then returns RESULT_OK with the widget id.
		manager.updateAppWidget( appWidgetId, views );

		finishWithResult( true );
	}

	/**
	 * Requests the group items of the installation from the controller; groupId may be null, as in
	 * onSuccess.
	 */
	protected void selectGroup( String installationId, String groupId )
	{
		controller.loadGroupItems( installationId, groupId );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		groupLabel = getString( R.string.group );

		// Titles follow the positions used above: installation first only when several exist, then
		// the group section.
		if ( hasMultipleInstallations() )
		{
			sectionTitles.add( installationLabel );
		}

		sectionTitles.add( groupLabel );

		populateInstallations( true );

		( (TextView) findViewById( R.id.textViewDescription ) )
			.setText( R.string.widget_setup_group_description );

		listAdapter.setEmptyText( R.string.widget_setup_no_groups );
	}

}
