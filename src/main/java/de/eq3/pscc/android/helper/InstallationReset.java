/*
 * Removes one installation from the stored settings and deletes its configuration reports. With a
 * single access point it clears the access token and hands over to startIfOnboarded. Otherwise it
 * notifies the cache dispatcher and, if the removed installation was active, switches the engine
 * to another remaining access point.
 */
package de.eq3.pscc.android.helper;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.engine.ConfigReportService;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.settings.SettingsFactory;

public class InstallationReset
{


	public static void removeInstallation( final HMIPApplication application, final String installationToRemove )
	{

		// Decided before removal: a count of one means this installation is the only access point.
		if (application.getSettings().getAccessPoints().size() == 1)
		{
			application.getSettings().setAccessToken("");
			application.getSettings().removeInstallation(installationToRemove);
			application.getSettings().clearLocalSettings(installationToRemove);

			HMIPApplication.startIfOnboarded(application);
		}
		else
		{

			// The return value tells whether the removed installation was the active one, which
			// decides the engine restart below.
			final boolean wasActive = application.getSettings().removeInstallation(installationToRemove);
			application.getSettings().clearLocalSettings(installationToRemove);

			application.getCache().getDispatcher().notifyAccessPointRemoved(Origin.SELF, installationToRemove);

			if (wasActive)
			{
				// Cache and engine are reset and stopped before restartEngine so nothing runs on
				// the removed installation's data.
				application.getCache().resetContainer();
				application.getEngine().stop();

				// Takes the first access point in the map's iteration order; next() needs at least
				// one access point left after removal.
				final String newActiveInstallation = ((AccessPoint) application.getSettings().getAccessPoints()
					.values().iterator().next()).getSgtin();

				application.restartEngine(SettingsFactory
					.createSettings(application.getApplicationContext(), newActiveInstallation));
				application.getEngine().start();
			}
		}

		// Runs on both branches.
		ConfigReportService.deleteConfigReportsForInstallation(application.getApplicationContext(),
			installationToRemove);

	}

}
