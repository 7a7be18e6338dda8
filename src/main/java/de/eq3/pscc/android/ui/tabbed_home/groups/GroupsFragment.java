/*
 * Lists the home's light, shading and garage door groups as one sorted list and sends group
 * commands when the user acts on a row. A HomeLoader started in onCreateView and onResume, which
 * reads the cache directly, both feed a Home into showGroups. showGroups collects group ids from
 * the functional homes, resolves them through the cache, filters them by visibility, sorts them
 * and hands the result to the adapter. Row actions reach the GroupActionListener built in
 * onCreateView, which turns each one into a request for commandApi. onCreateView must run before
 * onResume, because it sets the settings, adapter and views that showGroups uses.
 */
package de.eq3.pscc.android.ui.tabbed_home.groups;

import androidx.loader.app.LoaderManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.access.SendDoorCommandRequest;
import de.eq3.pscc.android.api.dto.group.access.StartImpulseGroupRequest;
import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetSwitchState;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedGarageDoorGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.home.grouplist.GroupListAdapter;
import de.eq3.pscc.android.ui.room.DimLevelActivity;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlIntents;
import de.eq3.pscc.android.ui.settings.homescreen.BackgroundResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupsFragment extends HMIPBaseFragment
{
    RecyclerView groupList;

    /**
     * Shown when no group passes the filters or no home is known, hidden otherwise.
     */
    TextView emptyHint;

    private GroupListAdapter adapter;
    /**
     * Typed as GroupService but built in onCreateView as a GroupApiClient over the session
     * settings, the cache and the app's request queue.
     */
    private GroupService commandApi;
    private AppSettings settings;
    private HMIPApplication application;
    /**
     * Host activity captured once in onCreateView and used for the cache, the error listeners and
     * the intents.
     */
    private BaseHomeActivity activity;

    ImageView backgroundImage;

    /**
     * Rebuilt from the saved group ordering in onCreateView, onResume and every showGroups call,
     * so the latest settings decide the order.
     */
    private RoomGroupComparator comparator;

    /**
     * Empties the adapter and shows the hint; used when no home is available.
     */
    private void showEmpty()
    {
        adapter.setItems( new ArrayList<>( 0 ) );
        emptyHint.setVisibility( View.VISIBLE );
    }

    /**
     * Builds the visible group list from a home. Before sorting, switching groups come first, then
     * shutter groups, then garage door groups. A null home clears the list instead.
     */
    private void showGroups( Home home )
    {
        if ( home != null )
        {
            List<Group> groups = new LinkedList<>();
            // Switching and shutter groups are taken only when the light-and-shadow functional
            // home exists and is active.
            SwitchingHome switchingHome = HomeChannels.getFunctionalHome( home, FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class );
            if ( switchingHome != null && switchingHome.isActive() )
            {
                for ( String entry : switchingHome.getExtendedLinkedSwitchingGroups() )
                {
                    // An id the cache cannot resolve, or one that resolves to another group type,
                    // fails the instanceof check and is skipped.
                    Group group = activity.getCache().getGroup( entry );
                    if ( group instanceof ExtendedLinkedSwitchingGroup )
                    {
                        IFeatureGroupVisibility.GroupVisibility visibility = ( (ExtendedLinkedSwitchingGroup) group ).getGroupVisibility();
                        // Only VISIBLE switching groups are listed; any other visibility value
                        // leaves the group out.
                        if ( visibility == IFeatureGroupVisibility.GroupVisibility.VISIBLE )
                        {
                            groups.add( group );
                        }
                    }
                }
                for ( String entry : switchingHome.getExtendedLinkedShutterGroups() )
                {
                    Group group = activity.getCache().getGroup( entry );
                    if ( group instanceof ExtendedLinkedShutterGroup )
                    {
                        IFeatureGroupVisibility.GroupVisibility visibility = ( (ExtendedLinkedShutterGroup) group ).getGroupVisibility();
                        // Shutter groups follow the same rule: VISIBLE only.
                        if ( visibility == IFeatureGroupVisibility.GroupVisibility.VISIBLE )
                        {
                            groups.add( group );
                        }
                    }
                }
            }
            AccessControlHome accessControlHome = HomeChannels.getFunctionalHome( home, FunctionCategory.ACCESS_CONTROL, AccessControlHome.class );
            // Unlike the switching home, the access control home is not checked for being active.
            if ( accessControlHome != null )
            {
                for ( String entry : accessControlHome.getExtendedLinkedGarageDoorGroups() )
                {
                    Group group = getCache().getGroup( entry );
                    if ( group instanceof ExtendedLinkedGarageDoorGroup )
                    {
                        IFeatureGroupVisibility.GroupVisibility visibility = ( (ExtendedLinkedGarageDoorGroup) group ).getGroupVisibility();
                        // Garage door groups use a looser rule: every visibility except
                        // INVISIBLE_GROUP_AND_CONTROL is listed.
                        if ( visibility != IFeatureGroupVisibility.GroupVisibility.INVISIBLE_GROUP_AND_CONTROL )
                        {
                            groups.add( group );
                        }
                    }
                }
            }

            // apply user-defined ordering
            Map<String, RoomOrderingSettingEntry> userOrdering = settings.getLsGroupOrdering();
            // The new comparator is stored in the field as it is passed in. Collections.sort is
            // stable, so groups the comparator ranks equal keep the collection order built above.
            Collections.sort( groups, comparator = new RoomGroupComparator( userOrdering ) );

            adapter.setItems( groups );

            // With, for example, two listed groups the hint is GONE; with none it is VISIBLE.
            emptyHint.setVisibility( groups.size() > 0 ? View.GONE : View.VISIBLE );
        }
        else
        {
            showEmpty();
        }
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        View view = inflateLayout( R.layout.activity_light_and_shadow_groups_control_activity, inflater, container );
        groupList = (RecyclerView) view.findViewById( R.id.linkedswitchinggroupactivity_list );
        emptyHint = (TextView) view.findViewById( R.id.group_overview_activity_empty_hint );
        backgroundImage = (ImageView) view.findViewById( R.id.background );
        activity = getHostActivity();
        settings = activity.getSession();
        application = activity.getApp();

        List<Integer> backgrounds = BackgroundResources.getBackgroundResIds();
        // The value from getHomeScreenBackground is used as an index into the background list. A value outside
        // its range makes get throw IndexOutOfBoundsException.
        int backgroundIndex = settings.getHomeScreenBackground();
        backgroundImage.setImageDrawable( getResources().getDrawable( backgrounds.get( backgroundIndex ) ) );

        // Every listener method below sends through this client with an empty success callback, so
        // success is ignored and failures go to an ActivityErrorListener for the activity.
        commandApi = new GroupApiClient( settings, getCache(), application.getRequestQueue() );

        Map<String, RoomOrderingSettingEntry> userOrdering = settings.getLsGroupOrdering();
        comparator = new RoomGroupComparator( userOrdering );

        adapter = new GroupListAdapter( activity, null );
        adapter.setHomeRef( activity );
        // Declares that adapter changes do not resize the RecyclerView itself.
        groupList.setHasFixedSize( true );
        groupList.setLayoutManager( new LinearLayoutManager( activity ) );
        adapter.setListener( new GroupListAdapter.GroupActionListener()
        {
            @Override
            public void setShutterPosition( ExtendedLinkedShutterGroup extendedLinkedShutterGroup, double level )
            {
                // level is passed unchanged as the group's primary shading level.
                SetGroupPrimaryShadingLevel request = new SetGroupPrimaryShadingLevel( extendedLinkedShutterGroup.getId(), level );
                commandApi.setGroupPrimaryShadingLevel( request, aVoid -> {}, new ActivityErrorListener( activity ) );
            }

            @Override
            public void openDimLevel( ExtendedLinkedSwitchingGroup extendedLinkedSwitchingGroup )
            {
                // Opens the dim level screen for this group instead of sending a command.
                startActivity( DimLevelActivity.createExtendedGroupIntent( activity, extendedLinkedSwitchingGroup ) );
            }

            @Override
            public void stopShutter( ExtendedLinkedShutterGroup extendedLinkedShutterGroup )
            {
                if ( extendedLinkedShutterGroup.getId() == null || commandApi == null )
                {
                    // invalid group or service
                    return;
                }
                GroupStop request = new GroupStop( extendedLinkedShutterGroup.getId() );
                commandApi.stopGroup( request, aVoid -> {}, new ActivityErrorListener( activity ) );
            }

            @Override
            public void setSwitchState( ExtendedLinkedSwitchingGroup extendedLinkedSwitchingGroup, boolean on )
            {
                SetSwitchState request = new SetSwitchState( extendedLinkedSwitchingGroup.getId(), on );

                commandApi.setSwitchState( request, aVoid -> {}, new ActivityErrorListener( activity ) );
            }

            @Override
            public void impulseGarageDoor( ExtendedLinkedGarageDoorGroup extendedLinkedGarageDoorGroup )
            {
                // An impulse request carries only the group id, with no direction or target state.
                StartImpulseGroupRequest request = new StartImpulseGroupRequest( extendedLinkedGarageDoorGroup.getId() );
                commandApi.startImpulseGroup( request, aVoid -> {}, new ActivityErrorListener( activity ) );
            }

            @Override
            public void openShadingControl( ExtendedLinkedShutterGroup group )
            {
                // The intent is built from the application, not the activity.
                startActivity( ShadingControlIntents.createLinkedGroupIntent( application, group ) );
            }

            @Override
            public void setGarageDoorState( ExtendedLinkedGarageDoorGroup extendedLinkedGarageDoorGroup,
                                            IFeatureGarageDoorState.GarageDoorCommand command )
            {
                // The chosen GarageDoorCommand is sent as given, together with the group id.
                SendDoorCommandRequest request = new SendDoorCommandRequest( extendedLinkedGarageDoorGroup.getId(), command );
                commandApi.sendDoorCommand( request, aVoid -> {}, new ActivityErrorListener( activity ) );
            }
        } );
        groupList.setAdapter( adapter );


        // Loader id 0 in this fragment's LoaderManager. Every delivered home, whatever its origin,
        // rebuilds the list through showGroups.
        LoaderManager.getInstance( this ).initLoader( 0, null, new HomeLoader( activity )
        {
            @Override
            public void deliver( Home home, Origin origin )
            {
                showGroups( home );
            }
        } );

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Map<String, RoomOrderingSettingEntry> userOrdering = settings.getLsGroupOrdering();
        comparator = new RoomGroupComparator( userOrdering );
        // Re-reads the ordering setting and redraws from the cached home, so a changed ordering is
        // applied on return without a new loader delivery.
        showGroups( getCache().getHome() );
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
