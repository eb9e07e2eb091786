package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects what a name may be completed to from the indexed declarations given to it, matched against the context
 * types as resolve matches them (the qualifier's type and its supers, or the global scope): complete matches rank
 * above partial ones. Variants given to it beforehand (those the place's scopes see) come first.
 */
public class VariantsProcessor extends WalkUpResolveProcessor implements JSCompletionProcessor {
  private final List<TaggedResolveResult> myMatches = new ArrayList<TaggedResolveResult>();
  private final List<LookupElement> myVariants = new ArrayList<LookupElement>();
  private final Set<String> myNames = new HashSet<String>();

  public VariantsProcessor(String[] contextIds, PsiFile targetFile, PsiElement context, MatchMode matchMode) {
    super(null, contextIds, targetFile, context, matchMode);
  }

  public TypeInfo getTypeInfo() {
    return myTypeInfo;
  }

  /** Whether the name is looked up in the global scope (it has no qualifier). */
  public boolean isGlobalContext() {
    return myGlobalStatusHint == GlobalStatusHint.GLOBAL;
  }

  public boolean addOnlyCompleteMatches() {
    return myAddOnlyCompleteMatches;
  }

  @Override
  public void doAdd(@NotNull JSPsiElementBase declaration) {
    if (declaration.getName() == null) return;
    doQualifiedCheck(declaration);
    if (matchData != null) {
      myMatches.addAll(matchData);
      matchData = null;
    }
  }

  /** Puts the items before the indexed ones; with the flag, the indexed declarations of their names are left out. */
  public void populateCompletionList(@NotNull List<LookupElement> variants, boolean hideIndexedOfSameName) {
    for (LookupElement variant : variants) {
      if (myNames.contains(variant.getLookupString())) continue;
      myVariants.add(variant);
      if (hideIndexedOfSameName) myNames.add(variant.getLookupString());
    }
  }

  public List<LookupElement> getResultsAsElements() {
    return getResults(null);
  }

  /** The variants, best first; the text already standing at the place (if given) is not offered for itself. */
  public List<LookupElement> getResults(@Nullable String defaultNameText) {
    List<LookupElement> result = new ArrayList<LookupElement>(myVariants);
    Set<String> names = new HashSet<String>(myNames);
    if (defaultNameText != null) names.add(defaultNameText);
    Collections.sort(myMatches);
    ResolveResult[] results = convertResults(myMatches);
    for (int i = 0; i < results.length; i++) {
      TaggedResolveResult match = myMatches.get(i);
      boolean partial = match.hasTag(ResolveResultTag.PARTIAL);
      PsiElement element = results[i].getElement();
      String name = ResolveProcessor.getName(element);
      if (element == null || name == null || partial && myAddOnlyCompleteMatches || !names.add(name)) continue;
      MatchType matchType = partial ? MatchType.PARTIAL
                                    : match.hasTag(ResolveResultTag.CONTEXT_MATCHES) ? MatchType.COMPLETE_WITH_CONTEXT : MatchType.COMPLETE;
      LookupElement item = JSLookupUtilImpl.createPrioritizedLookupItem(element, name, LookupPriority.getSameTypeValue(false, matchType, 0),
                                                                        false, ecmal4);
      if (item != null) result.add(item);
    }
    return result;
  }

  /** Whether an item's priority is that of a complete match. */
  public static boolean wasCompleteMatch(int priority) {
    return priority > LookupPriority.PARTIAL;
  }

  /** The priorities of completion items, higher first: the place's own scopes, then complete matches, then partial ones. */
  public static class LookupPriority {
    static final int PARTIAL = 1;

    /** A declaration of the place's file: the nearer its scope (the lower the nesting level), the higher. */
    public static int getSameFileValue(boolean matchesParameter, int nestingLevel) {
      return JSLookupUtilImpl.MAX_PRIORITY + Math.max(0, 2 - nestingLevel) + (matchesParameter ? 2 : 0);
    }

    /** A declaration matched against the context types. */
    public static int getSameTypeValue(boolean matchesParameter, MatchType matchType, int nestingLevel) {
      int value;
      switch (matchType) {
        case COMPLETE_WITH_CONTEXT: value = JSLookupUtilImpl.MAX_PRIORITY; break;
        case COMPLETE: value = JSLookupUtilImpl.MAX_PRIORITY - 1; break;
        case COMPLETE_PREDEFINED: value = JSLookupUtilImpl.MAX_PRIORITY - 2; break;
        default: return PARTIAL;
      }
      return Math.max(PARTIAL + 1, value - nestingLevel) + (matchesParameter ? 2 : 0);
    }

    /** A top-level declaration of another file. */
    public static int getTopLevelSymbolsFromOtherFilesValue() {
      return JSLookupUtilImpl.MAX_PRIORITY - 2;
    }
  }
}
