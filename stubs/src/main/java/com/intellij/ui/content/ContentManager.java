// Stand-in for the host platform's ContentManager: the tabs of a tool window.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ContentManager {
  private final List<Content> myContents = new ArrayList<>();
  private Content mySelected;

  public @NotNull ContentFactory getFactory() {
    return ContentFactory.getInstance();
  }

  public void addContent(@NotNull Content content) {
    myContents.add(content);
  }

  public boolean removeContent(@NotNull Content content, boolean dispose) {
    if (mySelected == content) mySelected = null;
    return myContents.remove(content);
  }

  public void setSelectedContent(@NotNull Content content) {
    mySelected = content;
  }

  public @Nullable Content getSelectedContent() {
    return mySelected;
  }

  public Content @NotNull [] getContents() {
    return myContents.toArray(new Content[0]);
  }

  public int getContentCount() {
    return myContents.size();
  }
}
