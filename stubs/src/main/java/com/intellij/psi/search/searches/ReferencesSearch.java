// Stand-in for the host platform's ReferencesSearch: finds the references to an element in a scope: in the elements of
// a local scope, or in the files of the project the scope holds whose text has the element's name; every reference (of
// an element's getReferences, at any depth) that is a reference to the element.
package com.intellij.psi.search.searches;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import host.HostIndex;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the platform's ReferencesSearch, which runs the searchers that plugins register, this
 * stub finds only the references that elements return from getReferences, walking every element
 * under each root.
 */
public class ReferencesSearch {
  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element) {
    return search(element, element.getUseScope(), false);
  }

  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull LocalSearchScope scope) {
    return search(element, scope, false);
  }

  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope scope) {
    return search(element, scope, false);
  }

  /**
   * This stub ignores ignoreAccessScope; in the platform, false narrows the scope to the element's
   * use scope.
   */
  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope scope, boolean ignoreAccessScope) {
    return processor -> {
      List<PsiElement> roots = new ArrayList<>();
      if (scope instanceof LocalSearchScope local) {
        roots.addAll(Arrays.asList(local.getScope()));
      }
      else {
        Project project = element.getProject();
        PsiDocumentManager.getInstance(project).commitAllDocuments();
        String name = element instanceof PsiNamedElement && !(element instanceof PsiFileSystemItem) ? ((PsiNamedElement)element).getName() : null;
        for (VirtualFile file : HostIndex.contentFiles(project)) {
          if (scope instanceof GlobalSearchScope global && !global.contains(file)) continue;
          PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
          if (psiFile != null && (name == null || psiFile.getText().contains(name))) roots.add(psiFile);
        }
      }
      for (PsiElement root : roots) {
        if (!process(root, element, processor)) return false;
      }
      return true;
    };
  }

  private static boolean process(PsiElement e, PsiElement target, Processor<? super PsiReference> processor) {
    for (PsiReference reference : e.getReferences()) {
      if (reference.isReferenceTo(target) && !processor.process(reference)) return false;
    }
    for (PsiElement child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!process(child, target, processor)) return false;
    }
    return true;
  }
}
