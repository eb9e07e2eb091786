// Stand-in for the host platform's DocumentationProviderEx: a documentation provider that may name the element to
// document at an editor's caret itself.
package com.intellij.lang.documentation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentationProviderEx extends AbstractDocumentationProvider {
  /** The element to document at the caret; null to let the host take the target of the reference there. */
  public @Nullable PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement) {
    return null;
  }
}
