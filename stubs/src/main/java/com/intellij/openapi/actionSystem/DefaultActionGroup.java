// Stand-in for the host platform's DefaultActionGroup: a group of actions kept in a list.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(AnAction @NotNull ... actions) {
    myActions.addAll(Arrays.asList(actions));
  }

  public DefaultActionGroup(@NotNull List<? extends AnAction> actions) {
    myActions.addAll(actions);
  }

  public DefaultActionGroup(String name, boolean popup) {
    super(name);
  }

  public void add(@NotNull AnAction action) {
    myActions.add(action);
  }

  public void addAction(@NotNull AnAction action) {
    add(action);
  }

  /** The actions of the group as they were added. */
  public AnAction @NotNull [] getChildActionsOrStubs() {
    return getChildren(null);
  }

  public void addSeparator() {
    myActions.add(Separator.getInstance());
  }

  @Override
  public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    return myActions.toArray(new AnAction[0]);
  }
}
