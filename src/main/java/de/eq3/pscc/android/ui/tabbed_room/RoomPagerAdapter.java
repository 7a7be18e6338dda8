/*
 * Supplies one tab page per UI solution for a room pager, in the key iteration order of the
 * solution-to-identifier map. Each position maps to a solution. That solution picks both the
 * fragment type that getItem builds and the string resource that getPageTitle shows, and the map
 * value is passed to the page as its identifier. With looping on, the list is presented three
 * times and positions are folded back with modulo. updateSolutions swaps in a new map and records
 * whether existing pages must be dropped on the next refresh.
 */
package de.eq3.pscc.android.ui.tabbed_room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.ui.tabbed_room.pages.AccessControlPage;
import de.eq3.pscc.android.ui.tabbed_room.pages.IndoorClimatePage;
import de.eq3.pscc.android.ui.tabbed_room.pages.LightPage;
import de.eq3.pscc.android.ui.tabbed_room.pages.SafetySecurityPage;
import de.eq3.pscc.android.ui.tabbed_room.pages.ShadowPage;
import de.eq3.pscc.android.ui.tabbed_room.pages.TabbedRoomPageFragment;
import de.eq3.pscc.android.ui.tabbed_room.pages.WeatherEnvironmentPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RoomPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * Ordered copy of the map keys; every pager position is resolved against this list.
   */
  private List<UISolution> solutions;
  private Context           context;
  private Map<UISolution, String> solutionNames;
  private boolean           loopEnabled;
  /**
   * Set by updateSolutions and read by getItemPosition, so the pager discards its pages only when
   * the new map differs from the previous one.
   */
  private boolean           solutionsChanged;


  RoomPagerAdapter(final FragmentManager fm, final Context context, @NonNull final Map<UISolution, String> solutionNames, boolean loopEnabled) {
    super(fm);
    this.context = context;
    this.solutionNames = solutionNames;
    this.solutions = new ArrayList<>(solutionNames.keySet());
    this.loopEnabled = loopEnabled;
  }

  /**
   * Returns null for a solution that has no page class.
   */
  private static TabbedRoomPageFragment createPage(@NonNull UISolution solution, Map<UISolution, String> solutionNames) {
    String solutionIdentifier = solutionNames.get(solution);
    switch (solution) {
      case INDOOR_CLIMATE:
        return IndoorClimatePage.newInstance(solutionIdentifier);
      case LIGHT:
        return LightPage.newInstance(solutionIdentifier);
      case SHADOW:
        return ShadowPage.newInstance(solutionIdentifier);
      case SECURITY_AND_ALARM:
        return SafetySecurityPage.newInstance(solutionIdentifier);
      case WEATHER_AND_ENVIRONMENT:
        return WeatherEnvironmentPage.newInstance(solutionIdentifier);
      case ACCESS_CONTROL:
        return AccessControlPage.newInstance(solutionIdentifier);
      default:
        return null;
    }
  }

  public void updateSolutions(@NonNull Map<UISolution, String> solutionNames) {
    // Map equality compares keys and identifiers, so a changed identifier alone also forces the
    // pages to be rebuilt.
    solutionsChanged = !solutionNames.equals(this.solutionNames);
    this.solutionNames = solutionNames;
    this.solutions = new ArrayList<>(solutionNames.keySet());
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // Pages are rebuilt only when the solutions or their groups changed.
    return solutionsChanged ? POSITION_NONE : POSITION_UNCHANGED;
  }

  // with looping enabled the solutions are repeated three times
  @Override
  public int getCount() {
    // Example: 4 solutions give 12 positions when looping and 4 otherwise.
    return loopEnabled? solutions.size() * 3 : solutions.size();
  }

  @Override
  public CharSequence getPageTitle(int p) {
    if (loopEnabled) {
      // Folds a looped position onto the base list, e.g. position 9 with 4 solutions becomes 1.
      p %= solutions.size();
    }
    UISolution uiSolution = solutions.get(p);
    int titleResId;
    switch (uiSolution) {
      case INDOOR_CLIMATE:
        titleResId = R.string.solution_indoor_climate;
        break;
      case LIGHT:
        titleResId = R.string.solution_light;
        break;
      case SHADOW:
        titleResId = R.string.solution_shadow;
        break;
      case SECURITY_AND_ALARM:
        titleResId = R.string.solution_security_and_alarm;
        break;
      case WEATHER_AND_ENVIRONMENT:
        titleResId = R.string.solution_weather_and_environment;
        break;
      case ACCESS_CONTROL:
        titleResId = R.string.solution_access_control;
        break;
      default:
        // An unknown solution gets an empty title rather than failing.
        titleResId = R.string.empty;
        break;
    }
    return context.getString(titleResId);
  }

  @Override
  public TabbedRoomPageFragment getItem(int i) {
    if (loopEnabled) {
      i %= solutions.size();
    }
    return createPage(solutions.get(i), solutionNames);
  }

  /**
   * Returns the index in the base list, not in the tripled range, and -1 when the solution is
   * absent.
   */
  public int positionOf(final UISolution uiSolution) {
    return solutions.indexOf(uiSolution);
  }

  @Nullable
  public UISolution solutionAt(final int p) {
    // Positions past the end give null; in looping mode that covers every position from the second
    // copy onward.
    if (solutions.size() <= 0 || p >= solutions.size()) {
      return null;
    }
    return solutions.get(p);
  }

}
