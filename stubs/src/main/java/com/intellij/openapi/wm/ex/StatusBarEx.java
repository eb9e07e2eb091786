// Stand-in for the host platform's StatusBarEx: a status bar whose widgets can be told to update.
package com.intellij.openapi.wm.ex;

public interface StatusBarEx extends com.intellij.openapi.wm.StatusBar {
  void updateWidgets();
}
