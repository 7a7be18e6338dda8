/*
 * Static helpers that find the internal and external security zones in a CacheProvider's cache and
 * classify activation-problem notifications. A zone is found by taking the security-and-alarm
 * functional home, reading its zone-name-to-id map under "INTERNAL" or "EXTERNAL", and resolving
 * that id to a cached group, which must be a SecurityZone. The problem checks separate real
 * activation problems from channels that report only a low battery. hasOnlyLowBatteryProblems
 * calls hasActivationProblems first, so the two never both return true for the same notification.
 */
package de.eq3.pscc.android.ui.home.security;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.security.ISecurityActivationProblemNotification;
import de.eq3.cbcs.platform.api.dto.model.common.security.SecurityProblem;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;

import java.util.Map;
import java.util.Set;

public class SecurityZoneUtils {

    /**
     * Returns null at the first missing link: provider, cache, home, security home, zone map, zone
     * id, or a cached group that is not a SecurityZone.
     */
    public static SecurityZone getExternalZone(CacheProvider p) {
        if (p == null) {
            return null;
        }
        if (p.getCache() == null) {
            return null;
        }
        if (p.getCache().getHome() == null) {
            return null;
        }
        SecurityHome securityHome =
                HomeChannels.getFunctionalHome(p.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (securityHome == null) {
            return null;
        }
        if (securityHome.getSecurityZones() == null) {
            return null;
        }
        String zoneId = securityHome.getSecurityZones().get("EXTERNAL");
        if (zoneId != null) {
            Group group = p.getCache().getGroup(zoneId);
            if (group instanceof SecurityZone) {
                return (SecurityZone) group;
            }
        }

        return null;
    }

    /**
     * Same lookup under "INTERNAL", but p, its cache and its home are dereferenced without null
     * checks, so callers must pass a provider whose cache holds a home.
     */
    public static SecurityZone getInternalZone(CacheProvider p) {
        SecurityHome securityHome =
                HomeChannels.getFunctionalHome(p.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (securityHome != null && securityHome.getSecurityZones() != null) {
            String zoneId = securityHome.getSecurityZones().get("INTERNAL");
            if (zoneId != null) {
                Group group = p.getCache().getGroup(zoneId);
                if (group instanceof SecurityZone) {
                    return (SecurityZone) group;
                }
            }
        }

        return null;
    }

    /**
     * Returns true if the notification reports activation problems, ignoring channels whose only problem is a low battery.
     */
    public static boolean hasActivationProblems(ISecurityActivationProblemNotification notification) {
        if (notification == null) {
            return false;
        }
        // Any home-level problem counts at once, before per-channel problems are examined.
        if (notification.getActivationProblems() != null && notification.getActivationProblems().size() > 0) {
            return true;
        }
        if (notification.getChannelActivationProblems() != null) {
            Map<ChannelIdentifier, Set<SecurityProblem>> problems = notification.getChannelActivationProblems();
            for (ChannelIdentifier channelId : problems.keySet()) {
                Set<SecurityProblem> devProblems = problems.get(channelId);
                // Example per channel: {LOW_BAT} is ignored; {LOW_BAT, another} has size 2 and
                // counts; {another} lacks LOW_BAT and counts; an empty set also counts because it
                // does not contain LOW_BAT.
                if (devProblems.size() > 1 || !devProblems.contains(SecurityProblem.LOW_BAT)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Compares with equals against a fresh lookup, so a null z or an absent external zone gives
     * false.
     */
    public static boolean isExternalZone(CacheProvider p, SecurityZone z) {
        SecurityZone externalZone = getExternalZone(p);
        return z != null && z.equals(externalZone);
    }

    public static boolean isInternalZone(CacheProvider p, SecurityZone z) {
        SecurityZone internalZone = getInternalZone(p);
        return z != null && z.equals(internalZone);
    }

    public static boolean isZoneActive(SecurityZone z) {
        return z != null && z.isActive();
    }

    public static boolean hasOnlyLowBatteryProblems(ISecurityActivationProblemNotification<?> notification) {
        // If notification = null we have no problems.
        if (notification == null) {
            return false;
        }

        // Problems other than LOWBAT mean there are not only low battery problems.
        if (hasActivationProblems(notification)) {
            return false;
        }

        // Example: channel problems {c1:{LOW_BAT}, c2:{LOW_BAT}} pass hasActivationProblems as
        // false, then the loop finds LOW_BAT and returns true; an empty channel map returns false.
        if(notification.getChannelActivationProblems() != null) {
            for(Set<SecurityProblem> p : notification.getChannelActivationProblems().values()) {
                if(p.contains(SecurityProblem.LOW_BAT)) {
                    return true;
                }
            }

        } else {
            return false;
        }

        return false;
    }
}
