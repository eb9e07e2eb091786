// Stand-in for the host platform's UndoableAction: a change that can be undone and done again.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo() throws UnexpectedUndoException;

  void redo() throws UnexpectedUndoException;
}
