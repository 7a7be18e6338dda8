/*
 * Access control home that keeps five sets of group ids (authorization profile, lock profile, auto
 * relock profile, and extended links to garage door and notification groups) on top of the shared
 * functional home state.
 */
package de.eq3.pscc.android.data.model.homes;

import de.eq3.cbcs.platform.api.dto.model.homes.IAccessControlHome;

import java.util.HashSet;
import java.util.Set;

public class AccessControlHome extends AbstractFunctionalHome implements IAccessControlHome {
   
   /**
    * Each set starts as an empty HashSet, so the getters return an empty set rather than null on a
    * new instance.
    */
   private Set<String> accessAuthorizationProfileGroups = new HashSet<>();
   
   private Set<String> lockProfileGroups = new HashSet<>();
   
   private Set<String> autoRelockProfileGroups = new HashSet<>();
   
   private Set<String> extendedLinkedGarageDoorGroups = new HashSet<>();
   
   private Set<String> extendedLinkedNotificationGroups = new HashSet<>();
   
   public AccessControlHome() {
   }
   
   /**
    * @return the accessAuthorizationProfileGroups
    */
   @Override
   public Set<String> getAccessAuthorizationProfileGroups() {
      // Returns the live set; adding or removing ids through it changes this home, since no copy
      // is made.
      return this.accessAuthorizationProfileGroups;
   }
   
   /**
    * @return the autoRelockProfileGroups
    */
   @Override
   public Set<String> getAutoRelockProfileGroups() {
      return this.autoRelockProfileGroups;
   }
   
   /**
    * @return the extendedLinkedGarageDoorGroups
    */
   @Override
   public Set<String> getExtendedLinkedGarageDoorGroups() {
      return this.extendedLinkedGarageDoorGroups;
   }
   
   /**
    * @return the extendedLinkedNotificationGroups
    */
   @Override
   public Set<String> getExtendedLinkedNotificationGroups() {
      return this.extendedLinkedNotificationGroups;
   }
   
   /**
    * @return the lockProfileGroups
    */
   @Override
   public Set<String> getLockProfileGroups() {
      return this.lockProfileGroups;
   }
}
