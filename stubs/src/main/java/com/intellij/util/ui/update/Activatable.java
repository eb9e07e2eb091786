// Stand-in for the host platform's Activatable: told when a component is shown and hidden.
package com.intellij.util.ui.update;

public interface Activatable {
  void showNotify();

  void hideNotify();

  /** An activatable that does nothing unless told. */
  class Adapter implements Activatable {
    @Override
    public void showNotify() {
    }

    @Override
    public void hideNotify() {
    }
  }
}
