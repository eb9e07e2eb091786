// Stand-in for the host platform's RunnerLayoutUi: the tabbed layout of a run tool window; its tabs are kept by a
// content manager, each at a place of the grid.
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithActions;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentImpl;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public interface RunnerLayoutUi {
  @NotNull Content createContent(@NonNls @NotNull String contentId, @NotNull JComponent component, @NotNull String displayName,
                                 @Nullable Icon icon, @Nullable JComponent focusable);

  @NotNull Content createContent(@NonNls @NotNull String contentId, @NotNull ComponentWithActions withActions, @NotNull String displayName,
                                 @Nullable Icon icon, @Nullable JComponent toFocus);

  @NotNull Content addContent(@NotNull Content content, int defaultTabId, @NotNull PlaceInGrid defaultPlace, boolean defaultIsMinimized);

  @Nullable Content findContent(@NonNls @NotNull String contentId);

  Content @NotNull [] getContents();

  @NotNull ContentManager getContentManager();

  @NotNull JComponent getComponent();

  boolean isDisposed();

  @NotNull ActionCallback selectAndFocus(@Nullable Content content, boolean requestFocus, boolean forced);

  /** Draws the user's eye to the tab. */
  void setBouncing(@NotNull Content content, boolean activate);

  @NotNull LayoutStateDefaults getDefaults();

  @NotNull Options getOptions();

  interface LayoutStateDefaults {
    @NotNull LayoutStateDefaults initTabDefaults(int tabId, @Nullable String defaultTabText, @Nullable Icon defaultTabIcon);
  }

  interface Options {
    @NotNull Options setTabPopupActions(@NotNull ActionGroup group);

    @NotNull Options setMoveToGridActionEnabled(boolean enabled);

    @NotNull Options setMinimizeActionEnabled(boolean enabled);

    @NotNull Options setLeftToolbar(@NotNull ActionGroup leftToolbar, @NotNull String place);

    @NotNull AnAction getLayoutActions();
  }

  abstract class Factory {
    private static final Key<Factory> KEY = Key.create("RunnerLayoutUi.Factory");

    public static @NotNull Factory getInstance(@NotNull Project project) {
      Factory factory = project.getUserData(KEY);
      if (factory == null) {
        factory = new Factory() {
          @Override
          public @NotNull RunnerLayoutUi create(@NotNull String runnerId, @NotNull String runnerTitle, @NotNull String sessionName,
                                                @NotNull Disposable parent) {
            // The runner id, title and session name are ignored here, while the platform's factory
            // keys the layout's settings and title to them.
            return new Impl(parent);
          }
        };
        project.putUserData(KEY, factory);
      }
      return factory;
    }

    public abstract @NotNull RunnerLayoutUi create(@NotNull String runnerId, @NotNull String runnerTitle, @NotNull String sessionName,
                                                   @NotNull Disposable parent);
  }

  /** The stand-in's layout: a panel showing the selected tab; a content id is the tab's display name until it is added. */
  final class Impl implements RunnerLayoutUi, LayoutStateDefaults, Options {
    private static final Key<String> CONTENT_ID = Key.create("RunnerLayoutUi.CONTENT_ID");
    private final ContentManager myManager = new ContentManager();
    /** Shows the selected tab; its data: the tabs, the selected one (what the host's tab actions work on). */
    private final JPanel myPanel = new DataPanel();

    private final class DataPanel extends JPanel implements com.intellij.openapi.actionSystem.DataProvider {
      DataPanel() {
        super(new BorderLayout());
      }

      @Override
      public @Nullable Object getData(@NotNull String dataId) {
        if (com.intellij.openapi.actionSystem.PlatformDataKeys.CONTENT_MANAGER.is(dataId)) return myManager;
        Content selected = myManager.getSelectedContent();
        if (com.intellij.execution.ui.layout.ViewContext.CONTENT_KEY.is(dataId) && selected != null) return new Content[]{selected};
        return null;
      }
    }
    private final DefaultActionGroup myLayoutActions = new DefaultActionGroup();
    private boolean myDisposed;

    /** The id a content was created with. */
    public static @Nullable String getContentId(@NotNull Content content) {
      return content.getUserData(CONTENT_ID);
    }

    Impl(@NotNull Disposable parent) {
      Disposer.register(parent, () -> myDisposed = true);
    }

    @Override
    public @NotNull Content createContent(@NotNull String contentId, @NotNull JComponent component, @NotNull String displayName,
                                          @Nullable Icon icon, @Nullable JComponent focusable) {
      Content content = new ContentImpl(component, displayName, icon);
      content.putUserData(CONTENT_ID, contentId);
      content.setPreferredFocusableComponent(focusable);
      return content;
    }

    @Override
    public @NotNull Content createContent(@NotNull String contentId, @NotNull ComponentWithActions withActions, @NotNull String displayName,
                                          @Nullable Icon icon, @Nullable JComponent toFocus) {
      return createContent(contentId, withActions.getComponent(), displayName, icon, toFocus);
    }

    @Override
    public @NotNull Content addContent(@NotNull Content content, int defaultTabId, @NotNull PlaceInGrid defaultPlace, boolean defaultIsMinimized) {
      myManager.addContent(content);
      // The tab id, grid place and minimized flag are ignored, so each content becomes a plain tab
      // and the first one added is selected; the platform lays contents out in tabs and grid cells
      // by these defaults.
      if (myManager.getSelectedContent() == null) selectAndFocus(content, false, false);
      return content;
    }

    @Override
    public @Nullable Content findContent(@NotNull String contentId) {
      for (Content content : myManager.getContents()) {
        if (contentId.equals(content.getUserData(CONTENT_ID))) return content;
      }
      return null;
    }

    @Override
    public Content @NotNull [] getContents() {
      return myManager.getContents();
    }

    @Override
    public @NotNull ContentManager getContentManager() {
      return myManager;
    }

    @Override
    public @NotNull JComponent getComponent() {
      return myPanel;
    }

    @Override
    public boolean isDisposed() {
      return myDisposed;
    }

    @Override
    public @NotNull ActionCallback selectAndFocus(@Nullable Content content, boolean requestFocus, boolean forced) {
      if (content == null) return new ActionCallback.Rejected();
      myManager.setSelectedContent(content);
      myPanel.removeAll();
      if (content.getComponent() != null) myPanel.add(content.getComponent(), BorderLayout.CENTER);
      myPanel.revalidate();
      if (requestFocus && content.getPreferredFocusableComponent() != null) content.getPreferredFocusableComponent().requestFocusInWindow();
      return new ActionCallback.Done();
    }

    @Override
    public void setBouncing(@NotNull Content content, boolean activate) {
    }

    @Override
    public @NotNull LayoutStateDefaults getDefaults() {
      return this;
    }

    @Override
    public @NotNull Options getOptions() {
      return this;
    }

    @Override
    public @NotNull LayoutStateDefaults initTabDefaults(int tabId, @Nullable String defaultTabText, @Nullable Icon defaultTabIcon) {
      // The tab text and icon are dropped, whereas the platform uses them as that tab's defaults.
      return this;
    }

    @Override
    public @NotNull Options setTabPopupActions(@NotNull ActionGroup group) {
      // This and the other option setters below ignore their arguments and only return this, where
      // the platform installs the popup actions, toolbar and grid actions they name.
      return this;
    }

    @Override
    public @NotNull Options setMoveToGridActionEnabled(boolean enabled) {
      return this;
    }

    @Override
    public @NotNull Options setMinimizeActionEnabled(boolean enabled) {
      return this;
    }

    @Override
    public @NotNull Options setLeftToolbar(@NotNull ActionGroup leftToolbar, @NotNull String place) {
      return this;
    }

    @Override
    public @NotNull AnAction getLayoutActions() {
      // This is always an empty group, unlike the platform, which returns the layout's own
      // actions.
      return myLayoutActions;
    }
  }
}
