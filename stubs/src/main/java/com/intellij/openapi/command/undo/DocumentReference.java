// Stand-in for the host platform's DocumentReference: a reference to a document for undo.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.Nullable;

public interface DocumentReference {
  @Nullable Document getDocument();
}
