// Stand-in for the host platform's ContentManager: the tabs of a tool window.
package com.intellij.ui.content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ContentManager {
  private final List<Content> myContents = new ArrayList<>();
  private Content mySelected;
  private final List<ContentManagerListener> myListeners = new ArrayList<>();
  private final List<com.intellij.openapi.actionSystem.DataProvider> myDataProviders = new ArrayList<>();

  public @NotNull ContentFactory getFactory() {
    return ContentFactory.getInstance();
  }

  /**
   * A tab added while none is selected stays unselected here; the platform's manager selects it.
   */
  public void addContent(@NotNull Content content) {
    myContents.add(content);
    content.setManager(this);
    ContentManagerEvent event = new ContentManagerEvent(this, content, myContents.size() - 1);
    for (ContentManagerListener listener : new ArrayList<>(myListeners)) listener.contentAdded(event);
  }

  public void addContentManagerListener(@NotNull ContentManagerListener listener) {
    myListeners.add(listener);
  }

  public void removeContentManagerListener(@NotNull ContentManagerListener listener) {
    myListeners.remove(listener);
  }

  /** Asks the provider, too, for the data of the tabs' components. */
  public void addDataProvider(@NotNull com.intellij.openapi.actionSystem.DataProvider provider) {
    // The providers are only stored and never asked here; the platform's manager answers data
    // requests for its tabs from them.
    myDataProviders.add(provider);
  }

  /** The tab of the display name. */
  public @Nullable Content findContent(@NotNull String displayName) {
    for (Content content : myContents) {
      if (displayName.equals(content.getDisplayName())) return content;
    }
    return null;
  }

  /** The tab of the component. */
  public @Nullable Content getContent(@NotNull javax.swing.JComponent component) {
    for (Content content : myContents) {
      if (content.getComponent() == component) return content;
    }
    return null;
  }

  public boolean removeContent(@NotNull Content content, boolean dispose) {
    // Removing the selected tab leaves none selected here; the platform's manager selects one of
    // the tabs that remain.
    if (mySelected == content) mySelected = null;
    int index = myContents.indexOf(content);
    boolean removed = myContents.remove(content);
    if (removed) {
      content.setManager(null);
      ContentManagerEvent event = new ContentManagerEvent(this, content, index);
      for (ContentManagerListener listener : new ArrayList<>(myListeners)) listener.contentRemoved(event);
      if (dispose) content.dispose();
    }
    return removed;
  }

  public void setSelectedContent(@NotNull Content content, boolean requestFocus, boolean forcedFocus) {
    setSelectedContent(content);
    if (requestFocus && content.getPreferredFocusableComponent() != null) content.getPreferredFocusableComponent().requestFocusInWindow();
  }

  public void setSelectedContent(@NotNull Content content) {
    mySelected = content;
    ContentManagerEvent event = new ContentManagerEvent(this, content, myContents.indexOf(content));
    for (ContentManagerListener listener : new ArrayList<>(myListeners)) listener.selectionChanged(event);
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
