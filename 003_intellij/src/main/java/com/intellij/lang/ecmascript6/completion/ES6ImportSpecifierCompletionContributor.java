/*
 * Builds the completion list for an ES6 import specifier from the symbols the target module
 * exports. getVariants makes a resolve processor tied to the specifier, lets
 * ES6PsiUtil.processSpecifier feed it candidate elements, and turns what it collected into lookup
 * items through buildResult. buildResult is public and can also be used by callers that already
 * hold a list of elements.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ES6ImportSpecifierCompletionContributor {

  public static Iterable<LookupElement> getVariants(final @NotNull ES6ImportSpecifier importSpecifier) {
    SinkResolveProcessor<CompletionResultSink> processor = createCompletionProcessor(importSpecifier);
    ES6PsiUtil.processSpecifier(importSpecifier, processor, null);

    List<PsiElement> elements = processor.getResults();
    // ContainerUtil.isEmpty is also true for a null list, so both cases return an empty list and
    // buildResult is never called with nothing.
    if (ContainerUtil.isEmpty(elements)) {
      return Collections.emptyList();
    }
    return buildResult(elements);
  }

  public static
  @NotNull
  List<LookupElement> buildResult(@NotNull List<PsiElement> elements) {
    List<LookupElement> result = new ArrayList<LookupElement>(elements.size());
    // The result can be shorter than the input, because elements that end up unnamed are skipped.
    for (PsiElement element : elements) {
      if (element instanceof ES6ImportExportSpecifier) {
        // A re-export or import specifier is swapped for what it resolves to, so the icon, type
        // and deprecation shown belong to the real declaration. If it does not resolve, the
        // specifier itself is kept and still shows if it is named.
        PsiElement resolve = ((ES6ImportExportSpecifier)element).resolve();
        if (resolve != null) {
          element = resolve;
        }
      }
      if (!(element instanceof PsiNamedElement)) continue;

      LookupElementBuilder builder = LookupElementBuilder.create((PsiNamedElement)element)
        .withIcon(JSLookupUtilImpl.getIcon(element, false))
        .withTypeText(JSLookupUtilImpl.getTypeHint(element, 101.0F))
        .withStrikeoutness(JSDocumentationUtils.isDeprecated(element))
        .withTailText(JSLookupUtilImpl.getTailText(element), false);
      result.add(builder);
    }
    return result;
  }

  @NotNull
  private static SinkResolveProcessor<CompletionResultSink> createCompletionProcessor(ES6ImportSpecifier importSpecifier) {
    // The sink is built with the import specifier as its context, so collected results are judged
    // from the importing site.
    SinkResolveProcessor<CompletionResultSink> processor = new SinkResolveProcessor<CompletionResultSink>(new CompletionResultSink(importSpecifier));
    processor.setTypeContext(true);
    // The accessibility handler is set to accept only exported symbols, which are the only names
    // an import can name.
    processor.getAccessibilityProcessingHandler().setAcceptOnlyExportedSymbols();
    return processor;
  }
}
