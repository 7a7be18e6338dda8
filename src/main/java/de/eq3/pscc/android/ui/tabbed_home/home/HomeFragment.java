/*
 * Drives the home tab. It draws the chosen background, shows either the room list or the room
 * cards as child fragments, and fades a message panel in and out. It listens on the default
 * EventBus only between onStart and onStop. A HomeLoader started in onStart posts a
 * HomeMessagePlaceholder and a HomeLoadedEvent for each home it delivers. The first of these comes
 * back to this fragment's own subscriber, which refreshes the message panel. Layout events from
 * elsewhere switch between list and cards through applyLayout.
 */
package de.eq3.pscc.android.ui.tabbed_home.home;

import androidx.loader.app.LoaderManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.home.HomeLayoutType;
import de.eq3.pscc.android.ui.settings.homescreen.BackgroundResources;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.HomeInfoButtonsFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.HomeMessage;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.HomeMessageFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.HomeMessagePlaceholder;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.MessageActionEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.MessageDismissEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomListViewItemFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomsCardFragment;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment
	extends HMIPBaseFragment<TabbedHomeActivity>
{
	private static final String TAG = HomeFragment.class.getName(  );

	ImageView backgroundImage;

	/**
	 * True shows the list fragment and false the cards. Set from settings at creation and changed
	 * by the layout events.
	 */
	private boolean listLayout;
	/**
	 * Tracks whether the panel is shown or fading in, so repeated show or hide calls return early
	 * instead of restarting the animations.
	 */
	private boolean messageShown;
	/**
	 * Random loader id picked in each onStart and destroyed in onStop.
	 */
	private int requestId;
	private ViewGroup messageContainer;
	private HomeMessageFragment messageFragment;
	private RoomsCardFragment roomsCardFragment;
	private RoomListViewItemFragment roomListFragment;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflateLayout( R.layout.fragment_home, inflater, container );

		backgroundImage = (ImageView) view.findViewById( R.id.background );

		AppSettings settings = getHostActivity(  ).getSession();

		List<Integer> backgrounds = BackgroundResources.getBackgroundResIds(  );
		int backgroundIndex = settings.getHomeScreenBackground(  );
		// Same rule as the groups tab: the getHomeScreenBackground value indexes the background list and must
		// be within its range.
		backgroundImage.setImageDrawable( getResources(  ).getDrawable( backgrounds.get( backgroundIndex ) ) );

		// Must be set before bindChildFragments, whose applyLayout reads it.
		listLayout = isListLayout( settings );

		// The panel starts GONE until showMessage makes it visible.
		bindMessageContainer( view );
		bindChildFragments( getChildFragmentManager(  ) );

		return view;
	}


	@Subscribe( threadMode = ThreadMode.MAIN )
	public void onIncomingMessageEvent( HomeMessagePlaceholder event )
	{
		// Each delivered home first hides a shown system message panel. The panel comes back only
		// if the message fragment still has notifications, after its pager is rebuilt.
		hideMessage( HomeMessage.HomeMessageType.SYSTEM_MESSAGE );

		if ( messageFragment.hasNotifications() )
		{
			messageFragment.setupViewPager();
			showMessage(  );
		}
	}

	private void hideMessage( HomeMessage.HomeMessageType type )
	{
		if ( !messageShown )
		{
			return;
		}

		messageShown = false;

		// Marks the given type seen before fading out.
		messageFragment.markNotificationSeen( type );
		// Fades to transparent over 300 ms and sets GONE only when the fade ends, so the panel
		// stays laid out during the animation.
		messageContainer.animate(  ).alpha( 0 ).setDuration( 300 ).setListener( new AnimatorListenerAdapter(  )
		{
			@Override
			public void onAnimationEnd( Animator animation )
			{
				super.onAnimationEnd( animation );
				messageContainer.setVisibility( View.GONE );
			}
		} ).start(  );
	}

	private void showMessage()
	{
		if ( messageShown )
		{
			return;
		}

		messageShown = true;

		// Becomes VISIBLE as the fade-in starts, so the 300 ms fade to alpha 1 can be seen.
		messageContainer.animate(  ).alpha( 1 ).setDuration( 300 ).setListener( new AnimatorListenerAdapter(  )
		{
			@Override
			public void onAnimationStart( Animator animation )
			{
				super.onAnimationStart( animation );
				messageContainer.setVisibility( View.VISIBLE );
			}
		} ).start(  );
	}

	@Subscribe( threadMode = ThreadMode.MAIN )
	public void onLayoutSwitchToogle( HomeFragmentSupport.LayoutSwitchToggleEvent event )
	{
		// The event's flag is taken directly as the layout choice: true gives the list.
		listLayout = event.visible;
		applyLayout( getChildFragmentManager(  ) );
	}

	@Subscribe( threadMode = ThreadMode.MAIN )
	public void onLayoutSwitchVisibilityChanged( HomeFragmentSupport.LayoutSwitchVisibilityEvent event )
	{
		// A visible layout switch forces cards. When the switch is hidden, the saved home screen
		// style decides again.
		if ( event.visible )
		{
			listLayout = false;
		}
		else
		{
			listLayout = isListLayout( getHostActivity(  ).getSession() );
		}

		applyLayout( getChildFragmentManager(  ) );
	}

	private void bindMessageContainer( View view )
	{
		messageContainer = view.findViewById( R.id.tabbed_home_home_message_fragment_container );
		messageContainer.setVisibility( View.GONE );
	}


	private void bindChildFragments( FragmentManager fm )
	{
		// All four children are looked up by id in the child fragment manager, so the layout must
		// declare them.
		HomeInfoButtonsFragment infoButtonsFragment = (HomeInfoButtonsFragment) fm.findFragmentById( R.id.tabbed_home_home_info_buttons_fragment );
		messageFragment = (HomeMessageFragment) fm.findFragmentById( R.id.tabbed_home_home_message_fragment );
		roomsCardFragment = (RoomsCardFragment) fm.findFragmentById( R.id.tabbed_home_rooms_fragment );
		roomListFragment = (RoomListViewItemFragment) fm.findFragmentById( R.id.tabbed_home_list_view_rooms_fragment );
		applyLayout( fm );
	}

	/**
	 * Shows exactly one of the two room fragments, as listLayout says, and commits the change.
	 */
	private void applyLayout( FragmentManager fm )
	{
		FragmentTransaction transaction = fm.beginTransaction(  );

		if ( listLayout )
		{
			transaction.show( roomListFragment );
			transaction.hide( roomsCardFragment );
		}
		else
		{
			transaction.hide( roomListFragment );
			transaction.show( roomsCardFragment );
		}

		transaction.commit(  );

		messageFragment = (HomeMessageFragment) fm.findFragmentById( R.id.tabbed_home_home_message_fragment );
	}

	private boolean isListLayout( AppSettings settings )
	{
		// Only LIST_V2 gives the list layout. Every other value from getHomeScreenStyle gives cards.
		return HomeLayoutType.fromValue( settings.getHomeScreenStyle(  ) ) == HomeLayoutType.LIST_V2;
	}

	@Subscribe( threadMode = ThreadMode.MAIN )
	public void onMessageAcknowledgedEvent( MessageDismissEvent event )
	{
		hideMessage( event.type );
		// After hiding, a home change with SELF origin is signalled through the cache's
		// dispatcher.
		getCache().getDispatcher().notifyHomeChanged( Origin.SELF );
	}

	@Subscribe( threadMode = ThreadMode.MAIN )
	public void onMessageItemClickedEvent( MessageActionEvent event )
	{
		messageFragment.handleNotificationClick( event.type );
	}

	@Override
	public void onStart()
	{
		super.onStart(  );

		// Registered before the loader starts, so the events posted from its deliver reach this
		// fragment's subscribers.
		EventBus.getDefault(  ).register( this );

		requestId = new Random().nextInt(  );

		HomeLoader loader = new HomeLoader( getContext() ) {
			@Override
			public void deliver( Home obj, Origin origin )
			{
				String tag = TAG;
				EventBus.getDefault(  ).post( new HomeMessagePlaceholder(  ) );
				EventBus.getDefault(  ).post( new HomeFragmentSupport.HomeLoadedEvent( obj ) );
			}
		};

		LoaderManager.getInstance( this )
				.initLoader(
						requestId,
						null,
						loader
				);
	}

	@Override
	public void onStop()
	{
		// Undoes what onStart set up: the EventBus registration and the loader with this start's
		// id.
		EventBus.getDefault(  ).unregister( this );
		LoaderManager.getInstance( this ).destroyLoader( requestId );
		super.onStop();
	}

	public boolean isRoomsCardExpanded(  )
	{
		// False when the card fragment was not found; otherwise its placeholder visibility
		// decides.
		return roomsCardFragment != null && roomsCardFragment.isPlaceholderVisible(  );
	}
}
