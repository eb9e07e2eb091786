// Stand-in for the host platform's PsiDocumentManager: joins documents and files' elements; committing a document makes
// its file's elements follow the document's text.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiDocumentManager {
  public static @NotNull PsiDocumentManager getInstance(@NotNull Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public abstract @Nullable PsiFile getPsiFile(@NotNull Document document);

  public abstract @Nullable Document getDocument(@NotNull PsiFile file);

  public abstract void commitDocument(@NotNull Document document);

  /** Whether the elements of the document's file are made from its current text. */
  public abstract boolean isCommitted(@NotNull Document document);

  public boolean isUncommited(@Nullable Document document) {
    return document != null && !isCommitted(document);
  }

  public abstract void commitAllDocuments();

  public abstract void doPostponedOperationsAndUnblockDocument(@NotNull Document document);
}
