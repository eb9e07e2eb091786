/*
 * Helpers for resolving ES6 module bindings: finding a file's default export, telling whether code
 * sits inside an async function, and feeding declarations reachable through import/export
 * specifiers into a SinkResolveProcessor. processSpecifier resolves the declaration's from clause,
 * or takes a given default-export scope, and walks each target's declarations. It then calls
 * processExportNamespace to also walk modules pulled in by `export * from` declarations of those
 * targets. createSpecifierResolveProcessor builds a processor for these walks, keyed on the
 * specifier's canonical text. Results accumulate in the processor's sink, so callers read the
 * outcome from the processor once the walks finish.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportExportSpecifierBase;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6PsiUtil {
  /**
   * An `export default` assignment found by the stub-aware search wins; otherwise the name
   * "default" is resolved among the file's exported symbols only. Returns null when nothing
   * matches or the match is not a JSElement. The second step casts the file to JSFile, so the file
   * must be a JavaScript file whenever it has no default assignment.
   */
  @Nullable
  public static JSElement findDefaultExport(@NotNull PsiFile file) {
    final Collection<ES6ExportDefaultAssignment> exportDefaultAssignments = JSStubBasedPsiTreeUtil.findDescendants(file, ES6ElementTypes.EXPORT_DEFAULT_ASSIGNMENT);
    if (!exportDefaultAssignments.isEmpty()) {
      // When several default assignments exist, the first one in the collection's order is
      // returned.
      return exportDefaultAssignments.iterator().next();
    }
    final SinkResolveProcessor<ResolveResultSink> processor = new SinkResolveProcessor<ResolveResultSink>(new ResolveResultSink(file, "default"));
    processor.setLocalResolve(true);
    processor.setTypeContext(true);
    // Only symbols marked as exported are accepted, so local declarations of the file cannot
    // satisfy the lookup.
    processor.getAccessibilityProcessingHandler().setAcceptOnlyExportedSymbols();
    JSResolveUtil.processDeclarationsInScope((JSFile)file, processor, ResolveState.initial(), file, file);
    PsiElement result = processor.getResult();
    if (result == null) return null;
    return result instanceof JSElement ? (JSElement)result : null;
  }
  
  /**
   * Uses the nearest enclosing function, counting the element itself. True only when that function
   * has the async modifier, so a plain nested function inside an async one answers false.
   */
  public static boolean isAsyncContext(@NotNull PsiElement element) {
    final JSFunction parent = PsiTreeUtil.getNonStrictParentOfType(element, JSFunction.class);
    if (parent == null) return false;
    final JSAttributeList attributeList = parent.getAttributeList();
    if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.ASYNC)) return true;
    return false;
  }

  /**
   * Looks only at direct export-declaration children of namespace, read from stubs when the
   * element is stub-based. Only `export * from` declarations with a from clause are followed. Each
   * resolved module's declarations go into processor, with place as the reference position.
   */
  public static void processExportNamespace(final JSElement namespace, final JSElement place, SinkResolveProcessor<? extends ResultSink> processor) {
    PsiElement[] candidates;
    if (namespace instanceof JSStubElementImpl) {
      candidates = ((JSStubElementImpl)namespace).getStubOrPsiChildren(ES6ElementTypes.EXPORT_DECLARATION, JSElement.ARRAY_FACTORY);
    } else {
      candidates = PsiTreeUtil.getChildrenOfType(namespace, ES6ExportDeclaration.class);
    }
    // getChildrenOfType gives null rather than an empty array when no child matches.
    if (candidates == null) return;
    for (PsiElement child : candidates) {
      // The stub path returns a JSElement array, so each child is type-checked before the cast.
      if (!(child instanceof ES6ExportDeclaration)) continue;
      final ES6ExportDeclaration exportDeclaration = (ES6ExportDeclaration)child;
      if (!exportDeclaration.isExportAll()) continue;

      final ES6FromClause from = exportDeclaration.getFromClause();
      if (from == null) continue;

      final Collection<PsiElement> exportedElements = from.resolveReferencedElements();
      for (PsiElement element : exportedElements) {
        if (!(element instanceof JSElement)) continue;
        JSResolveUtil.processDeclarationsInScope((JSElement)element, processor, ResolveState.initial(), element.getContainingFile(), place);
      }
    }
  }

  /**
   * Nothing is processed when the specifier has no enclosing declaration, or when there is neither
   * a from clause nor a JSElement default-export scope.
   */
  public static void processSpecifier(@NotNull ES6ImportExportSpecifier parent,
                                      @NotNull SinkResolveProcessor<? extends ResultSink> processor,
                                      @Nullable PsiElement defaultExportScope) {
    final ES6ImportExportDeclaration importExport = parent.getDeclaration();
    if (importExport == null) return;

    Collection<PsiElement> exportedElements = null;
    final ES6FromClause from = importExport.getFromClause();
    if (from != null) {
      exportedElements = from.resolveReferencedElements();
    } else if (defaultExportScope != null && defaultExportScope instanceof JSElement) {
      exportedElements = ContainerUtil.createMaybeSingletonList(defaultExportScope);
    }
    if (exportedElements == null) return;

    for (PsiElement element : exportedElements) {
      if (!(element instanceof JSElement)) continue;
      JSResolveUtil.processDeclarationsInScope((JSElement)element, processor, ResolveState.initial(), element.getContainingFile(), parent);
      // Star re-exports are followed for every target except defaultExportScope itself.
      if (element != defaultExportScope)
        processExportNamespace(((JSElement)element), parent, processor);
    }
  }

  /**
   * Configured like findDefaultExport's processor, with local resolve in type context, but without
   * the exported-only filter. It matches the specifier's canonical text.
   */
  public static SinkResolveProcessor<? extends ResultSink> createSpecifierResolveProcessor(ES6ImportExportSpecifierBase importBinding) {
    String name = importBinding.getCanonicalText();
    SinkResolveProcessor<ResolveResultSink> processor = new SinkResolveProcessor<ResolveResultSink>(new ResolveResultSink(importBinding, name));
    processor.setLocalResolve(true);
    processor.setTypeContext(true);
    return processor;
  }
}
