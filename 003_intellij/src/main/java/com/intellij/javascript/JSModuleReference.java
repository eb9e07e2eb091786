package com.intellij.javascript;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A part of a module's path: the last part names a file with or without its extension ({@code "./lib/util"} is
 * {@code lib/util.ts}).
 */
public class JSModuleReference extends FileReference {
  private final String[] myExtensions;

  /** A part of a JavaScript module's path (the last one names a .js file). */
  public JSModuleReference(String text, int index, TextRange range, @NotNull FileReferenceSet set) {
    this(text, index, range, set, new String[]{".js"});
  }

  public JSModuleReference(String text, int index, TextRange range, @NotNull FileReferenceSet set, @NotNull String[] extensions) {
    super(set, range, index, text);
    myExtensions = extensions;
  }

  @Override
  protected void innerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context, Collection<ResolveResult> result,
                                       boolean caseSensitive) {
    super.innerResolveInContext(text, context, result, caseSensitive);
    if (!result.isEmpty() && result.iterator().next().getElement() instanceof PsiFile) return;
    if (getIndex() != getFileReferenceSet().getAllReferences().length - 1 || !(context instanceof PsiDirectory)) return;
    for (String extension : myExtensions) {
      PsiFile file = ((PsiDirectory)context).findFile(text + extension);
      if (file != null) {
        result.clear();
        result.add(new PsiElementResolveResult(file));
        return;
      }
    }
  }
}
