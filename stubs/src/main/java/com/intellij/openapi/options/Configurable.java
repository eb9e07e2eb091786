// Stand-in for the host platform's Configurable: a named settings page.
package com.intellij.openapi.options;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  default String getHelpTopic() {
    return null;
  }

  /** A page that scrolls its content itself: the host puts it in no scroll pane. */
  interface NoScroll {
  }
}
