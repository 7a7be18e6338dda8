package de.eq3.pscc.android.widgets.setup;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.widgets.WidgetRequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Base activity for the setup of a widget.
 * <p/>
 * The user walks through an expandable list of sections:
 * <p/>
 * <ul>
 * <li>selecting an installation from the list of available installations (only
 * shown if there are several)</li>
 * <li>selecting an item from the list of the requested type</li>
 * </ul>
 *
 * @param <ItemType> the type of items being referenced for selectable list
 * entries.
 */
@OfflineBarExempt
public abstract class BaseWidgetSetupActivity<ItemType extends SetupItem>
		extends BaseHomeActivity implements Observer {

	/**
	 * Static, so it is shared by every setup activity. Each onCreate sets it again before the
	 * sections are built.
	 */
	protected static String installationLabel;
	protected ViewGroup waitLayout;
	protected ViewGroup contentLayout;
	protected Button finishButton;
	protected SetupDataManager<ItemType> controller;
	protected SetupListAdapter listAdapter;
	protected ProgressBar progressBar;
	protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	protected WidgetRequestManager widgetHelper;
	protected ExpandableListView expandableList;
	/**
	 * Section titles in display order. A title's position is its group position in the list.
	 */
	protected final List<String> sectionTitles = new ArrayList<String>( 4 );

	/**
	 * Sets up the adapter and the listeners of the expandable list.
	 */
	private void initExpandableList() {

		listAdapter = new SetupListAdapter( this, getSectionTitles(),
				buildSections() );

		expandableList.setAdapter( listAdapter );

		expandableList.setOnGroupExpandListener( new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand( int groupPosition ) {
				// Expanding position 0 collapses position 1; expanding any other position
				// collapses 0. For example, expanding 2 collapses 0.
				final int oppositeIndex = groupPosition == 0 ? 1 : 0;
				expandableList.collapseGroup( oppositeIndex );
			}
		} );

		expandableList.setOnChildClickListener( new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick( ExpandableListView parent, View v,
										 int groupPosition, int childPosition, long id ) {
				onItemSelected( groupPosition, childPosition );
				// Returning false reports the click as not handled to the ExpandableListView.
				return false;
			}
		} );
	}

	private SetupDataManager<ItemType> getController() {
		return controller;
	}

	/**
	 * Called when the finish button is clicked.
	 */
	private void onFinishClicked( View view ) {
		finishSetup();
	}

	/**
	 * Called when the finish button is clicked while no installation is
	 * available.
	 */
	private void onCancelClicked( View view ) {
		finishWithResult( false );
	}

	abstract void finishSetup();

	/**
	 * The widget host keeps the widget only on RESULT_OK carrying EXTRA_APPWIDGET_ID;
	 * RESULT_CANCELED drops the placement.
	 */
	protected void finishWithResult( boolean success ) {

		if ( success ) {
			// Make sure we pass back the original appWidgetId
			final Intent resultValue = new Intent();
			resultValue.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId );
			setResult( RESULT_OK, resultValue );
		} else {
			setResult( RESULT_CANCELED );
		}

		finish();
	}

	protected String getSelectedLabel() {
		// Label of the selected installation, or "" when it is unknown or has no label.
		final AccessPoint accessPoint = getSession().getAccessPoints().get(
				controller.getModel().getInstallationId() );
		return accessPoint != null && accessPoint.getLabel() != null ? accessPoint
				.getLabel() : "";
	}

	protected List<LabeledItem> buildInstallationItems() {
		List<LabeledItem> installationItems = new LinkedList<LabeledItem>();

		List<AccessPoint> availableInstallations = controller.getModel()
				.getAvailableInstallations();

		// Sorts the model's list in place, so the model sees the new order too. AccessPoint must
		// be Comparable.
		Collections.sort( availableInstallations );

		for ( AccessPoint installation : availableInstallations ) {
			installationItems.add( new LabeledItem( installation, installation
					.getLabel() ) );
		}

		return installationItems;
	}

	/**
	 * @return true, if the user has access to multiple installations.
	 */
	protected boolean hasMultipleInstallations() {
		// Only more than one access point counts. A null map or a single entry means no
		// installation section is shown.
		return getSession().getAccessPoints() != null && getSession().getAccessPoints().size() > 1;
	}

	abstract protected void onItemSelected( int groupPosition, int itemPosition );

	/**
	 * Builds a collection of sections to be displayed by the
	 * ExpandableListView.
	 *
	 * @return a map. Each key in the map's key set represents the name of a
	 * corresponding section and maps to the selectable items for this
	 * section.
	 */
	abstract protected HashMap<String, List<LabeledItem>> buildSections();

	abstract protected List<String> getSectionTitles();

	/**
	 * Tries to read the active widget id from either a saved bundle instance
	 * provided by the Android system or the current intent bundle.
	 */
	void readWidgetId( Bundle savedInstanceState ) {
		Bundle bundle = savedInstanceState;

		if ( bundle == null ) {
			bundle = getIntent().getExtras();
		}

		if ( bundle != null ) {
			appWidgetId = bundle.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID );
		}

		// for redundancy, also try to read id from the intent calling the
		// activity
		if ( appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID ) {

			appWidgetId = getIntent().getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID );
		}

		return;
	}

	/**
	 * Sorts the available installations and collects their labels.
	 */
	void populateInstallations( boolean shrink ) {

		List<AccessPoint> availableInstallations = getController().getModel().getAvailableInstallations();

		// Sorts the model's list in place.
		Collections.sort( availableInstallations );

		List<String> labels = new ArrayList<String>();
		List<String> sgtins = new ArrayList<String>();
		for ( AccessPoint installation : availableInstallations ) {
			labels.add( installation.getLabel() );
		}
	}

	protected void refreshSections() {

		listAdapter.setChildren( buildSections() );

	}

	@Override
	public void onBackPressed() {
		finishWithResult( false );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		( (HMIPApplication) getApp() ).unregisterWatchdog();

		super.onCreate( savedInstanceState );
		// Set before initExpandableList, because subclasses use it as a section key in
		// buildSections.
		installationLabel = getString( R.string.installation );

		setContentView( R.layout.activity_widget_setup );

		widgetHelper = new WidgetRequestManager( this );
		controller = new SetupDataManager<ItemType>( this,
				widgetHelper );

		// Set the result to CANCELED. This will cause the widget host to
		// cancel out of the widget placement if the user presses the back
		// button.
		setResult( RESULT_CANCELED );

		readWidgetId( savedInstanceState );

		// Without a valid widget id there is nothing to configure.
		if ( appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID ) {
			finish();
		}

		// look up the layout views
		waitLayout = (ViewGroup) findViewById( R.id.waitForItProgressLayout );
		contentLayout = (ViewGroup) findViewById( R.id.contentLayout );

		finishButton = (Button) findViewById( R.id.finishButton );
		finishButton.setVisibility( View.GONE );
		finishButton
				.setOnClickListener( ( View view ) -> onFinishClicked( view ) );

		progressBar = (ProgressBar) findViewById( R.id.horizontalProgressBar );
		progressBar.setProgress( 0 );

		expandableList = (ExpandableListView) findViewById( R.id.expandableListView );

		// Registered before the installations are set on the model, so any event the model raises
		// from then on reaches handleStateChange.
		getController().getModel().addObserver( this );

		// installations known to the session
		Map<String, AccessPoint> allSessions = getSession().getAccessPoints();

		// sort available installations
		List<AccessPoint> allInstallations = new LinkedList<AccessPoint>(
				allSessions.values() );
		Collections.sort( allInstallations );

		getController().getModel().setAvailableInstallations( allInstallations );

		// With an empty access point map only the error text is shown, and the finish button is
		// rebound to cancel.
		boolean hasInstallations = allSessions.size() > 0;
		boolean hasSeveralInstallations = hasMultipleInstallations();

		if ( !hasInstallations ) {

			final TextView errorTextView = (TextView) findViewById( R.id.errorNoInstallationText );

			// no installation available, show only the error text
			waitLayout.setVisibility( View.GONE );
			contentLayout.setVisibility( View.GONE );
			errorTextView.setVisibility( View.VISIBLE );

			finishButton.setOnClickListener( ( View view ) -> onCancelClicked( view ) );
		}

		( (TextView) findViewById( R.id.textViewDescription ) )
				.setText( R.string.widget_setup_installation_description );

		initExpandableList();
	}

	@Override
	protected void onPause() {

		// Pending requests are dropped when the activity leaves the foreground.
		if ( widgetHelper != null ) {
			widgetHelper.cancelRequests();
		}

		( (HMIPApplication) getApp() ).registerWatchdog();

		super.onPause();

	}

	@Override
	public void update( Observable observable, Object data ) {
		// Every model event goes through handleStateChange; subclasses ignore data that is not a
		// SetupEvent.
		handleStateChange( observable, data );
	}

	abstract protected void handleStateChange( Observable observable, Object data );
}
