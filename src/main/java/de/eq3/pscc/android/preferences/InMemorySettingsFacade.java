package de.eq3.pscc.android.preferences;

import android.content.Context;

/**
 * Keeps the active account in memory instead of global preferences. It is null until
 * setActiveAccount or setInstallationId is called.
 */
public class InMemorySettingsFacade
    extends SettingsFacade
{

  private String activeAccount;

  public InMemorySettingsFacade(Context context, AppPreferences appPreferences, AppPreferences2 localSettings2)
  {
    super(context, appPreferences, localSettings2);
  }

  @Override
  public String getActiveAccount()
  {
    return activeAccount;
  }

  @Override
  public void setActiveAccount(String installationId)
  {
    activeAccount = installationId;
  }
}
