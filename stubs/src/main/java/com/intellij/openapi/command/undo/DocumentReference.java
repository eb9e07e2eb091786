// Stand-in for the host platform's DocumentReference: a reference to a document for undo.
package com.intellij.openapi.command.undo;

public interface DocumentReference {
}
