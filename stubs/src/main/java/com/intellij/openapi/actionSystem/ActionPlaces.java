// Stand-in for the host platform's ActionPlaces: the names of the places an action is shown in.
package com.intellij.openapi.actionSystem;

public final class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_TOOLBAR = "MainToolbar";
  public static final String TOOLBAR = "Toolbar";

  private ActionPlaces() {
  }

  /** Whether the place is a toolbar (its name ends with "Toolbar"). */
  public static boolean isToolbarPlace(String place) {
    return place != null && place.endsWith("Toolbar");
  }
}
