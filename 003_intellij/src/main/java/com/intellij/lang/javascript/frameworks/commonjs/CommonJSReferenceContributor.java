/*
 * Registers one provider at the place JavaScriptReferenceContributor.REQUIRE_ARG_PLACE names. For
 * each matched element the provider unquotes the text and ignores non-relative paths. Relative
 * paths become a FileReferenceSet whose segment references are JSModuleReference objects.
 */
package com.intellij.lang.javascript.frameworks.commonjs;

import com.intellij.javascript.JSModuleReference;
import com.intellij.javascript.JavaScriptReferenceContributor;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * The module path a CommonJS {@code require("./path")} is given: each part a reference to its folder or file, the last
 * one to the module's script (its .js extension may be left out).
 */
public class CommonJSReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(JavaScriptReferenceContributor.REQUIRE_ARG_PLACE, new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // The element's text still carries its quotes, so "./lib/util" becomes ./lib/util here.
        String path = StringUtil.unquoteString(element.getText());
        // Only paths starting with a dot, such as ./x or ../x, get references. A bare module name
        // such as fs gets none from this provider, and neither does an empty path.
        if (!path.startsWith(".")) return PsiReference.EMPTY_ARRAY;
        // Start offset 1 puts the segment ranges just past the opening quote in the element's
        // text. The final true makes the set case sensitive.
        return new FileReferenceSet(path, element, 1, this, true) {
          @Override
          public FileReference createFileReference(TextRange range, int index, String text) {
            // The set still splits the path into segments itself; only the class of each segment's
            // reference changes.
            return new JSModuleReference(text, index, range, this);
          }
        }.getAllReferences();
      }
    });
  }
}
