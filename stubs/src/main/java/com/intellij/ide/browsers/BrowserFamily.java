// Stand-in for the host platform's BrowserFamily: the kinds of web browsers, each with its name and icon (a blank
// placeholder).
package com.intellij.ide.browsers;

import com.intellij.icons.AllIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public enum BrowserFamily {
  CHROME("Chrome"), FIREFOX("Firefox"), SAFARI("Safari"), OPERA("Opera"), EXPLORER("Internet Explorer");

  private final String myName;

  BrowserFamily(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Icon getIcon() {
    return AllIcons.Empty;
  }
}
