// Stand-in for the host platform's SmartPointerManager: makes pointers that outlive changes of the tree.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmartPointerManager {
  private static final SmartPointerManager INSTANCE = new SmartPointerManager();

  public static @NotNull SmartPointerManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /**
   * A pointer to the element: the element itself while it is in its file's tree, else (the file parsed anew) the element
   * of its class that now spans the range its text was moved to by the edits of the document.
   */
  public @NotNull <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    PsiFile file = element.getContainingFile();
    Document document = file == null ? null : PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    if (document == null || !file.isPhysical()) return () -> element.isValid() ? element : null;
    TextRange range = element.getTextRange();
    RangeMarker marker = document.createRangeMarker(range.getStartOffset(), range.getEndOffset());
    return new SmartPsiElementPointer<>() {
      @Override
      @SuppressWarnings("unchecked")
      public @Nullable E getElement() {
        ASTNode root = element.getNode();
        while (root != null && root.getTreeParent() != null) root = root.getTreeParent();
        PsiFile current = PsiManager.getInstance(file.getProject()).findFile(file.getViewProvider().getVirtualFile());
        if (current == null || !marker.isValid()) return null;
        if (root == current.getNode()) return element;
        PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
        for (PsiElement e = current.findElementAt(marker.getStartOffset()); e != null && !(e instanceof PsiFile); e = e.getParent()) {
          TextRange at = e.getTextRange();
          if (at.getStartOffset() != marker.getStartOffset() || at.getEndOffset() > marker.getEndOffset()) break;
          if (at.getEndOffset() == marker.getEndOffset() && e.getClass() == element.getClass()) return (E)e;
        }
        return null;
      }
    };
  }

  public @NotNull SmartPsiFileRange createSmartPsiFileRangePointer(@NotNull PsiFile file, @NotNull TextRange range) {
    return () -> file.isValid() ? range : null;
  }
}
