/*
 * Wraps a directive's parameter node as a host for injected PHP and as a source of references.
 * getReferences asks the registered reference providers, which is how template-name references
 * reach this element. The escaper copies text verbatim, so an offset in the injected PHP equals
 * the same offset in the host range. updateText edits the document, commits it, and then looks up
 * the new host by its old start offset, because the reparse rebuilds the tree.
 */
package com.jetbrains.php.blade.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameters of a directive, the text between its outer parentheses. The text is PHP code,
 * taken as it is written.
 */
public class BladePsiDirectiveParameter extends ASTWrapperPsiElement implements BladePsiLanguageInjectionHost {
  public BladePsiDirectiveParameter(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // Gathers references from every provider whose pattern matches this element, such as the
    // provider for template names.
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    PsiFile file = getContainingFile();
    PsiDocumentManager documents = PsiDocumentManager.getInstance(getProject());
    Document document = documents.getDocument(file);
    int start = getTextRange().getStartOffset();
    // Replaces exactly this element's range in the file with the new text.
    document.replaceString(start, getTextRange().getEndOffset(), text);
    // Committing reparses the file, so the tree matches the document before the new host is looked
    // up.
    documents.commitDocument(document);
    // After the reparse this element may be gone. The new host is the nearest parameters element
    // above the leaf at the old start offset, or null when there is none.
    for (PsiElement e = file.findElementAt(start); e != null; e = e.getParent()) {
      if (e instanceof BladePsiDirectiveParameter) return (BladePsiDirectiveParameter)e;
    }
    return null;
  }

  @NotNull
  @Override
  public LiteralTextEscaper<BladePsiDirectiveParameter> createLiteralTextEscaper() {
    return new LiteralTextEscaper<BladePsiDirectiveParameter>(this) {
      @Override
      public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
        // Nothing is unescaped, so decoding always succeeds.
        outChars.append(rangeInsideHost.subSequence(myHost.getText()));
        return true;
      }

      @Override
      public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
        // Example: with range [2,7), decoded offset 3 maps to 5 and offset 5, the end, maps to 7.
        // Offset 6 is past the range and gives -1.
        return offsetInDecoded > rangeInsideHost.getLength() ? -1 : rangeInsideHost.getStartOffset() + offsetInDecoded;
      }

      @Override
      public boolean isOneLine() {
        // Parameters can span several lines.
        return false;
      }
    };
  }

  @Nullable
  @Override
  public TextRange convertInjectedRangeToInnerVisible(@NotNull TextRange injectedRange, int injectedFileLength, boolean includeEndEdge) {
    // the PHP file injected here is this element's text as it is
    int length = Math.min(getTextLength(), injectedFileLength);
    int end = injectedRange.getEndOffset();
    // Example: text length 10 and injected file length 12 give a limit of 10. [4,10) is inside,
    // the empty [10,10) is inside only with includeEndEdge, and [8,11) gives null. Offsets match
    // one to one, so an inside range is returned unchanged.
    boolean inside = end < length || end == length && (includeEndEdge || !injectedRange.isEmpty());
    return inside ? injectedRange : null;
  }
}
