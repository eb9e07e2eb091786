/*
 * Builds completion variants for a name inside an export's braces. A sink-based resolve processor
 * runs over the specifier's scope, and the elements it collects are turned into lookup items by
 * the import-specifier contributor's buildResult.
 */
package com.intellij.lang.ecmascript6.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ES6ExportSpecifierCompletionContributor {
  /**
   * The names an export specifier may name: what the module its from clause names exports, else the declarations of its
   * own file.
   */
  public static Iterable<LookupElement> getVariants(final @NotNull ES6ExportSpecifier exportSpecifier) {
    SinkResolveProcessor<CompletionResultSink> processor =
      new SinkResolveProcessor<CompletionResultSink>(new CompletionResultSink(exportSpecifier));
    processor.setTypeContext(true);
    ES6ImportExportDeclaration declaration = exportSpecifier.getDeclaration();
    // With a from clause, the names come from another module, so only that module's exported
    // symbols are accepted. Without one, the file's own declarations count whether they are
    // exported or not.
    if (declaration != null && declaration.getFromClause() != null) {
      processor.getAccessibilityProcessingHandler().setAcceptOnlyExportedSymbols();
    }
    ES6PsiUtil.processSpecifier(exportSpecifier, processor, exportSpecifier.getContainingFile());
    List<PsiElement> elements = processor.getResults();
    // Null results mean nothing was collected, so an empty list is returned instead of calling
    // buildResult.
    return elements == null ? Collections.<LookupElement>emptyList() : ES6ImportSpecifierCompletionContributor.buildResult(elements);
  }
}
