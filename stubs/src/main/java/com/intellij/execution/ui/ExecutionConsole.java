// Stand-in for the host platform's ExecutionConsole: what a run shows.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface ExecutionConsole extends Disposable {
  JComponent getComponent();

  default JComponent getPreferredFocusableComponent() {
    return getComponent();
  }
}
