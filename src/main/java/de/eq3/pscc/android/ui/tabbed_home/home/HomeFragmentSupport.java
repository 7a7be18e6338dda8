/*
 * Holds the home tab's factory together with the enums and small value classes that its parts
 * exchange, mostly as EventBus posts, which the bus routes by class. Of these, HomeFragment posts
 * HomeLoadedEvent and subscribes to LayoutSwitchToggleEvent and LayoutSwitchVisibilityEvent. Most
 * event classes keep public final fields set once in the constructor. ModeUpdate, ModeRequest,
 * ModeRequestEvent, ClimateStateHolder and ClimateSettings instead have plain public fields that
 * can change after creation.
 */
package de.eq3.pscc.android.ui.tabbed_home.home;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class HomeFragmentSupport {

    /**
     * Returns a new HomeFragment with no arguments.
     */
    public static HomeFragment create()
    {
        return new HomeFragment();
    }

    public enum ShutterDirection {
        UP,
        DOWN
    }

    public static class ModeUpdate {
        public PresenceMode mode;

        public ModeUpdate( PresenceMode mode )
        {
            this.mode = mode;
        }
    }

    /**
     * Has the same fields as RoomSolutionChangedEvent; as separate classes, the two reach
     * different subscribers.
     */
    public static class RoomSolutionEvent {
        public final int position;
        public final UISolution solution;

        public RoomSolutionEvent( int position, UISolution solution )
        {
            this.position = position;
            this.solution = solution;
        }
    }

    public static class RoomSolutionChangedEvent {
        public final int position;
        public final UISolution solution;

        public RoomSolutionChangedEvent( int position, UISolution solution )
        {
            this.position = position;
            this.solution = solution;
        }
    }

    /**
     * Posted by HomeFragment's loader for each home it delivers.
     */
    public static class HomeLoadedEvent {
        public final Home home;

        public HomeLoadedEvent( Home home )
        {
            this.home = home;
        }
    }

    public static class LayoutSwitchToggleEvent {
        /**
         * Package-private and read by HomeFragment in this package, where true selects the list
         * layout.
         */
        final boolean visible;

        public LayoutSwitchToggleEvent( boolean visible )
        {
            this.visible = visible;
        }
    }


    /**
     * Mutable climate choice. Its defaults are index 0, the current time, NOT_ABSENT, enabled, and
     * a target of 17.0.
     */
    public static class ClimateSettings {

        public ClimateMode mode;
        public Integer index = 0;
        /**
         * new GregorianCalendar() captures the current time in the default time zone when the
         * object is created, not when the value is used.
         */
        public Calendar time = new GregorianCalendar();
        public AbsenceMode absenceState = AbsenceMode.NOT_ABSENT;
        public Boolean enabled = true;
        public Double target = 17.0d;

        public ClimateSettings( ClimateMode mode )
        {
            this.mode = mode;
        }

        /**
         * Leaves index, absenceState and enabled at their defaults.
         */
        public ClimateSettings( ClimateMode mode, Calendar time, Double target )
        {
            this.mode = mode;
            this.time = time;
            this.target = target;
        }

        /**
         * Sets every field except target, which stays at 17.0.
         */
        public ClimateSettings( ClimateMode mode,
                                Integer index,
                                Calendar time,
                                AbsenceMode absenceState,
                                Boolean enabled )
        {
            this.mode = mode;
            this.index = index;
            this.time = time;
            this.absenceState = absenceState;
            this.enabled = enabled;
        }

    }

    public enum ClimateMode {
        ECO, AUTOMATIC, VACATION
    }

    public enum PresenceMode {
        DEACTIVATED, EXTERNAL, INTERNAL
    }

    public static class ClimateStateHolder {
        public ClimateMode mode;

        public ClimateStateHolder( ClimateMode mode )
        {
            this.mode = mode;
        }
    }

    /**
     * Has the same fields as ShutterCommandEvent; each class has its own subscribers.
     */
    public static class ShutterCommandRequest {
        public final ChannelIdentifier channel;
        public final ShutterDirection direction;

        public ShutterCommandRequest( ChannelIdentifier channel, ShutterDirection direction )
        {
            this.channel = channel;
            this.direction = direction;
        }
    }

    public static class ShutterCommandEvent {
        public final ChannelIdentifier channel;
        public final ShutterDirection direction;

        public ShutterCommandEvent( ChannelIdentifier channel, ShutterDirection direction )
        {
            this.channel = channel;
            this.direction = direction;
        }
    }

    public static class ChannelToggleEvent {
        public final ChannelIdentifier channel;

        public ChannelToggleEvent( ChannelIdentifier channel )
        {
            this.channel = channel;
        }
    }

    /**
     * level is a plain double with no range check here.
     */
    public static class ChannelLevelEvent {
        public final ChannelIdentifier channel;
        public final double level;

        public ChannelLevelEvent( ChannelIdentifier channel, double level )
        {
            this.channel = channel;
            this.level = level;
        }
    }

    /**
     * setpoint is likewise a plain double with no range check.
     */
    public static class ChannelSetpointEvent {
        public final ChannelIdentifier channel;
        public final double setpoint;

        public ChannelSetpointEvent( ChannelIdentifier channel, double setpoint )
        {
            this.channel = channel;
            this.setpoint = setpoint;
        }
    }

    public static class ChannelClickedEvent {
        public final ChannelIdentifier channel;

        public ChannelClickedEvent( ChannelIdentifier channel )
        {
            this.channel = channel;
        }
    }

    public static class ChannelSelectedEvent {
        public final ChannelIdentifier channel;

        public ChannelSelectedEvent( ChannelIdentifier channel )
        {
            this.channel = channel;
        }
    }

    /**
     * HomeFragment forces cards when visible is true and goes back to the saved style when it is
     * false.
     */
    public static class LayoutSwitchVisibilityEvent {
        public final boolean visible;

        public LayoutSwitchVisibilityEvent( boolean visible )
        {
            this.visible = visible;
        }
    }

    /**
     * Carries a name with a double value; nothing here limits which names are used.
     */
    public static class NamedValueEvent {

        public final String name;
        public final double value;

        public NamedValueEvent( String name, double value )
        {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Same shape as ModeUpdate and ModeRequest. Each class goes to its own subscribers, and
     * mode stays mutable after posting.
     */
    public static class ModeRequestEvent {
        public PresenceMode mode;

        public ModeRequestEvent( PresenceMode mode )
        {
            this.mode = mode;
        }
    }

    public static class ModeRequest {
        public PresenceMode mode;

        public ModeRequest( PresenceMode mode )
        {
            this.mode = mode;
        }
    }

    /**
     * Pairs a channel with the lock state to apply to it.
     */
    public static class LockCommandEvent {
        public final ChannelIdentifier channel;
        public final IFeatureLockState.LockState lockState;

        public LockCommandEvent( ChannelIdentifier channel, IFeatureLockState.LockState lockState )
        {
            this.channel = channel;
            this.lockState = lockState;
        }
    }

    /**
     * Pairs a channel with the door command to send to it.
     */
    public static class GarageDoorCommandEvent {
        public final ChannelIdentifier channel;

        public final IFeatureGarageDoorState.GarageDoorCommand doorCommand;

        public GarageDoorCommandEvent( ChannelIdentifier channel, IFeatureGarageDoorState.GarageDoorCommand doorCommand )
        {
            this.channel = channel;
            this.doorCommand = doorCommand;
        }
    }
}
