/*
 * Collects the elements that a resolve walk finds for one name, filtering them through accepts and
 * recording them through addResult. Beside the base result list it keeps two more lists: the
 * import statement used, and a status message key. Both line up with the results by index and are
 * created lazily, padded with nulls. For ECMA_SCRIPT_L4 places it runs a second, nested resolve to
 * check that a qualified name from another package is imported. When nothing is recorded, one
 * candidate set through addPossibleCandidateResult stands in for the result, the result list, the
 * count and the resolve results.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.validation.UnusedImportsUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolveResultSink extends ResultSink {
  /**
   * Name that every accepted named element must carry; it is also passed to the nested
   * import-check processor.
   */
  private final String myName;
  /**
   * Fallback element, reported only while no real result exists; each addPossibleCandidateResult
   * call overwrites it and its problem key.
   */
  private PsiElement myCandidateResult;
  private String myCandidateResultProblem;
  /**
   * Import statement per result, with index i matching result i; stays null until some result
   * comes with an import.
   */
  private List<JSImportStatement> myImportsUsed;
  /**
   * Status message key per result, indexed like myImportsUsed; a null entry means no problem for
   * that result.
   */
  private List<String> myResolveStatus;

  public ResolveResultSink(@Nullable PsiElement place, @NotNull String name) {
    super(place);
    myName = name;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getResult() {
    PsiElement result = super.getResult();
    // The assert holds because the base addResult sets the single result and the list together.
    if (result == null && myCandidateResult != null) {
      assert super.getResults() == null;
      return myCandidateResult;
    }
    return result;
  }

  /**
   * Returns only a recorded result and ignores the candidate.
   */
  public PsiElement getCompleteResult() {
    return super.getResult();
  }

  @Override
  public List<PsiElement> getResults() {
    List<PsiElement> results = super.getResults();
    // Replacing the status list here lets getResultsAsResolveResults read index 0 as the
    // candidate's problem key; each call builds a fresh list.
    if (results == null && super.getResult() == null && myCandidateResult != null) {
      results = new SmartList<PsiElement>();
      results.add(myCandidateResult);
      myResolveStatus = new SmartList<String>();
      myResolveStatus.add(myCandidateResultProblem);
    }
    return results;
  }

  @Override
  public boolean accepts(PsiElement element) {
    // Named elements are compared by ResolveProcessor.getName, and import/export specifiers by
    // their reference text; an element that is both must pass both checks.
    if (element instanceof PsiNamedElement && !myName.equals(ResolveProcessor.getName(element))) {
      return false;
    }
    if (element instanceof ES6ImportExportSpecifier && !myName.equals(((PsiReference)element).getCanonicalText())) {
      return false;
    }
    return super.accepts(element);
  }

  @Override
  public boolean addResult(PsiElement element, ResolveState state, SinkResolveProcessor resolveProcessor) {
    JSImportStatement importStatement = state != null ? state.get(ResolveProcessor.IMPORT_KEY):null;
    List<PsiElement> results = super.getResults();
    int previousResultsSize = results != null ? results.size():0;

    // The method returns !stopProcessing, so by default the first recorded result ends the walk by
    // returning false.
    boolean stopProcessing = true;

    PsiElement elementForPropertyProcessing = element;
    if (element instanceof JSProperty) elementForPropertyProcessing = ((JSProperty)element).tryGetFunctionInitializer();
    // For getters and setters reached in a read-write access such as x += 1, both accessors are
    // wanted. With no prior result the walk goes on, while a second accessor of the same kind, or
    // any third one, is dropped by returning true without recording it. Example: a getter found
    // first keeps the walk going; a setter found next is added and false is returned.
    if (place != null && elementForPropertyProcessing instanceof JSFunction) {
      JSFunction fun = (JSFunction)elementForPropertyProcessing;

      if (fun.isGetProperty() || fun.isSetProperty()) {
        ReadWriteAccessDetector.Access expressionAccess = JSReadWriteAccessDetector.ourInstance.getExpressionAccess(place);

        if (expressionAccess == ReadWriteAccessDetector.Access.ReadWrite) {
          if (previousResultsSize == 0) stopProcessing = false;
          if (previousResultsSize == 1) {
            PsiElement psiElement = results.get(0);
            if (psiElement instanceof JSFunction) {
              JSFunction prevFun = (JSFunction)psiElement;
              // Returning early skips adding this result and its import and status entries.
              if (prevFun.isGetProperty() && fun.isGetProperty()) return true;
              if (prevFun.isSetProperty() && fun.isSetProperty()) return true;
            }
          }
          if (previousResultsSize == 2) return true;
        }
      }
    }

    // May swap a null import for one found by the nested check, or leave a not-imported status key
    // appended to myResolveStatus.
    importStatement = checkQualifiedNameHasNecessaryImport(element, importStatement, previousResultsSize, resolveProcessor);

    // The import list is created once any result has an import, padded with nulls for earlier
    // results so indices stay aligned; from then on every result adds an entry, null or not.
    if (importStatement != null || myImportsUsed != null) {
      if (myImportsUsed == null) {
        myImportsUsed = new SmartList<JSImportStatement>();
        for(int i = 0; i < previousResultsSize; ++i) {
          myImportsUsed.add(null);
        }
      }
      myImportsUsed.add(importStatement);
    }
    // If the import check appended no status for this result, a null keeps the status list
    // aligned; while the list does not exist, nothing is needed.
    if (myResolveStatus != null && myResolveStatus.size() == previousResultsSize) {
      myResolveStatus.add(null);
    }

    super.addResult(element, state, resolveProcessor);
    return !stopProcessing;
  }

  /**
   * Runs only for ECMA_SCRIPT_L4 places when the resolve state gave no import, and only for
   * classes, functions, variables and namespaces reached from a reference expression that is not
   * inside an import statement. Returns the import found, or else the one passed in; when no
   * import reaches the name it appends the not-imported status key instead.
   */
  private JSImportStatement checkQualifiedNameHasNecessaryImport(final PsiElement element, JSImportStatement importStatement, int previousResultsSize,
                                                                 SinkResolveProcessor resolveProcessor) {
    if (importStatement == null && ecma && (
      element instanceof JSClass ||
        element instanceof JSFunction ||
        element instanceof JSVariable ||
        element instanceof JSNamespaceDeclaration
    )) {
      PsiElement placeTopParent = resolveProcessor.getPlaceTopParent();

      if (placeTopParent instanceof JSReferenceExpression && !(placeTopParent.getParent() instanceof JSImportStatement)) {
        // For a new expression that resolves to a constructor, the check runs on the constructor's
        // parent rather than on the function itself.
        PsiElement elementToCheck = placeTopParent.getParent() instanceof JSNewExpression && element instanceof JSFunction && ((JSFunction)element).isConstructor()
                                    ? element.getParent()
                                    : element;
        String qName = elementToCheck instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)elementToCheck).getQualifiedName():null;

        // A dotted name such as a.b.C whose package differs from the place's package needs an
        // import; a name with no dot is skipped.
        if (qName != null && qName.indexOf('.') != -1 && !JSResolveUtil.getPackageName(elementToCheck)
          .equals(JSResolveUtil.getPackageNameFromPlace(place)) && !UnusedImportsUtil.isSomeNodeThatShouldNotHaveImportsWhenQualified(
          (JSReferenceExpression)placeTopParent,
          elementToCheck
        )) {
          // check that file has necessary import, if not - add resolve candidate that has 'forgot about import' strategy
          SinkResolveProcessor<?> processor = new SinkResolveProcessor<ResolveResultSink>(myName, new ResolveResultSink(null, myName)) {
            @Override
            public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
              if (element instanceof JSQualifiedNamedElement) {
                if (!qName.equals(((JSQualifiedNamedElement)element).getQualifiedName())) return true;
                return super.execute(element, state);
              }
              return true;
            }
          };
          processor.putUserData(ResolveProcessor.ASKING_FOR_QUALIFIED_IMPORT, qName);

          // The search walks up from the nearest enclosing function, file, package statement or
          // class, starting at its first whitespace child or else its first child.
          PsiNamedElement importOwner = (PsiNamedElement)PsiTreeUtil.getParentOfType(placeTopParent, JSFunction.class, JSFile.class, JSPackageStatement.class, JSClass.class);
          if (importOwner != null) {
            PsiElement elt = PsiTreeUtil.getChildOfAnyType(importOwner, PsiWhiteSpace.class);
            if (elt == null) elt = importOwner.getFirstChild();

            JSResolveUtil.treeWalkUp(processor, importOwner, elt, place);
          }

          // An empty nested result means no import brings the qualified name into scope.
          boolean noImportNoResolve = processor.getResult() == null;

          if (noImportNoResolve) {
            if (myResolveStatus == null) {
              // Padded with nulls so the new status lands at the index of the result about to be
              // added.
              myResolveStatus = new ArrayList<String>(3);
              for(int i = 0; i < previousResultsSize; ++i) {
                myResolveStatus.add(null);
              }
            }
            myResolveStatus.add("javascript.qualified.name.is.not.imported.message");
          } else {
            // Otherwise the import used by the nested sink's first result is taken; an empty array
            // leaves importStatement null.
            ResolveResult[] resultsAsResolveResults = ((ResolveResultSink)processor.getResultSink()).getResultsAsResolveResults();
            if (resultsAsResolveResults.length != 0) importStatement = ((JSResolveResult)resultsAsResolveResults[0]).getImportUsed();
          }
        }
      }
    }
    return importStatement;
  }

  @Override
  public int getResultCount() {
    int resultCount = super.getResultCount();
    // The candidate counts as one result only when nothing was recorded.
    if (resultCount == 0 && myCandidateResult != null) {
      resultCount = 1;
    }

    return resultCount;
  }

  public ResolveResult[] getResultsAsResolveResults() {
    // getResults includes the candidate when nothing else was found, together with its problem
    // key.
    List<PsiElement> processorResults = getResults();

    // Specifier expansion is done per result, so each expanded target keeps the import and
    // status of the result it came from.
    if (processorResults != null && !processorResults.isEmpty()) {
      List<ResolveResult> results = new ArrayList<ResolveResult>(processorResults.size());

      for (int i = 0; i < processorResults.size(); i++) {
        JSImportStatement importUsed = myImportsUsed != null ? myImportsUsed.get(i) : null;
        String status = myResolveStatus != null ? myResolveStatus.get(i) : null;
        for (PsiElement element : concatImportExportSpecifiers(Collections.singletonList(processorResults.get(i)))) {
          results.add(new JSResolveResult(element, importUsed, status));
        }
      }
      return results.toArray(new ResolveResult[results.size()]);
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  /**
   * Replaces each specifier that resolves to targets with those targets, in order, and keeps a
   * specifier with no targets. The list is copied only at the first expansion, so with none the
   * input list itself is returned. Example: [a, s, b] with s resolving to x and y gives [a, x, y,
   * b].
   */
  private static List<PsiElement> concatImportExportSpecifiers(List<PsiElement> results) {
    List<PsiElement> newCollection = null;
    for (int i = 0; i < results.size(); i++) {
      PsiElement element = results.get(i);

      if (element instanceof ES6ImportExportSpecifier) {
        ResolveResult[] newResults = ((PsiPolyVariantReference)element).multiResolve(false);

        if (newResults.length == 0) {
          if (newCollection != null) newCollection.add(element);
        }
        else {
          if (newCollection == null) {
            newCollection = ContainerUtil.newArrayListWithCapacity(results.size());
            if (i > 0) newCollection.addAll(results.subList(0, i));
          }
          for (ResolveResult result : newResults) {
            newCollection.add(result.getElement());
          }
        }
      }
      else {
        if (newCollection != null) newCollection.add(element);
      }
    }
    return newCollection == null ? results : newCollection;
  }

  @NotNull
  public List<ResolveResult> getCompleteResults() {
    List<PsiElement> processorResults = super.getResults();

    if (processorResults != null && !processorResults.isEmpty()) {
      List<ResolveResult> results = new ArrayList<ResolveResult>(processorResults.size());

      for (int i = 0; i < processorResults.size(); i++) {
        PsiElement element = processorResults.get(i);
        results.add(
          new JSResolveResult(
            element,
            myImportsUsed != null ? myImportsUsed.get(i) : null,
            myResolveStatus != null ? myResolveStatus.get(i) : null
          ));
      }
      return results;
    }
    return Collections.emptyList();
  }

  @Nullable
  public JSResolveResult getCandidateResult() {
    // The candidate never carries an import.
    return myCandidateResult != null ? new JSResolveResult(myCandidateResult, null, myCandidateResultProblem) : null;
  }

  @Override
  public void addPossibleCandidateResult(PsiElement element, @Nullable String problemKey) {
    myCandidateResult = element;
    myCandidateResultProblem = problemKey;
  }
}
