package com.intellij.database.intentions;

import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a query in a console chosen by the user.
 */
public class RunQueryInConsoleIntentionAction {
  private RunQueryInConsoleIntentionAction() {
  }

  public static void chooseAndRunRunners(@NotNull List<PersistenceConsoleProvider.Runner> runners, @Nullable Editor editor, @Nullable AnActionEvent e) {
    chooseAndRunRunners(runners, editor, e, "Choose Console");
  }

  /** Runs the one runner there is; with several, the user picks one from a menu at the editor. */
  public static void chooseAndRunRunners(@NotNull List<PersistenceConsoleProvider.Runner> runners, @Nullable Editor editor, @Nullable AnActionEvent e,
                                         @NotNull String title) {
    if (runners.isEmpty()) return;
    if (runners.size() == 1 || editor == null) {
      runners.get(0).run();
      return;
    }
    JPopupMenu menu = new JPopupMenu(title);
    for (PersistenceConsoleProvider.Runner runner : runners) {
      JMenuItem item = new JMenuItem(runner.getDisplayName(), runner.getIcon());
      item.addActionListener(event -> runner.run());
      menu.add(item);
    }
    menu.show(editor.getContentComponent(), 0, 0);
  }
}
