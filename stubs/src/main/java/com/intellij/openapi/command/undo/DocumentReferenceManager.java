// Stand-in for the host platform's DocumentReferenceManager: makes undo references to documents.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public class DocumentReferenceManager {
  private static final DocumentReferenceManager INSTANCE = new DocumentReferenceManager();

  public static @NotNull DocumentReferenceManager getInstance() {
    return INSTANCE;
  }

  public @NotNull DocumentReference create(@NotNull Document document) {
    return () -> document;
  }

  /** A reference to the document of the file. */
  public @NotNull DocumentReference create(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    return () -> com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file);
  }
}
