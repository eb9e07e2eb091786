/*
 * Resolves a TypeScript reference expression to its declarations. doResolve handles self
 * references and enclosing modules, and delegates the lookup to doResolveReference. That method
 * either walks local declarations or evaluates the qualifier's type with a
 * TypeScriptResolveProcessor, falling back to index search when the type-driven result is
 * inconclusive. The overrides rewrite primitive type names in strict type positions, set the
 * matching mode of the walk-up processor, and decide what an assignment target resolves to.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.WalkUpResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class TypeScriptReferenceExpressionResolver extends JSReferenceExpressionResolver implements JSResolveUtil.Resolver<JSReferenceExpressionImpl> {
  public TypeScriptReferenceExpressionResolver(final JSReferenceExpressionImpl what, final PsiFile containingFile) {
    super(what, containingFile);
  }

  @Override
  public ResolveResult[] doResolve() {
    // A reference with no name resolves to nothing.
    if (myReferencedName == null) return ResolveResult.EMPTY_ARRAY;

    PsiElement currentParent = JSResolveUtil.getTopReferenceParent(myParent);

    // A self reference resolves straight to its top reference parent, and no lookup is done.
    if (JSResolveUtil.isSelfReference(currentParent, (JSReferenceExpression)myRef)) {
      return new ResolveResult[] {new JSResolveResult(currentParent)};
    }

    ResolveResult[] results = doResolveReference();

    // When the top parent is a TypeScript module, the module is appended after the other results.
    if (currentParent instanceof TypeScriptModule) {
      results = ArrayUtil.mergeArrays(
        results,
        new ResolveResult[]{new JSResolveResult(currentParent)}
      );
    }

    // Falls through only when there are no results, the name is exactly "undefined" and there is
    // no qualifier; in that case the reference resolves to itself.
    if ((results != null && results.length !=0 ||
         !"undefined".equals(myReferencedName) ||
         myQualifier != null
    )) {
      return results;
    }
    // resolve variable named as primitive global type `undefined` in TypeScript into Resolved Variable in order to avoid suspicious
    // complain in JavaScript
    return new ResolveResult[]{new JSResolveResult(myRef)};
  }

  private ResolveResult[] doResolveReference() {
    final TypeScriptResolveProcessor processor =
      new TypeScriptResolveProcessor(myReferencedName, myContainingFile, myRef);

    // The local walk is used when myLocalResolve is set and the qualifier is either not a this
    // expression or a this whose context element is a class.
    if (myLocalResolve && (!(myQualifier instanceof JSThisExpression) || JSContextResolver.findContextElement((JSThisExpression)myQualifier) instanceof JSClass) ) {
      if (myParent instanceof JSCallExpression) {
        processor.setCheckArgumentTypes(true);
      }
      processor.setToProcessHierarchy(true);
      JSReferenceExpressionImpl.doProcessLocalDeclarations(myRef, myQualifier, processor, false, false, null);
      return processor.getResultsAsResolveResults();
    }

    // The processor is told whether the reference sits in a type context before the qualifier's
    // type is evaluated.
    processor.setTypeContext(JSResolveUtil.isExprInTypeContext(myRef));

    if (myParent instanceof JSCallExpression) {
      processor.setCheckArgumentTypes(true);
    }
    JSTypeEvaluator.evaluateTypes(myQualifier, myContainingFile, processor);

    final ResolveResultSink resultSink = processor.getResultSink();
    final JSResolveResult candidateResult = resultSink.getCandidateResult();

    // Falls back to index search only if the type walk was neither Resolved nor Undefined, the
    // sink has no complete result, and there is no candidate carrying a resolve problem key. A
    // candidate with such a key is returned as is.
    if (processor.resolved != QualifiedItemProcessor.TypeResolveState.Resolved &&
        processor.resolved != QualifiedItemProcessor.TypeResolveState.Undefined &&
        resultSink.getCompleteResult() == null &&
        (candidateResult == null || candidateResult.getResolveProblemKey() == null)
      ) {
      return resolveFromIndices(processor);
    }
    return processor.getResultsAsResolveResults();
  }

  @Override
  protected String adjustReferencedName(final String referencedName, final JSReferenceExpressionImpl ref) {
    // Only unqualified names in strict type contexts are rewritten: bool and boolean become
    // Boolean, string becomes String, and number becomes Number. Every other name is returned
    // unchanged.
    if (JSResolveUtil.isExprInStrictTypeContext(ref) && ref.getResolveQualifier() == null) {
      if ("bool".equals(referencedName) || "boolean".equals(referencedName)) {
        return "Boolean";
      }
      if ("string".equals(referencedName) || "number".equals(referencedName)) {
        return StringUtil.capitalize(referencedName);
      }
    }
    return referencedName;
  }

  @Override
  protected void prepareProcessor(final WalkUpResolveProcessor processor, @NotNull final SinkResolveProcessor<ResolveResultSink> localProcessor) {
    boolean inDefinition = false;
    // Starts in complete-match mode only if dynamic classes were met. A definition forces complete
    // matches and skips definitions. Otherwise partial results are allowed when no dynamic classes
    // were met, or when the qualifier is this and any-type access was seen. Both flags can end up
    // set in that last case.
    boolean allowOnlyCompleteMatches = localProcessor.isEncounteredDynamicClasses();

    if (myParent instanceof JSDefinitionExpression) {
      inDefinition = true;
      allowOnlyCompleteMatches = true;
    } else if (!allowOnlyCompleteMatches ||
               myQualifier instanceof JSThisExpression && localProcessor.processingEncounteredAnyTypeAccess()) {
      // encountered any type access and dynamic access should allow results search ignoring JS warnings
      // unknown qualifiers like another function cannot be resolved in TypeScript and their names should be found among global
      processor.allowPartialResults();
    }

    if (inDefinition || allowOnlyCompleteMatches) {
      processor.setAddOnlyCompleteMatches(true);
    }

    processor.setSkipDefinitions(inDefinition);
    processor.addLocalResults(localProcessor);
  }

  @Override
  protected ResolveResult[] getResultsForDefinition() {
    // An unqualified assignment target has no definition result.
    if (myQualifier == null) return ResolveResult.EMPTY_ARRAY;
    if (myQualifier instanceof JSReferenceExpression) {
      final JSType type = JSResolveUtil.getExpressionJSType(myQualifier);
      final JSTypeSource source;

      if (type != null && !(type instanceof JSAnyType) &&
        (source = type.getSource()) != null &&
        source.isExplicitlyDeclared()
        ) {
        // When the qualifier's type is explicitly declared and is not any, the assignment does not
        // define a new member, so the result is empty.
        return ResolveResult.EMPTY_ARRAY; // do not overwrite existing type
      }
    }
    // Otherwise the definition expression itself is the result.
    return new ResolveResult[] {new JSResolveResult(myParent)};
  }
}
