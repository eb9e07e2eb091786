// Stand-in for the host platform's UndoManager: the undo history of a project. The stand-in keeps no history of
// edits; it keeps the undoable actions of commands and counts the actions that are marked as never to be undone.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class UndoManager {
  private static final Key<UndoManager> KEY = Key.create("UndoManager");
  private final List<DocumentReference> myNonUndoable = new ArrayList<>();
  private final List<UndoableAction> myActions = new ArrayList<>();

  public static synchronized @NotNull UndoManager getInstance(@NotNull Project project) {
    UndoManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new UndoManager());
    return manager;
  }

  /** Keeps an action done in a command, the last one first to undo. */
  public synchronized void undoableActionPerformed(@NotNull UndoableAction action) {
    myActions.add(action);
  }

  /** Marks that the document changed in a way undo must not go back over. */
  public synchronized void nonundoableActionPerformed(@NotNull DocumentReference ref, boolean isGlobal) {
    myNonUndoable.add(ref);
  }
}
