// Stand-in for the host platform's RunnerContentUi: the content layout of a run tool window, found in the data of its
// component; the stand-in's layout keeps no state to save.
package com.intellij.execution.ui.layout.impl;

import com.intellij.openapi.actionSystem.DataKey;

public class RunnerContentUi {
  public static final DataKey<RunnerContentUi> KEY = DataKey.create("DebuggerContentUI");

  /** Saves the placement of the tabs. */
  public void saveUiState() {
  }
}
