/*
 * Resolves a JavaScript reference expression to the declarations its name may denote. The
 * constructor captures the reference, its parent, resolve qualifier and adjusted name once;
 * doResolve then tries, in order, a self-reference check, then either a walk over enclosing local
 * declarations (when the qualifier counts as local) or type evaluation of the qualifier, then a
 * per-file cache of top-level results, and finally the symbol stub index and implicit-elements
 * file index through a WalkUpResolveProcessor. Protected hooks let subclasses change the name,
 * processor setup, result extraction and the definition fallback. The cache map lives in the
 * file's user data and is rebuilt empty whenever the PSI modification count changes.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.index.JSImplicitElementsIndex;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptAttribute;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JSReferenceExpressionResolver implements JSResolveUtil.Resolver<JSReferenceExpressionImpl> {
  /**
   * User-data key under which each file keeps its cached map from referenced name to top-level
   * resolve results.
   */
  private final static Key<CachedValue<Map<String, ResolveResult[]>>> cachedTopResolveKey = Key.create("top.level.cached.results");

  protected final JSReferenceExpressionImpl myRef;
  protected final PsiElement myParent;
  protected final PsiFile myContainingFile;
  protected final String myReferencedName;
  protected final JSExpression myQualifier;
  /**
   * Chooses the branch in doResolve: local declaration walk when true, qualifier type evaluation
   * when false.
   */
  protected final boolean myLocalResolve;

  public JSReferenceExpressionResolver(JSReferenceExpressionImpl expression, PsiFile file) {
    myRef = expression;
    myContainingFile = file;
    // The name passes through the adjustReferencedName hook once, so the adjusted name is used for
    // every lookup and as the cache key; a null name makes doResolve return an empty array.
    myReferencedName = adjustReferencedName(myRef.getReferencedName(), myRef);

    myParent = myRef.getParent();
    myQualifier = myRef.getResolveQualifier();
    myLocalResolve = JSReferenceExpressionImpl.isLocalResolveQualifier(myQualifier);
  }

  /**
   * Strict when there is no qualifier or it is this or super, when a reference qualifier resolves
   * to a TypeScript module or import statement, or when the qualifier's type was explicitly
   * declared and is not an any type; every other case returns false.
   */
  public static boolean resolveIsStrict(final JSReferenceExpression node) {
    JSExpression qualifier = node.getQualifier();
    if (qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression || qualifier == null) {
      return true;
    } else if (qualifier instanceof JSReferenceExpression) {
      ResolveResult[] results = ((JSReferenceExpression)qualifier).multiResolve(false);
      for (ResolveResult result : results) {
        PsiElement resolve = result.getElement();
        if (resolve instanceof TypeScriptModule || resolve instanceof TypeScriptImportStatement) return true;
      }
    }
    JSType jsType = JSResolveUtil.getExpressionJSType(qualifier);

    // For example, a qualifier whose declared type is a named class gives true, while a qualifier
    // declared with an any type falls through to false.
    if (jsType != null && jsType.getSource().isExplicitlyDeclared() && !JSTypeUtils.hasAnyType(jsType)) return true;

    return false;
  }

  public ResolveResult[] doResolve() {
    if (myReferencedName == null) return ResolveResult.EMPTY_ARRAY;
    boolean localResultFound = false;
    final PsiElement currentParent = JSResolveUtil.getTopReferenceParent(myParent);

    // A self reference resolves to the top reference parent itself, without any search.
    if (JSResolveUtil.isSelfReference(currentParent, myRef)) {
      return new ResolveResult[]{new JSResolveResult(currentParent)};
    }

    SinkResolveProcessor<ResolveResultSink> localProcessor;
    if (myLocalResolve) {
      localProcessor = new SinkResolveProcessor<ResolveResultSink>(myReferencedName, myRef, new ResolveResultSink(myRef, myReferencedName));
      localProcessor.setToProcessHierarchy(true);
      // search in function body
      JSReferenceExpressionImpl.doProcessLocalDeclarations(myRef, myQualifier, localProcessor, false, false, null);

      final PsiElement jsElement = localProcessor.getResult();
      // A local hit that is an implicit element of minor importance does not end the search: it
      // only sets localResultFound, which later bypasses the top-level cache, and the processor's
      // results still reach the index search through prepareProcessor's addLocalResults.
      if (jsElement == null || (jsElement instanceof JSImplicitElement && ((JSImplicitElement)jsElement).hasMinorImportance())) {
        localResultFound = jsElement != null;
      } else {
        return localProcessor.getResultsAsResolveResults();
      }
    } else {
      final QualifiedItemProcessor<ResolveResultSink> processor = createQualifiedItemProcessor();
      processor.setTypeContext(true);
      // Each type evaluated for the qualifier is fed to the processor, which looks the name up
      // among that type's members.
      JSTypeEvaluator.evaluateTypes(myQualifier, myContainingFile, processor);

      final ResolveResultSink resultSink = processor.getResultSink();
      final JSResolveResult candidateResult = resultSink.getCandidateResult();

      // Returns at once when type resolution finished as resolved or undefined, when a complete
      // match exists, or when the candidate carries a specific problem key such as an inaccessible
      // member; otherwise the qualified processor's partial results are passed on as local
      // results.
      if (processor.resolved == QualifiedItemProcessor.TypeResolveState.Resolved ||
          processor.resolved == QualifiedItemProcessor.TypeResolveState.Undefined ||
          resultSink.getCompleteResult() != null ||
          (candidateResult != null && candidateResult.getResolveProblemKey() != null)
        ) {
        return processor.getResultsAsResolveResults();
      }
      localProcessor = processor;
    }

    // top-level name have most priority, if we have not directly qualified symbol
    Map<String, ResolveResult[]> cachedResultsMap = null;
    // The cache is only consulted for unqualified names with no minor local hit, and for
    // definition targets only in ECMAScript 5.
    if (myQualifier == null && !localResultFound &&
        (!(myParent instanceof JSDefinitionExpression) || JSResolveUtil.isEcmaScript5(myRef))) {
      cachedResultsMap = getCachedTopLevelResultsMap(myContainingFile);
      final ResolveResult[] results = cachedResultsMap.get(myReferencedName);
      if (results != null) return results;
    }
    final ResolveResult[] results = resolveFromIndices(localProcessor);
    // With no results but an XML literal seen during processing, the reference resolves to itself
    // instead of to an empty array.
    if (results.length == 0 && localProcessor.isEncounteredXmlLiteral()) return dummyResult(myRef);
    // Empty arrays are stored too, so a repeated unresolved name skips the index search; in
    // ECMAScript 5 a definition target may read the cache but never writes to it.
    if (cachedResultsMap != null && !(myParent instanceof JSDefinitionExpression)) cachedResultsMap.put(myReferencedName, results);
    return results;
  }

  @NotNull
  protected QualifiedItemProcessor<ResolveResultSink> createQualifiedItemProcessor() {
    return new QualifiedItemProcessor<ResolveResultSink>(new ResolveResultSink(myRef, myReferencedName), myContainingFile);
  }

  /**
   * Feeds the processor in order: local results via prepareProcessor, implicit elements of XML
   * files, same-named elements of an injected context, then the global indices. When nothing is
   * found, definition contexts (including destructuring, which prepareProcessor does not treat as
   * a definition) fall back to getResultsForDefinition; otherwise a limited scope is widened and
   * the indices searched again.
   */
  protected ResolveResult[] resolveFromIndices(@NotNull SinkResolveProcessor<ResolveResultSink> localProcessor) {
    final WalkUpResolveProcessor processor = new WalkUpResolveProcessor(myReferencedName, null, myContainingFile, myRef, BaseJSSymbolProcessor.MatchMode.Strict);

    final boolean inDefinition = myParent instanceof JSDefinitionExpression || myParent instanceof JSDestructuringContainer;

    prepareProcessor(processor, localProcessor);
    JSResolveUtil.tryProcessXmlFileImplicitElements(myRef, processor);
    JSResolveUtil.tryProcessAllElementsInInjectedContext(
      myContainingFile,
      new Processor<JSPsiElementBase>() {
        public boolean process(final JSPsiElementBase element) {
          if (myReferencedName.equals(element.getName())) {
            processor.doQualifiedCheck(element);
          }
          return true;
        }
      });
    processAllSymbols(processor);
    
    ResolveResult[] results = getResultsFromProcessor(processor);
    if (results.length == 0) {

      if (inDefinition) {
        return getResultsForDefinition();
      }
      if (processor.getLimitingScope() != null) {
        processor.resetLimitingScope();
        processAllSymbols(processor);
        results = processor.getResults();
      }
    }
    return results;
  }

  /**
   * Searches the base file's resolve scope, narrowed to the processor's limiting scope when one is
   * set, first through the symbol stub index and then through the implicit-elements file index,
   * both keyed by the required name.
   */
  public static void processAllSymbols(final WalkUpResolveProcessor processor) {
    final PsiFile file = processor.getBaseFile();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(file);
    final GlobalSearchScope limitingScope = processor.getLimitingScope();
    if (limitingScope != null) scope = scope.intersectWith(limitingScope);

    final Project project = file.getProject();
    final String name = processor.getRequiredName();

    StubIndex.getInstance().processElements(JSSymbolIndex2.KEY, name, project, scope, JSElement.class, new Processor<JSElement>() {
      public boolean process(JSElement element) {
        // Returning true keeps the index iteration going, so rejected files are skipped rather
        // than ending the search.
        if (!processor.acceptsFile(element.getContainingFile())) return true;
        // Function expressions and TypeScript attributes are skipped entirely, including any
        // implicit elements they provide.
        if (element instanceof JSFunctionExpression || element instanceof TypeScriptAttribute) return true;

        // One indexed element can contribute both itself, when its own name matches, and any
        // matching implicit elements it provides.
        if (element instanceof JSNamedElement && name.equals(element.getName())) {
          if (element instanceof JSQualifiedNamedElement) {
            processor.doQualifiedCheck((JSQualifiedNamedElement)element);
          } else {
            processor.doUnqualifiedCheck(element);
          }
        }
        if (element instanceof JSImplicitElementProvider) {
          final JSElementIndexingData data = ((JSImplicitElementProvider)element).getIndexingData();
          if (data != null) {
            final Collection<JSImplicitElement> elements = data.getImplicitElements();
            if (elements != null) {
              for (JSImplicitElement implicitElement : elements) {
                if (name.equals(implicitElement.getName())) processor.doQualifiedCheck(implicitElement);
              }
            }
          }
        }
        return true;
      }
    });

    FileBasedIndex.ValueProcessor<Collection<JSImplicitElementsIndex.JSElementProxy>> implicitElementsProcessor =
      new FileBasedIndex.ValueProcessor<Collection<JSImplicitElementsIndex.JSElementProxy>>() {
        public boolean process(final VirtualFile file, final Collection<JSImplicitElementsIndex.JSElementProxy> value) {
          // Files without a PSI file are skipped; each proxy becomes an offset-based implicit
          // element inside that file before the check.
          final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
          if (psiFile != null) {
            for (JSImplicitElementsIndex.JSElementProxy proxy : value) {
              processor.doQualifiedCheck(new JSOffsetBasedImplicitElement(proxy.getBuilder(), proxy.getOffset(), psiFile));
            }
          }
          return true;
        }
      };
    FileBasedIndex.getInstance().processValues(JSImplicitElementsIndex.INDEX_ID, name, null, implicitElementsProcessor, scope);
  }

  protected ResolveResult[] getResultsFromProcessor(final WalkUpResolveProcessor processor) {
    return processor.getResults();
  }

  protected String adjustReferencedName(String referencedName, final JSReferenceExpressionImpl ref) {
    return referencedName;
  }

  /**
   * For a definition target, only complete matches are accepted and definitions are skipped unless
   * the qualifier (other than this) has a type that forbids new properties or is a named instance
   * type. Outside definitions partial results are allowed. The local processor's results are
   * always added.
   */
  protected void prepareProcessor(final WalkUpResolveProcessor processor, @NotNull final SinkResolveProcessor<ResolveResultSink> localProcessor) {
    boolean allowOnlyCompleteMatches = false;
    boolean searchForDefinitionDefinition = false;
    boolean inDefinition = false;

    if (myParent instanceof JSDefinitionExpression) {
      inDefinition = true;
      if (processor.myContext instanceof JSReferenceExpression) {
        final JSExpression qualifier = ((JSReferenceExpression)processor.myContext).getQualifier();
        if (qualifier != null && !(qualifier instanceof JSThisExpression)) {
          final JSType qualifierType = JSResolveUtil.getExpressionJSType(qualifier);
          searchForDefinitionDefinition = !JSTypeUtils.isNewPropertiesDefinitionAllowed(qualifierType) ||
                                          qualifierType instanceof JSNamedType && ((JSNamedType)qualifierType).isStaticOrInstance() == JSContext.INSTANCE;
        }
      }

      allowOnlyCompleteMatches = true;
    } else {
      processor.allowPartialResults();
    }

    // Both flags are set together in the definition branch, so this call only ever passes true.
    if (inDefinition || allowOnlyCompleteMatches) {
      processor.setAddOnlyCompleteMatches(allowOnlyCompleteMatches);
    }
    // For example, in obj.x = 1 with obj typed as a named instance type,
    // searchForDefinitionDefinition is true and existing definitions of x are still searched.
    processor.setSkipDefinitions(inDefinition && !searchForDefinitionDefinition);
    processor.addLocalResults(localProcessor);
  }

  protected ResolveResult[] getResultsForDefinition() {
    // An unqualified definition in ECMAScript 5 is a global assignment and yields no result; any
    // other definition resolves to the definition expression itself.
    if (myQualifier == null && JSResolveUtil.isEcmaScript5(myRef)) {
      return ResolveResult.EMPTY_ARRAY; // global assignment
    }
    return new ResolveResult[]{new JSResolveResult(myParent)}; // do not resolve assigned variable in definition context
  }

  protected ResolveResult[] dummyResult(JSReferenceExpression expression) {
    return new ResolveResult[]{new JSResolveResult(expression)};
  }

  /**
   * Creates the cached value lazily and stores it on the file; its provider returns a fresh
   * synchronized map tied to the PSI modification count, so stale entries vanish after any PSI
   * change.
   */
  private static Map<String, ResolveResult[]> getCachedTopLevelResultsMap(final PsiFile containingFile) {
    CachedValue<Map<String, ResolveResult[]>> cachedResultsMapCachedValue = containingFile.getUserData(cachedTopResolveKey);
    if (cachedResultsMapCachedValue == null) {
      cachedResultsMapCachedValue = CachedValuesManager.getManager(containingFile.getProject()).createCachedValue(new CachedValueProvider<Map<String, ResolveResult[]>>() {
        public Result<Map<String, ResolveResult[]>> compute() {
          return new Result<Map<String,ResolveResult[]>>(
            Collections.synchronizedMap(new THashMap<String, ResolveResult[]>()),
            PsiModificationTracker.MODIFICATION_COUNT
          );
        }
      }, false);
      containingFile.putUserData(cachedTopResolveKey, cachedResultsMapCachedValue);
    }
    return cachedResultsMapCachedValue.getValue();
  }
}
