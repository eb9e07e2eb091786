// Stand-in for the host platform's SingleCheckboxOptionsPanel: one check box bound to a boolean option of the
// inspection by the field's name.
package com.intellij.codeInspection.ui;

import com.intellij.codeInspection.InspectionProfileEntry;
import org.jetbrains.annotations.NotNull;

public class SingleCheckboxOptionsPanel extends MultipleCheckboxOptionsPanel {
  public SingleCheckboxOptionsPanel(@NotNull String label, @NotNull InspectionProfileEntry owner, @NotNull String property) {
    super(owner);
    addCheckbox(label, property);
  }
}
