// Stand-in for the host platform's ReferenceProvidersRegistry: the providers that every registered reference contributor
// registers, asked for the references of an element.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReferenceProvidersRegistry {
  private static final ExtensionPointName<PsiReferenceContributor> CONTRIBUTORS = ExtensionPointName.create("com.intellij.psi.referenceContributor");

  private record Registration(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) {
  }

  private static List<Registration> ourRegistrations;

  private static synchronized List<Registration> getRegistrations() {
    if (ourRegistrations == null) {
      List<Registration> registrations = new ArrayList<>();
      PsiReferenceRegistrar registrar = new PsiReferenceRegistrar() {
        @Override
        public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern,
                                              @NotNull PsiReferenceProvider provider, double priority) {
          registrations.add(new Registration(pattern, provider, priority));
        }
      };
      // Every contributor is asked whatever its language, and the list is built once for all
      // calls, unlike the platform's registry, which keeps contributors apart by the language they
      // are registered for.
      for (PsiReferenceContributor contributor : CONTRIBUTORS.getExtensionList()) contributor.registerReferenceProviders(registrar);
      registrations.sort(Comparator.comparingDouble(Registration::priority).reversed());
      ourRegistrations = registrations;
    }
    return ourRegistrations;
  }

  /** The references that the providers whose patterns accept the element make for it. */
  public static PsiReference @NotNull [] getReferencesFromProviders(@NotNull PsiElement element) {
    List<PsiReference> result = new ArrayList<>();
    for (Registration r : getRegistrations()) {
      ProcessingContext context = new ProcessingContext();
      if (r.pattern().accepts(element, context)) result.addAll(List.of(r.provider().getReferencesByElement(element, context)));
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
