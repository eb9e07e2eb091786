// Stand-in for the host platform's CustomizedBreakpointPresentation: the icon and error a debug session gives a breakpoint.
package com.intellij.xdebugger.impl.breakpoints;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class CustomizedBreakpointPresentation {
  private final Icon myIcon;
  private final String myErrorMessage;

  public CustomizedBreakpointPresentation(@Nullable Icon icon, @Nullable String errorMessage) {
    myIcon = icon;
    myErrorMessage = errorMessage;
  }

  public @Nullable Icon getIcon() {
    return myIcon;
  }

  public @Nullable String getErrorMessage() {
    return myErrorMessage;
  }
}
