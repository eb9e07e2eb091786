// Stand-in for the host platform's ReferencesSearch: finds the references to an element. The stand-in searches local
// scopes only: every reference of the elements in the scope (and below them) that resolves to the element.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ReferencesSearch {
  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull LocalSearchScope scope) {
    return new Query<>() {
      @Override
      public boolean forEach(@NotNull Processor<? super PsiReference> consumer) {
        boolean[] going = {true};
        for (PsiElement root : scope.getScope()) {
          root.accept(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement e) {
              for (PsiReference reference : e.getReferences()) {
                if (going[0] && reference.isReferenceTo(element) && !consumer.process(reference)) going[0] = false;
              }
              if (going[0]) super.visitElement(e);
            }
          });
          if (!going[0]) return false;
        }
        return true;
      }

      @Override
      public @NotNull Collection<PsiReference> findAll() {
        List<PsiReference> result = new ArrayList<>();
        forEach((Processor<PsiReference>)result::add);
        return result;
      }

      @Override
      public @Nullable PsiReference findFirst() {
        PsiReference[] first = {null};
        forEach((Processor<PsiReference>)reference -> {
          first[0] = reference;
          return false;
        });
        return first[0];
      }

      @Override
      public @NotNull Iterator<PsiReference> iterator() {
        return findAll().iterator();
      }
    };
  }
}
