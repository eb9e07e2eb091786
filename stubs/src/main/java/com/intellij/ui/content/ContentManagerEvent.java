// Stand-in for the host platform's ContentManagerEvent: an event of a content manager about one of its tabs.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;

import java.util.EventObject;

public class ContentManagerEvent extends EventObject {
  private final Content myContent;

  public ContentManagerEvent(@NotNull Object source, @NotNull Content content, int index) {
    super(source);
    myContent = content;
  }

  public @NotNull Content getContent() {
    return myContent;
  }
}
