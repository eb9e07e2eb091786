package com.intellij.lang.javascript.ecmascript6;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the references of TypeScript's module paths share: the extensions a path may leave out, and a path whose first
 * part may resolve elsewhere than in the directory of its file.
 */
public class TypeScriptReferenceContributor {
  public static final String[] TYPESCRIPT_EXTENSIONS = {".ts", ".d.ts", ".js"};
  /** {@code /// <reference path="file.d.ts"/>}: the path is the second group. */
  public static final Pattern TYPESCRIPT_REFERENCE_PATH = Pattern.compile("///\\s*<reference\\s+path\\s*=\\s*(['\"])(.*?)\\1\\s*/>\\s*");

  private TypeScriptReferenceContributor() {
  }

  /** A module path: its first part resolves in the contexts the subclass computes. */
  public static class FileReferenceSetWithDefaultContext extends FileReferenceSet {
    public FileReferenceSetWithDefaultContext(@NotNull String path, @NotNull PsiElement element, int startInElement,
                                              @Nullable PsiReferenceProvider provider, boolean caseSensitive, boolean endingSlashNotAllowed) {
      super(path, element, startInElement, provider, caseSensitive, endingSlashNotAllowed, null);
    }
  }
}
