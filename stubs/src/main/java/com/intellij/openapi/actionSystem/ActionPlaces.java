// Stand-in for the host platform's ActionPlaces: the names of the places an action is shown in.
package com.intellij.openapi.actionSystem;

public final class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_TOOLBAR = "MainToolbar";
  public static final String TOOLBAR = "Toolbar";

  private ActionPlaces() {
  }

  public static final String MAIN_MENU = "MainMenu";
  public static final String ACTION_SEARCH = "GoToAction";

  /** Whether the place is the main menu or the search for actions. */
  public static boolean isMainMenuOrActionSearch(String place) {
    return MAIN_MENU.equals(place) || ACTION_SEARCH.equals(place);
  }

  /** Whether the place is a popup menu (its name ends with "Popup"). */
  public static boolean isPopupPlace(String place) {
    return place != null && place.endsWith("Popup");
  }

  /** Whether the place is a toolbar (its name ends with "Toolbar"). */
  public static boolean isToolbarPlace(String place) {
    return place != null && place.endsWith("Toolbar");
  }
}
