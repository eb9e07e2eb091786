// Stand-in for the host platform's ActionManager: the actions that the plug-in descriptors register, by id.
package com.intellij.openapi.actionSystem;

import host.Instantiator;
import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> myActions = new HashMap<>();

  public static ActionManager getInstance() {
    return INSTANCE;
  }

  public @NotNull ActionToolbar createActionToolbar(@NotNull String place, @NotNull ActionGroup group, boolean horizontal) {
    return new com.intellij.openapi.actionSystem.impl.ActionToolbarImpl(place, group, horizontal);
  }

  /** The id the action is registered with; null for one that is not. */
  public synchronized @Nullable String getId(@NotNull AnAction action) {
    for (String id : PluginRegistry.getInstance().getActions().keySet()) {
      if (getAction(id) == action) return id;
    }
    return null;
  }

  /** The first keyboard shortcut of the action; the stand-in has no keymap, so none. */
  public @Nullable KeyboardShortcut getKeyboardShortcut(@NotNull String actionId) {
    return null;
  }

  public synchronized @Nullable AnAction getAction(@NotNull String id) {
    AnAction action = myActions.get(id);
    if (action == null) {
      PluginRegistry.Registration r = PluginRegistry.getInstance().getActions().get(id);
      if (r == null || r.className == null) return null;
      action = (AnAction)Instantiator.create(Instantiator.loadClass(r.className), null);
      String text = r.attributes.get("text");
      if (text != null && action.getTemplatePresentation().getText() == null) action.getTemplatePresentation().setText(text);
      myActions.put(id, action);
      if (action instanceof DefaultActionGroup group) {
        for (String child : PluginRegistry.getInstance().getGroupChildren(id)) {
          AnAction childAction = child.equals("-") ? Separator.getInstance() : getAction(child);
          if (childAction != null) group.add(childAction);
        }
      }
    }
    return action;
  }
}
