// Stand-in for the host platform's Activatable: told when a component is shown and hidden.
package com.intellij.util.ui.update;

public interface Activatable {
  void showNotify();

  void hideNotify();
}
