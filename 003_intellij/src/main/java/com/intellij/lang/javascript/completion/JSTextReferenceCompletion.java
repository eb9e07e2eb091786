/*
 * Builds completion lookup elements for a text reference. If the reference uses the ActionScript
 * index, it resolves into a CompletionResultSink, optionally filtered to public inheritors of
 * given base classes. For fully-qualified-only primary references, those items are forced to
 * qualify. Otherwise, and always for literal expressions, calcDefaultVariants merges sink results,
 * local variants and indexed symbols through a VariantsProcessor. JSDoc tag values also get four
 * primitive type names.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.javascript.psi.impl.PublicInheritorFilter;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocReference;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class JSTextReferenceCompletion {

  static List<LookupElement> addVariants(JSTextReference ref) {
    final PsiFile targetFile = ref.getElement().getContainingFile();
    // Stays null when the index path is skipped, which tells calcDefaultVariants there are no sink
    // results to merge.
    List<LookupElement> sinkVariants = null;
    final List<LookupElement> result = new ArrayList<LookupElement>();
    final boolean newResolveAndCompletion = ref.useActionScriptIndex(targetFile);
    if (newResolveAndCompletion) {
      final CompletionResultSink sink = new CompletionResultSink(targetFile);
      final Collection<String> baseClasses = ref.getBaseClassFqns();
      if (baseClasses != null && !baseClasses.isEmpty()) {
        // The filter must be in place before processToSink fills the sink, or unfiltered classes
        // would be collected.
        setCompletionFilter(sink, baseClasses, targetFile);
      }
      ref.processToSink(targetFile, sink);

      final List<PsiElement> list = sink.getResults();
      if (list != null) {
        sinkVariants = sink.resultsToLookupElements(list);
        result.addAll(sinkVariants);
        // Qualification is applied after addAll, but result holds the same item objects, so the
        // change still reaches them.
        forceQualifyIfNeeded(ref, sinkVariants);
      } else {
        // A non-null empty list, so calcDefaultVariants still calls populateCompletionList, just
        // with nothing.
        sinkVariants = Collections.emptyList();
      }
    }
    // A literal in index mode gets both sets: the sink results added above plus the default
    // variants.
    if (!newResolveAndCompletion || ref.getElement() instanceof JSLiteralExpression) {
      result.addAll(calcDefaultVariants(ref, targetFile, sinkVariants));

      if (ref instanceof JSDocReference) {
        addJSDocTags(ref, result);
      }
    }

    return result;
  }

  private static void addJSDocTags(final JSTextReference ref, final List<LookupElement> set) {
    if (ref.getElement() instanceof JSDocTagValue) {
      // Priority 101 is the same value as SMART_KEYWORDS_PRIORITY in KeywordCompletionConsumer.
      set.add(LookupItem.fromString("boolean").setPriority(101));
      set.add(LookupItem.fromString("function").setPriority(101));
      set.add(LookupItem.fromString("number").setPriority(101));
      set.add(LookupItem.fromString("string").setPriority(101));
    }
  }

  public static List<LookupElement> calcDefaultVariants(JSTextReference ref, PsiFile targetFile, List<LookupElement> sinkVariants) {
    List<String> names = ref.fillContextNames();
    // Context names qualify the lookup; without them the processor uses the empty context.
    final VariantsProcessor varProc = new VariantsProcessor(
      names != null ? ArrayUtil.toStringArray(names) : BaseJSSymbolProcessor.EMPTY_CONTEXT,
      targetFile,
      ref.getElement(),
      BaseJSSymbolProcessor.MatchMode.Any);
    // Partial matches are allowed in only one case: no context names and a literal element.
    varProc.setAddOnlyCompleteMatches(names != null || !(ref.getElement() instanceof JSLiteralExpression));
    if (sinkVariants != null)
      varProc.populateCompletionList(sinkVariants, true);

    PsiElement varContext = targetFile.getContext();
    // Local variants are collected only when the file has a context element or the reference is
    // primary.
    if (varContext != null || ref.isPrimary()) {
      final CompletionResultSink variantsSink = new CompletionResultSink(ref.getElement());
      final SinkResolveProcessor<CompletionResultSink> proc = new SinkResolveProcessor<CompletionResultSink>(variantsSink);
      ref.processLocalVariants(targetFile, proc, varContext);
      final List<PsiElement> list = variantsSink.getResults();
      if (list != null) {
        varProc.populateCompletionList(variantsSink.resultsToLookupElements(list), true);
      }
    }
    // Indexed symbols are added on every call, whatever path ran above.
    JSReferenceCompletionContributor.processIndexedSymbols(ref.getElement(), varProc);

    String defaultNameText = null;
    // The reference at the same offset in the original element supplies the canonical text passed
    // to getResults.
    final PsiElement varOrigin = PsiUtilBase.getOriginalElement(ref.getElement(), ref.getElement().getClass());
    if (varOrigin != null) {
      final PsiReference defaultVarRef = varOrigin.findReferenceAt(ref.getRangeInElement().getStartOffset());
      if (defaultVarRef != null) {
        defaultNameText = defaultVarRef.getCanonicalText();
      }
    }
    return varProc.getResults(defaultNameText);
  }

  private static void forceQualifyIfNeeded(JSTextReference ref, List<LookupElement> sinkVariants) {
    // Items are qualified only when the reference is both fully-qualified-only and primary.
    if (ref.isOnlyFqns() && ref.isPrimary()) {
      for (Object aSinkVariants : sinkVariants) {
        Object o = (aSinkVariants);

        // Elements that are not LookupItems cannot be forced to qualify and are skipped.
        if (o instanceof LookupItem) {
          LookupItem<?> item = (LookupItem<?>)o;
          item.forceQualify();
        }
      }
    }
  }

  private static void setCompletionFilter(final CompletionResultSink sink,
                                          final Collection<String> baseClasses,
                                          final PsiFile file) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(file);
    // Without a module no filter is installed, so every sink result is kept.
    if (module != null) {
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithLibrariesScope(module);
      Condition<JSClass> filter;
      // A single base class uses its filter directly. Several are OR-combined: a class passes if
      // it is a public inheritor of any of them.
      if (baseClasses.size() == 1) {
        filter = new PublicInheritorFilter(module.getProject(), baseClasses.iterator().next(), scope, false);
      } else {
        // The per-class filters are built once here, not on every class check.
        final List<Condition<JSClass>> conditions = ContainerUtil.map(baseClasses, new Function<String, Condition<JSClass>>() {
          @Override
          public Condition<JSClass> fun(final String s) {
            return new PublicInheritorFilter(module.getProject(), s, scope, false);
          }
        });
        filter = new Condition<JSClass>() {
          @Override
          public boolean value(final JSClass jsClass) {
            for (Condition<JSClass> condition : conditions) {
              if (condition.value(jsClass)) return true;
            }
            return false;
          }
        };
      }
      // The class condition is wrapped by createFilter before it is set as the sink's place
      // filter.
      sink.setPlaceFilter(CompletionResultSink.createFilter(filter));
    }
  }
}
