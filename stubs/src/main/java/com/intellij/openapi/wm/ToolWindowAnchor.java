// Stand-in for the host platform's ToolWindowAnchor: the side of the main window a tool window sits at.
package com.intellij.openapi.wm;

public final class ToolWindowAnchor {
  public static final ToolWindowAnchor LEFT = new ToolWindowAnchor("left");
  public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");

  private final String myText;

  private ToolWindowAnchor(String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }
}
