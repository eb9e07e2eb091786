// Stand-in for the host platform's Separator: a line between actions of a group.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public class Separator extends AnAction {
  private static final Separator INSTANCE = new Separator();

  public Separator() {
  }

  public Separator(String text) {
    super(text);
  }

  public static @NotNull Separator getInstance() {
    return INSTANCE;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
