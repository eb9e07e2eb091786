// Stand-in for the host platform's InspectionProfileEntry: an inspection as the inspection profile keeps it. Its options
// are its public fields (kept in the profile by host.InspectionProfile); createOptionsPanel gives the panel that edits
// them, or null for an inspection without options.
package com.intellij.codeInspection;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class InspectionProfileEntry {
  public @Nullable JComponent createOptionsPanel() {
    return null;
  }
}
