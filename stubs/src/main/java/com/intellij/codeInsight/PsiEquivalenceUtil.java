// Stand-in for the host platform's PsiEquivalenceUtil: whether two trees are alike: the same types of nodes, the same
// leaves, the children compared in order, and a comparator deciding for the elements it knows (0: equivalent).
package com.intellij.codeInsight;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PsiEquivalenceUtil {
  private PsiEquivalenceUtil() {
  }

  public static boolean areElementsEquivalent(@NotNull PsiElement element1, @NotNull PsiElement element2,
                                              @Nullable Comparator<? super PsiElement> resolvedElementsComparator,
                                              @Nullable Comparator<? super PsiElement> leafElementsComparator) {
    return areElementsEquivalent(element1, element2, resolvedElementsComparator, leafElementsComparator, false);
  }

  public static boolean areElementsEquivalent(@NotNull PsiElement element1, @NotNull PsiElement element2,
                                              @Nullable Comparator<? super PsiElement> resolvedElementsComparator,
                                              @Nullable Comparator<? super PsiElement> leafElementsComparator, boolean areCommentsSignificant) {
    if (element1 == element2) return true;
    ASTNode node1 = element1.getNode();
    ASTNode node2 = element2.getNode();
    if (node1 == null || node2 == null || node1.getElementType() != node2.getElementType()) return false;
    // In this stub a comparator result of 0 for the two elements themselves ends the check as
    // equivalent, without looking at their children. The platform's version instead resolves the
    // elements' references and compares the resolved targets, and it still compares the children.
    if (resolvedElementsComparator != null && resolvedElementsComparator.compare(element1, element2) == 0) return true;
    List<PsiElement> children1 = children(element1, areCommentsSignificant);
    List<PsiElement> children2 = children(element2, areCommentsSignificant);
    if (children1.isEmpty() && children2.isEmpty()) {
      return leafElementsComparator != null ? leafElementsComparator.compare(element1, element2) == 0 : element1.textMatches(element2.getText());
    }
    if (children1.size() != children2.size()) return false;
    for (int i = 0; i < children1.size(); i++) {
      if (!areElementsEquivalent(children1.get(i), children2.get(i), resolvedElementsComparator, leafElementsComparator, areCommentsSignificant)) return false;
    }
    return true;
  }

  private static List<PsiElement> children(PsiElement element, boolean withComments) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiWhiteSpace || !withComments && child instanceof PsiComment) continue;
      result.add(child);
    }
    return result;
  }
}
