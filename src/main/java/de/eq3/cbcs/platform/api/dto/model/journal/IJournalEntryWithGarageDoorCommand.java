/*
 * Journal entry contract adding a non-null target label and a garage door command, which carries
 * no non-null constraint.
 */
package de.eq3.cbcs.platform.api.dto.model.journal;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;

import javax.validation.constraints.NotNull;

public interface IJournalEntryWithGarageDoorCommand extends IBaseJournalEntry {

  @NotNull
  String getTargetLabel();

  IFeatureGarageDoorState.GarageDoorCommand getGarageDoorCommand();
}
