// Stand-in for the host platform's InspectionProfileEntry: an inspection as the inspection profile keeps it. Its options
// are its public fields (kept in the profile by host.InspectionProfile); createOptionsPanel gives the panel that edits
// them, or null for an inspection without options.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class InspectionProfileEntry {
  /** The name the profile keeps an inspection of the class by: its name without "Inspection". */
  public static @NotNull String calcShortNameFromClass(@NotNull Class<? extends InspectionProfileEntry> aClass) {
    String name = aClass.getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  /** The inspection's name as the profile lists it; its class's name unless it has one of its own. */
  public @NotNull String getDisplayName() {
    return getClass().getSimpleName();
  }

  public @Nullable JComponent createOptionsPanel() {
    return null;
  }
}
