/*
 * Functional home with no fields or behaviour of its own; everything it reports comes from
 * AbstractFunctionalHome.
 */
package de.eq3.pscc.android.data.model.homes;

import de.eq3.cbcs.platform.api.dto.model.homes.IEnvironmentHome;

public class EnvironmentHome extends AbstractFunctionalHome implements IEnvironmentHome {
   
   public EnvironmentHome() {
      
   }
   
}
