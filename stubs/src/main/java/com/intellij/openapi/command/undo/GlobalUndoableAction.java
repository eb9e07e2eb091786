// Stand-in for the host platform's GlobalUndoableAction: an undoable change of the project rather than of a document.
package com.intellij.openapi.command.undo;

public abstract class GlobalUndoableAction implements UndoableAction {
}
