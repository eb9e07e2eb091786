/*
 * Collects the declarations found while resolving a JavaScript completion place and turns them
 * into prioritized lookup elements. The constructor inspects the place once to set up an optional
 * declaration filter, a smart-completion expected type, a referenced parameter name and a
 * qualified name to skip. As the resolve processor walks scopes, startingParent and
 * setNestingLevel move a current nesting level, and addResult records that level for each accepted
 * declaration alongside the inherited results list. startingParent and startGlobalDeclarations
 * also mark index boundaries in that list. resultsToLookupElements then reads the results, levels
 * and boundaries by the same index to pick each variant's priority, font flag and duplicate
 * handling.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.completion.JSCompletionContributor;
import com.intellij.lang.javascript.completion.JSCompletionHelper;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.completion.JSSmartCompletionVariantsHandler;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageWrapper;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.refactoring.BasicJavascriptNamesValidator;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import gnu.trove.THashMap;
import gnu.trove.THashSet;
import gnu.trove.TIntArrayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class CompletionResultSink extends ResultSink {
  /**
   * Set only during smart completion on ECMAScript; when non-null, addResult drops every
   * declaration that the smart-completion handler does not accept for this type.
   */
  private JSType mySmartCompletionExpectedType;
  /**
   * When non-null, accepts rejects any declaration this returns false for, before the inherited
   * check runs.
   */
  private @Nullable Condition<PsiElement> myPlaceFilter;

  /**
   * Holds one entry per addResult call that reaches the parent, with the level current at that
   * moment; resultsToLookupElements reads entry i for result i.
   */
  private final TIntArrayList myNestingLevels = new TIntArrayList();
  private int myCurrentNestingLevel = 0;

  /**
   * Index range in the results list of variants coming from the first class scope entered; -1
   * means unset, and an end of -1 lets the range run to the end of the list.
   */
  private int myThisClassVariantsStart = -1;
  private int myThisClassVariantsEnd = -1;
  protected ProcessingContext mySmartCompletionInheritanceProcessingContext;
  private String myReferencedParameterName;
  private String myQualifiedNameToSkip;
  private final PrefixMatcher myPrefixMatcher;
  /**
   * Results at or after this index count as coming from other files for TypeScript priorities; it
   * stays MAX_VALUE until startGlobalDeclarations runs, so every result counts as same-file.
   */
  private int myGlobalDeclarationsStart = Integer.MAX_VALUE;

  public CompletionResultSink(PsiElement place) {
    super(place);
    if(place != null) {
      // A filter stored in the original file's processing options takes precedence; the simple
      // filter below is built only when none was stored.
      ResolveProcessor.ProcessingOptions o = place.getContainingFile().getOriginalFile().getUserData(ResolveProcessor.PROCESSING_OPTIONS);
      myPlaceFilter = o != null ? o.getFilter() : null;
    }

    if(place instanceof JSReferenceExpression) {
      final PsiElement parent = place.getParent();

      if (myPlaceFilter == null) {
        final Function<PsiElement, Boolean> simpleFilter = buildSimpleCompletionFilter(place);
        if (simpleFilter != null) {
          myPlaceFilter = new Condition<PsiElement>() {
            public boolean value(PsiElement t) {
              return simpleFilter.fun(t);
            }
          };
        }
      }

      // The expected type is looked up only for ECMAScript and only while the smart completion
      // action runs; without one, smart filtering stays off.
      if (ecma && JSCompletionContributor.getInstance().isDoingSmartCodeCompleteAction()) {
        JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType((JSExpression)place);
        if (expectedType != null) {
          mySmartCompletionExpectedType = expectedType;
          mySmartCompletionInheritanceProcessingContext = JSSmartCompletionVariantsHandler.initProcessingContext(place);
        }
      }

      // For a call argument, the matching parameter's name is kept so a variant with that name is
      // passed as a match to getSameFileValue.
      if (parent instanceof JSArgumentList) {
        JSParameterItem param = JSResolveUtil.findParameterForUsedArgument((JSReferenceExpression)place, (JSArgumentList)parent);
        if (param != null) {
          myReferencedParameterName = param.getName();
        }
      }

      // When the reference names the declaration that contains it, that declaration's qualified
      // name is kept so resultsToLookupElements skips it.
      if (JSResolveUtil.isSelfReference(parent, place)) {
        PsiElement originalParent = PsiUtilBase.getOriginalElement(parent, JSQualifiedNamedElement.class);

        if (originalParent instanceof JSQualifiedNamedElement) {
          myQualifiedNameToSkip = ((JSQualifiedNamedElement)originalParent).getQualifiedName();
        }
      }
    }

    // May be null, in which case skipTopLevelItems returns false and needTopLevelClassName accepts
    // every name.
    myPrefixMatcher = JSCompletionContributor.getInstance().getPrefixMatcher();
  }

  public String getName() {
    return null;
  }

  public void setSmartCompletionInheritanceProcessingContext(ProcessingContext smartCompletionInheritanceProcessingContext) {
    mySmartCompletionInheritanceProcessingContext = smartCompletionInheritanceProcessingContext;
  }

  public ProcessingContext getSmartCompletionInheritanceProcessingContext() {
    return mySmartCompletionInheritanceProcessingContext;
  }

  public boolean accepts(PsiElement declaration) {
    if (myPlaceFilter != null && !myPlaceFilter.value(declaration)) return false;
    return super.accepts(declaration);
  }

  public boolean addResult(final PsiElement declaration, final ResolveState state, final SinkResolveProcessor processor) {
    if (mySmartCompletionExpectedType != null) {
      final boolean acceptableVariant =
        JSSmartCompletionVariantsHandler.isAcceptableVariant(declaration, mySmartCompletionExpectedType,
                                                             mySmartCompletionInheritanceProcessingContext);
      // Returns true without recording the declaration, so it gets neither a result entry nor a
      // nesting level.
      if (!acceptableVariant) return true;
    }

    // The level is added before delegating so that index i here matches result i in the parent's
    // list.
    myNestingLevels.add(myCurrentNestingLevel);
    return super.addResult(declaration, state, processor);
  }

  /**
   * A null class filter accepts everything; otherwise package wrappers always pass, classes pass
   * only if classFilter accepts them, and every other element is rejected.
   */
  public static Condition<PsiElement> createFilter(@Nullable final Condition<JSClass> classFilter) {
    if (classFilter == null) {
      return Conditions.alwaysTrue();
    }
    return new Condition<PsiElement>() {
      public boolean value(PsiElement t) {
        return t instanceof JSPackageWrapper || (t instanceof JSClass && classFilter.value((JSClass)t));
      }
    };
  }

  public void setPlaceFilter(Condition<PsiElement> placeFilter) {
    myPlaceFilter = placeFilter;
  }

  /**
   * True only for a non-null, non-any type whose text is exactly "Class".
   */
  private static boolean typeCanBePresentInNew(@Nullable JSType type) {
    if (type != null && !(type instanceof JSAnyType)) {
      String typeText = type.getTypeText();
      return typeText.equals("Class");
    }
    return false;
  }

  /**
   * Fixes the end of the this-class range once: the current result count, minus one when the last
   * result is a JSClass, or 0 with no results. Example: 5 results ending in a class give an end of
   * 4.
   */
  private void flushMyThisClassVariantsEnd() {
    if (myThisClassVariantsEnd == -1) {
      List<PsiElement> results = getResults();
      if(results == null) myThisClassVariantsEnd = 0;
      else {
        int classVariantsEnd = results.size();
        if(results.get(classVariantsEnd - 1) instanceof JSClass) --classVariantsEnd;
        myThisClassVariantsEnd = classVariantsEnd;
      }
    }
  }

  /**
   * Returns null when the place needs no filtering. In a reference list that is not an extends
   * list only interfaces pass; in an extends list of an interface only interfaces pass, and of a
   * class only non-final classes. Non-class elements always pass these list filters.
   */
  private static @Nullable Function<PsiElement, Boolean> buildSimpleCompletionFilter(PsiElement place) {
    Function<PsiElement, Boolean> result = null;

    final PsiElement parent = place.getParent();
    if (parent instanceof JSReferenceList) {
      boolean acceptOnlyClasses = false;
      boolean acceptOnlyInterfaces = false;

      if (((JSReferenceList)parent).getNode().getElementType() == JSStubElementTypes.EXTENDS_LIST) {
        final PsiElement e = parent.getParent();

        if (e instanceof JSClass) {
          if (((JSClass)e).isInterface()) {
            acceptOnlyInterfaces = true;
          } else {
            acceptOnlyClasses = true;
          }
        }
      } else {
        acceptOnlyInterfaces = true;
      }

      if (acceptOnlyInterfaces || acceptOnlyClasses) {
        final boolean finalAcceptOnlyClasses = acceptOnlyClasses;
        final boolean finalAcceptOnlyInterfaces = acceptOnlyInterfaces;

        result = new Function<PsiElement, Boolean>() {
          public Boolean fun(PsiElement t) {
            if (t instanceof JSClass) {
              final JSClass aClass = (JSClass)t;
              final boolean isInterface = aClass.isInterface();

              if ((finalAcceptOnlyClasses && isInterface) || (finalAcceptOnlyInterfaces && !isInterface)) {
                return false;
              }

              if (finalAcceptOnlyClasses) {
                // class being extended can not be final
                final JSAttributeList attributeList = aClass.getAttributeList();
                if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.FINAL)) {
                  return false;
                }
              }
            }
            return true;
          }
        };
      }
    } else if (ResolveProcessor.completeConstructorName(place)) {
      // Used when completing a constructor name: interfaces are rejected, class methods other than
      // constructors pass only as getters returning Class, and ECMAScript L4 variables need a
      // Class type.
      result = new Function<PsiElement, Boolean>() {
        public Boolean fun(PsiElement t) {
          if (t instanceof JSClass && ((JSClass)t).isInterface()) {
            return false;
          }

          if (t instanceof JSFunction && t.getParent() instanceof JSClass) {
            if (!((JSFunction)t).isConstructor()) {
              // non constructors can be function declarations, getter properties, or function expressions
              if (!((JSFunction)t).isGetProperty() ||
                  !typeCanBePresentInNew(((JSFunction)t).getReturnType())
                ) return false;
            }
          }

          if (t instanceof JSVariable) {
            // only ECMAScript L4 variables are filtered out by their type
            if (!typeCanBePresentInNew(((JSVariable)t).getType()) &&
                t.getContainingFile().getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {
              return false;
            }
          }
          return true;
        }
      };
    }
    return result;
  }

  public List getResultsAsObjects () {
    final List<PsiElement> processorResults = getResults();
    return processorResults == null ? Collections.emptyList():resultsToLookupElements( processorResults);
  }

  /**
   * Names already used by smart completion are counted as processed up front, so variants with
   * those qualified names are never added again.
   */
  public List<LookupElement> resultsToLookupElements(List<PsiElement> processorResults) {
    final int numberOfVariants = processorResults.size();
    final List<LookupElement> objects = new ArrayList<LookupElement>(numberOfVariants);
    final Set<String> variantsFromSmartCompletion = JSCompletionContributor.getInstance().getAlreadyUsedClassesSet();
    final Set<String> processedCandidateNames = new THashSet(numberOfVariants);
    final Map<String, PsiElement> typeScriptCompleteMatches = new THashMap<String, PsiElement>();

    if (variantsFromSmartCompletion != null) processedCandidateNames.addAll(variantsFromSmartCompletion);

    nextVariant:
    for (int i = 0; i < numberOfVariants; ++i) {
      PsiElement namedElement = processorResults.get(i);
      final String name = ResolveProcessor.getName(namedElement);
      // The name is taken from the specifier before it is replaced by the element it resolves to;
      // an unresolved specifier is kept as is.
      if (namedElement instanceof ES6ImportExportSpecifier) {
        PsiElement e = ((PsiReference)namedElement).resolve();
        if (e != null) namedElement = e;
      }

      if (name == null || !BasicJavascriptNamesValidator.isUnqualifiedType(name)) {
        continue;
      }
      if (namedElement instanceof ImplicitJSVariableImpl && "use strict".equals(name)) {
        // this is non user accessible code
        continue;
      }

      String qName;
      // Inside a new expression a constructor is keyed by its class's qualified name plus its own
      // name, so for class a.B the constructor key is a.B.B, separate from the class key a.B.
      if ((place != null && place.getParent() instanceof JSNewExpression &&
           namedElement instanceof JSFunction && ((JSFunction)namedElement).isConstructor()
        )) {
        qName = ((JSClass)namedElement.getParent()).getQualifiedName() + "." + ((JSFunction)namedElement).getName();
      }
      else {
        qName = namedElement instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)namedElement).getQualifiedName():name;
      }

      if (myQualifiedNameToSkip != null && myQualifiedNameToSkip.equals(qName)) continue;

      int nestingLevel = myNestingLevels.get(i);

      if ("arguments".equals(name) && namedElement instanceof ImplicitJSVariableImpl) {
        // allow both "local and global versions" of arguments
        nestingLevel = -1;
      }

      if (namedElement instanceof JSProperty) {
        // properties take the deepest nesting level seen
        int max = 0;
        // Scans every recorded level, not just this result's: levels 0, 2, 1 give 2.
        for (int j = 0; j < myNestingLevels.size();++j) {
          max = Math.max(max, myNestingLevels.getQuick(j));
        }
        nestingLevel = max;
      }

      boolean isTypeScript = DialectDetector.isTypeScript(namedElement);

      // TypeScript variants use the font flag only at level 0; others use it inside the this-class
      // range or when they are properties. Example: start 3 and end 7 mark indices 3 to 6.
      boolean lookupValueUsingFont = isTypeScript ?
                                     nestingLevel == 0 :
                                     (myThisClassVariantsStart != -1 && i >= myThisClassVariantsStart && (i < myThisClassVariantsEnd || myThisClassVariantsEnd == -1))
                                     || namedElement instanceof JSProperty;
      boolean result = myReferencedParameterName != null && myReferencedParameterName.equals(name);
      int priority = -1;

      // A dialect-specific priority wins; -1 means the handler has none and the defaults below
      // apply.
      if (place != null) {
        JSDialectSpecificHandlersFactory handler = JSDialectSpecificHandlersFactory.forElement(place);
        priority = handler.getSpecificCompletionVariantPriority(namedElement);
      }
      if (priority == -1) {
        if (isTypeScript) {
          // Indices before the global-declarations mark count as same-file.
          boolean fromTheSameFile = i < myGlobalDeclarationsStart;
          if (place instanceof JSReferenceExpression && ((JSReferenceExpression)place).getQualifier() == null &&
              !fromTheSameFile && nestingLevel == 0) {
            priority = VariantsProcessor.LookupPriority.getTopLevelSymbolsFromOtherFilesValue();
          }
          else if (fromTheSameFile) priority = VariantsProcessor.LookupPriority.getSameFileValue(result, nestingLevel);
          else priority =
            VariantsProcessor.LookupPriority.getSameTypeValue(
              false, nestingLevel == 0 ? BaseJSSymbolProcessor.MatchType.COMPLETE:BaseJSSymbolProcessor.MatchType.COMPLETE_PREDEFINED, nestingLevel
            );
        }
        else {
          priority = VariantsProcessor.LookupPriority.getSameFileValue(result, nestingLevel);
        }

        // Implicit TypeScript elements of minor importance at level 0 get the COMPLETE_PREDEFINED
        // value in place of the one chosen above.
        if (isTypeScript && namedElement instanceof JSImplicitElement &&
            nestingLevel == 0 && ((JSImplicitElement)namedElement).hasMinorImportance()) {
          priority = VariantsProcessor.LookupPriority.getSameTypeValue(false, BaseJSSymbolProcessor.MatchType.COMPLETE_PREDEFINED, nestingLevel);
        }
      }

      // For TypeScript complete matches, a repeated qualified name is kept only when its context
      // equals the one stored for that name's first occurrence, so overloads survive; any other
      // repeat is dropped and the first occurrence wins.
      if (isTypeScript && VariantsProcessor.wasCompleteMatch(priority)) {
        final PsiElement storedContext = typeScriptCompleteMatches.get(qName);

        if (storedContext == null) {
          // Only the first occurrence's context is stored; later entries compare against it.
          typeScriptCompleteMatches.put(qName, namedElement.getContext());
        }
        boolean sameName = !processedCandidateNames.add(qName);
        boolean overloadDeclaration = sameName && storedContext == namedElement.getContext();

        if (sameName && !overloadDeclaration) {
          continue nextVariant;
        }
      } else {
        if (!processedCandidateNames.add(qName)) {
          continue;
        }
      }

      objects.add(
        createLookupItem(namedElement, name, lookupValueUsingFont, priority)
      );
    }
    return objects;
  }

  /**
   * Extensions are asked in registration order and the first non-null element is used; without
   * one, the default prioritized item is built.
   */
  protected LookupElement createLookupItem(
    PsiElement namedElement, final String name, final boolean lookupValueUsingFont, final int priority)
  {
    for(JSCompletionHelper helper:Extensions.getExtensions(JSCompletionHelper.EP_NAME)) {
      LookupElement ret = helper.createLookupElement(namedElement, name, lookupValueUsingFont, priority);
      if (ret != null) return ret;
    }

    return JSLookupUtilImpl.createPrioritizedLookupItem(namedElement, name, priority, lookupValueUsingFont, ecma);
  }

  /**
   * A class scope raises the nesting level only outside TypeScript and only when results exist
   * before it, not counting the class itself as the last result; a function scope always raises
   * it. The first class opens the this-class range at the current result count, closing it at once
   * when members are not processed, and any later class closes it.
   */
  public void startingParent (PsiElement parent, final ResolveProcessor processor) {
    if(parent instanceof JSClass) {
      List<PsiElement> results = super.getResults();
      int scopeBound = results == null ? 0 : (
        !results.isEmpty() &&
        results.get(results.size() - 1) == parent ? results.size() - 1 : results.size()
      );

      if (scopeBound > 0 && !DialectDetector.isTypeScript(parent)) ++myCurrentNestingLevel;
      if (myThisClassVariantsStart == -1) {
        myThisClassVariantsStart = results != null ? results.size():0;
        if (!processor.isToProcessMembers()) flushMyThisClassVariantsEnd();
      } else {
        flushMyThisClassVariantsEnd();
      }
    }  else if(parent instanceof JSFunction) {
      ++myCurrentNestingLevel;
    }
  }

  /**
   * True only for a reference outside a type context, with an empty prefix, in a file that is not
   * a code fragment.
   */
  public boolean skipTopLevelItems() {
    if (place instanceof JSReferenceExpression &&
        !JSResolveUtil.isExprInTypeContext((JSReferenceExpression)place)) {
      if (myPrefixMatcher != null && myPrefixMatcher.getPrefix().length() == 0 &&
          !(place.getContainingFile() instanceof PsiCodeFragment)) {
        return true;
      }
    }
    return false;
  }

  public boolean needTopLevelClassName(String name) {
    return myPrefixMatcher == null || myPrefixMatcher.prefixMatches(name);
  }

  public int getNestingLevel() {
    return myCurrentNestingLevel;
  }

  public void setNestingLevel(final int nestingLevel) {
    myCurrentNestingLevel = nestingLevel;
  }

  /**
   * Marks the current result count as the first index of other-file declarations.
   */
  public void startGlobalDeclarations() {
    List<PsiElement> results = getResults();
    myGlobalDeclarationsStart = results != null ? results.size():0;
  }
}
