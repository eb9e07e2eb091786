// Stand-in for the host platform's FileReference: one part of a file path; it resolves to the children of the contexts
// it is looked up in that have its text as their name.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class FileReference implements PsiPolyVariantReference {
  private final FileReferenceSet myFileReferenceSet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(@NotNull FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    myFileReferenceSet = fileReferenceSet;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  public @NotNull FileReferenceSet getFileReferenceSet() {
    return myFileReferenceSet;
  }

  public int getIndex() {
    return myIndex;
  }

  /** The name this part is looked up by. */
  public String getText() {
    return myText;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myFileReferenceSet.getElement();
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myText;
  }

  /** The first part's are the set's default contexts, each later part's what the part before it resolved to. */
  public @NotNull Collection<PsiFileSystemItem> getContexts() {
    if (myIndex == 0) return myFileReferenceSet.getDefaultContexts();
    Collection<PsiFileSystemItem> contexts = new LinkedHashSet<>();
    for (ResolveResult result : myFileReferenceSet.getAllReferences()[myIndex - 1].multiResolve(false)) {
      if (result.getElement() instanceof PsiFileSystemItem item) contexts.add(item);
    }
    return contexts;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // The results are found again on every call, unlike the platform's FileReference, which keeps
    // them in ResolveCache.
    String text = getText();
    if (text == null) return ResolveResult.EMPTY_ARRAY;
    List<ResolveResult> results = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) {
      innerResolveInContext(text, context, results, myFileReferenceSet.isCaseSensitive());
    }
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  /** Adds the item that the name means in the context: the context itself for "" and ".", its parent for "..", else
   * the child of that name. */
  protected void innerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context, Collection<ResolveResult> result,
                                       boolean caseSensitive) {
    PsiFileSystemItem found = null;
    if (text.isEmpty() || text.equals(".")) {
      found = context;
    }
    else if (text.equals("..")) {
      found = context.getParent();
    }
    else if (context instanceof PsiDirectory directory && caseSensitive) {
      found = directory.findSubdirectory(text);
      if (found == null) found = directory.findFile(text);
    }
    else if (context instanceof PsiDirectory directory) {
      for (PsiElement child : directory.getChildren()) {
        if (child instanceof PsiFileSystemItem item &&
            (caseSensitive ? item.getName().equals(text) : item.getName().equalsIgnoreCase(text))) {
          found = item;
          break;
        }
      }
    }
    if (found != null) result.add(new PsiElementResolveResult(found));
  }

  @Override
  public @Nullable PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (element.equals(result.getElement())) return true;
    }
    return false;
  }

  /** What completion offers for a child of a context. */
  protected Object createLookupItem(PsiElement candidate) {
    return candidate;
  }

  @Override
  public Object @NotNull [] getVariants() {
    List<Object> variants = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) {
      if (!(context instanceof PsiDirectory directory)) continue;
      for (PsiElement child : directory.getChildren()) {
        if (child instanceof PsiFileSystemItem item && myFileReferenceSet.getReferenceCompletionFilter().value(item)) {
          variants.add(createLookupItem(item));
        }
      }
    }
    return variants.toArray();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    return rename(newElementName);
  }

  /** Writes the new path in place of the path up to and with this part, in the document of the element's file. */
  protected PsiElement rename(String newName) throws IncorrectOperationException {
    PsiElement element = getElement();
    PsiFile file = element.getContainingFile();
    Document document = file == null ? null : PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    // This stub edits the file's document, so it needs one, unlike the platform's FileReference,
    // which changes the element through its manipulator.
    if (document == null) throw new IncorrectOperationException("Cannot rename a reference outside a file's document");
    int elementStart = element.getTextRange().getStartOffset();
    int start = elementStart + myFileReferenceSet.getAllReferences()[0].getRangeInElement().getStartOffset();
    document.replaceString(start, elementStart + myRange.getEndOffset(), newName);
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
    PsiFile newFile = PsiDocumentManager.getInstance(file.getProject()).getPsiFile(document);
    return newFile == null ? null : newFile.findElementAt(start);
  }

  @Override
  public boolean isSoft() {
    return myFileReferenceSet.isSoft();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myText + ")";
  }
}
