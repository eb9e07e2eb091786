// Stand-in for the host platform's FileViewProvider: the elements of one file, one root for each language in it, over
// the file's text as last committed.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public abstract class FileViewProvider {
  public abstract @NotNull PsiManager getManager();

  public abstract @NotNull VirtualFile getVirtualFile();

  /** The text the file's trees are parsed from. */
  public abstract @NotNull CharSequence getContents();

  public abstract @NotNull Language getBaseLanguage();

  public abstract @NotNull Set<Language> getLanguages();

  public abstract @Nullable PsiFile getPsi(@NotNull Language target);

  public abstract boolean isPhysical();

  public @Nullable Document getDocument() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(getVirtualFile());
  }

  /** Takes the given text as the file's text; the trees are parsed from it again when next asked for. */
  public abstract void contentsChanged(@NotNull CharSequence text);

  /** The file of each language of the view. */
  public @NotNull java.util.List<PsiFile> getAllFiles() {
    java.util.List<PsiFile> files = new java.util.ArrayList<>();
    for (Language language : getLanguages()) {
      PsiFile file = getPsi(language);
      if (file != null) files.add(file);
    }
    return files;
  }
}
