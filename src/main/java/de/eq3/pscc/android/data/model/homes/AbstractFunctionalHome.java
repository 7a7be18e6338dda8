/*
 * Shared base for the functional home kinds, keeping an active flag, a set of functional group
 * ids, a home group id and the FunctionCategory the home serves, with read-only getters for the
 * flag, the group set and the category.
 */
package de.eq3.pscc.android.data.model.homes;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.homes.IAbstractFunctionalHome;

import java.util.Set;

public abstract class AbstractFunctionalHome implements IAbstractFunctionalHome {
   
   /**
    * No constructor or setter in this class assigns these private fields, so a plain new instance
    * reports false and null.
    */
   private boolean active;
   
   private Set<String> functionalGroups;
   
   private String homeGroup;
   
   private FunctionCategory solution;
   
   public AbstractFunctionalHome() {
      
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IAbstractFunctionalHome#getFunctionalGroups()
    */
   @Override
   public Set<String> getFunctionalGroups() {
      // Returns the stored set itself, so changes made by a caller alter this home's state.
      return this.functionalGroups;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IAbstractFunctionalHome#getSolution()
    */
   @Override
   public FunctionCategory getSolution() {
      return this.solution;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.homes.IAbstractFunctionalHome#isActive()
    */
   @Override
   public boolean isActive() {
      return this.active;
   }
}
