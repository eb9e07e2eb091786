// Stand-in for the host platform's UndoManager: the undo history.
package com.intellij.openapi.command.undo;

public abstract class UndoManager {
}
