/*
 * Switching home that keeps four sets of group ids, for extended links to switching and shutter
 * groups and for switching and shutter profile groups, over the shared functional home state.
 */
package de.eq3.pscc.android.data.model.homes;

import de.eq3.cbcs.platform.api.dto.model.homes.ISwitchingHome;

import java.util.HashSet;
import java.util.Set;

public class SwitchingHome extends AbstractFunctionalHome implements ISwitchingHome {
   
   /**
    * Each set starts empty so its getter never returns null; there are no setters, so contents
    * change only through the returned live sets.
    */
   private Set<String> extendedLinkedSwitchingGroups = new HashSet<>();
   
   private Set<String> extendedLinkedShutterGroups = new HashSet<>();
   
   private Set<String> switchingProfileGroups = new HashSet<>();
   
   private Set<String> shutterProfileGroups = new HashSet<>();
   
   public SwitchingHome() {
      
   }
   
   /**
    * @return the extendedLinkedShutterGroups
    */
   @Override
   public Set<String> getExtendedLinkedShutterGroups() {
      return this.extendedLinkedShutterGroups;
   }
   
   /**
    * @return the extendedLinkedSwitchingGroups
    */
   @Override
   public Set<String> getExtendedLinkedSwitchingGroups() {
      return this.extendedLinkedSwitchingGroups;
   }
   
   /**
    * @return the shutterProfileGroups
    */
   @Override
   public Set<String> getShutterProfileGroups() {
      return this.shutterProfileGroups;
   }
   
   /**
    * @return the switchingProfileGroups
    */
   @Override
   public Set<String> getSwitchingProfileGroups() {
      return this.switchingProfileGroups;
   }
   
}
