/*
 * A name-resolution processor that screens each candidate element offered to execute and passes
 * the survivors to a result sink of type T. The checks run in a fixed order: sink and
 * accessibility acceptance, optional argument-type narrowing, getter and setter direction,
 * constructor mapping, self-reference and strict-type filters, handling of assignment definitions,
 * and finally package accessibility. Elements rejected for a known reason go to the sink as
 * possible candidates with a message key rather than being dropped. The top reference expression
 * and the derived package name are computed on first need and then cached across calls.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.Access;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.xml.XmlTag;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SinkResolveProcessor<T extends ResultSink> extends ResolveProcessor
{
  /**
   * When true, a matching unqualified assignment definition becomes a real result instead of only
   * a possible candidate, and the EcmaScript 5 exclusion no longer applies.
   */
  private boolean myToStopOnAssignment;
  @NotNull private final T myResultSink;
  /**
   * Computed lazily on the first execute call with a non-null place, then reused for every later
   * element.
   */
  private PsiElement placeTopParent;
  /**
   * Derived from place and cached on first use unless forced; a null place yields an empty name.
   */
  private String myPackageName;
  /**
   * Selects isAccessibleFromPackage instead of the current-package check; true only after a
   * non-null forced name.
   */
  private boolean myForcedPackage;
  private boolean myCheckArgumentTypes;

  public SinkResolveProcessor(@NotNull T sink)
  {
    this(sink.getName(), sink.place, sink);
  }

  public SinkResolveProcessor(String name, boolean toStopOnAssignment, @NotNull T sink)
  {
    this(name, sink);
    // Set after delegation, so this constructor always starts with a null place.
    myToStopOnAssignment = toStopOnAssignment;
  }

  public SinkResolveProcessor(String name, T sink)
  {
    this(name, null, sink);
  }

  public SinkResolveProcessor(String name, PsiElement _place, @NotNull T sink)
  {
    super(name, _place);
    myResultSink = sink;
  }

  public PsiElement getResult()
  {
    return myResultSink.getResult();
  }

  @Nullable
  public List<PsiElement> getResults()
  {
    return myResultSink.getResults();
  }

  public PsiElement getPlaceTopParent()
  {
    return placeTopParent;
  }

  public void setForcedPackageName(final String forcedPackageName)
  {
    myPackageName = forcedPackageName;
    // Passing null clears the forced name, so the package is re-derived from place on the next
    // match.
    myForcedPackage = forcedPackageName != null;
  }

  public void setCheckArgumentTypes(boolean checkArgumentTypes)
  {
    myCheckArgumentTypes = checkArgumentTypes;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state)
  {
    // Returning true continues the walk, so elements refused by the sink or the accessibility
    // handler are skipped silently.
    if (!myResultSink.accepts(element)) return true;
    if (!accessibilityProcessingHandler.accepts(element, this)) return true;
    final PsiElement placeOld = place;

    if (myCheckArgumentTypes)
    {
      // The base checkParameterTypes returns the element unchanged, so only an override can return
      // null and stop the whole walk by returning false.
      final PsiElement function = checkParameterTypes(element);
      if (function == null)
      {
        return false;
      }
      else
      {
        element = function;
      }
    }

    // Only named functions are checked here; function expressions skip the getter and setter
    // direction test.
    if (placeOld != null && element instanceof JSFunction && !(element instanceof JSFunctionExpression))
    {
      final JSFunction function = (JSFunction)element;
      final Access context = doSetterProcessing(placeOld);
      if (context == Access.Write || (placeOld instanceof JSFunction && ((JSFunction)placeOld).isSetProperty()))
      {
        // if we are writing only to field and method has getter only - skip it
        if (function.isGetProperty())
        {
          final PsiElement clazz = JSUtils.getMemberContainingClass(function);
          // A getter passes only when the name is null, the place sits directly in an expression
          // statement, and its containing JSClass has no setter of that name; otherwise it is
          // reported as read-only.
          if(myName != null || !(placeOld.getParent() instanceof JSExpressionStatement) || !(clazz instanceof JSClass) || ((JSClass)clazz).findFunctionByNameAndKind(function.getName(), JSFunction.FunctionKind.SETTER) != null) {
            addPossibleCandidateResult(element, "javascript.property.is.read.only.message");
            return true;
          }
        }
      }
      else if (context == Access.Read)
      {
        // if we are reading only from field and method has setter only - skip it
        if (function.isSetProperty() && !(placeOld instanceof PsiFile) && !(placeOld instanceof JSClass))
        {
          addPossibleCandidateResult(element, "javascript.property.is.write.only.message");
          return true;
        }
      }
    }

    if (placeOld != null && element instanceof JSProperty)
    {
      final JSProperty property = (JSProperty)element;
      final Access context = doSetterProcessing(placeOld);
      if (context == Access.Write && property.isGetProperty())
      {
        addPossibleCandidateResult(element, "javascript.property.is.read.only.message");
        return true;
      }
      else if (context == Access.Read && property.isSetProperty())
      {
        addPossibleCandidateResult(element, "javascript.property.is.write.only.message");
        return true;
      }
    }

    // For constructor-name completion or super, a class is replaced by its constructor when one
    // applies.
    if (placeOld != null && (completeConstructorName(placeOld) || (placeOld instanceof JSSuperExpression)))
    {
      if (element instanceof JSClass && myName != null)
      {
        JSFunction constructor;

        if(myCheckArgumentTypes) {
          // With argument checking, an invalid match is reported as a type mismatch and the class
          // is not added.
          final ResolveResult resolveResult = TypeScriptUtil.resolveConstructorMatchingArguments((JSClass)element, placeOld);
          if (!resolveResult.isValidResult()) {
            addPossibleCandidateResult(resolveResult.getElement(), "javascript.argument.types.mismatch");
            return true;
          }
          final PsiElement constrOrClass = resolveResult.getElement();
          // The match is used only when it is a function whose parent is this class; otherwise the
          // class itself remains the result.
          constructor = constrOrClass instanceof JSFunction && JSResolveUtil.findParent(constrOrClass) == element ? (JSFunction)constrOrClass : null;
        } else {
          constructor = ((JSClass)element).getConstructor();
        }
        if (constructor != null) element = constructor;
      }
      else if (element instanceof JSFunction && ((JSFunction)element).isConstructor() && myName == null)
      {
        // During completion the class already stands for its constructor, so the constructor is
        // skipped.
        return true;
      }
    }
    else if (element instanceof JSFunction && ((JSFunction)element).isConstructor() && JSResolveUtil.findParent(element) instanceof JSClass &&
             !(placeOld instanceof JSClass))
    {
      return true;
    }


      // The variable currently being declared never resolves to itself, except for a
      // ResolveResultSink in the special EcmaScript call case.
      if (nearestVarWeAreIn == element && !(myResultSink instanceof ResolveResultSink && isSpecialCallResolveCaseEcmaScript(placeOld, placeOld != null ? placeOld.getParent() : null))) {
      return true;
    }

    if (placeTopParent == null && placeOld != null)
    {
      placeTopParent = JSResolveUtil.getTopReferenceExpression(placeOld);
    }

    // In a strict type context below the top reference, variables and functions cannot be types
    // and are skipped.
    if (placeTopParent instanceof JSReferenceExpression && JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)placeTopParent) &&
        placeOld != placeTopParent && !JSResolveUtil.isInsideArtificialAttrList((JSReferenceExpression)placeTopParent) &&
        (element instanceof JSVariable || element instanceof JSFunction)
        ) {
      return true;
    }

    boolean checkStopOnMatch = false;
    boolean doStopOnMatch = false;
    PsiElement elementToCheck = element;

    // An anonymous function expression whose parent is an assignment is judged by the assignment's
    // left operand.
    if (elementToCheck instanceof JSFunctionExpression) {
      final ASTNode nameIdentifier = ((JSFunctionExpression)element).findNameIdentifier();
      if (nameIdentifier == null || nameIdentifier.getPsi().getParent() != element) {
        final PsiElement parent = elementToCheck.getParent();
        if (parent instanceof JSAssignmentExpression) {
          elementToCheck = ((JSAssignmentExpression)parent).getLOperand();
        }
      }
    }

    // Assignment definitions count only outside index processing, and only when unqualified, not
    // static, for a non-ecma sink, and either stopping on assignment or outside EcmaScript 5.
    if (elementToCheck instanceof JSDefinitionExpression && !isProcessingFromIndices()) {
      boolean toProcess = false;
      final JSExpression expression = ((JSDefinitionExpression)elementToCheck).getExpression();

      if (!accessibilityProcessingHandler.isProcessStatics()) {
        if (expression instanceof JSReferenceExpression) {
          if(
            ((JSReferenceExpression)expression).getQualifier() == null &&
            !myResultSink.ecma &&
            (myToStopOnAssignment || !JSResolveUtil.isEcmaScript5(element))
          ) {
            toProcess = true;
          }
        }
      }

      if (!toProcess) return true;
      checkStopOnMatch = true;
      doStopOnMatch = myToStopOnAssignment;
    }

    if (element instanceof PsiNamedElement)
    {
      // Replaces an XML tag with a child of its name attribute's value element.
      element = getElement(element);

      if (checkStopOnMatch && !doStopOnMatch) {
        // Definitions that do not stop the walk are kept only as possible candidates.
        addPossibleCandidateResult(element, null)
        ;
      }
      else {
        if (myPackageName == null) {
          myPackageName = placeOld != null ? JSResolveUtil.getPackageNameFromPlace(placeOld) : "";
        }

        if (myForcedPackage
            ? !JSResolveUtil.isAccessibleFromPackage(element, myPackageName)
            : !JSResolveUtil.isAccessibleFromCurrentPackage(element, myPackageName, placeOld)
          ) {
          elementIsNotAccessible(element);
          return true; // continue
        }
        // The sink's return value decides whether the walk continues.
        return myResultSink.addResult(element, state, this);
      }
    } else if (element instanceof ES6ImportExportSpecifier) {
      // Import and export specifiers bypass the package accessibility check.
      return myResultSink.addResult(element, state, this);
    }

    // Elements that are neither named nor specifiers are ignored.
    return true;
  }

  protected void addPossibleCandidateResult(final PsiElement element, final String s) {
    myResultSink.addPossibleCandidateResult(element, s);
  }

  protected void elementIsNotAccessible(final PsiElement element) {
    addPossibleCandidateResult(element, "javascript.element.is.not.accessible.message");
  }

  @Override
  protected void startingParent(final PsiElement associated) {
    // The sink is notified before the base processor's own handling.
    myResultSink.startingParent(associated, this);
    super.startingParent(associated);
  }

  /**
   * Hook for subclasses; returning null makes execute stop the walk.
   */
  protected PsiElement checkParameterTypes(@NotNull PsiElement element) {
    return element;
  }

  private Access doSetterProcessing(PsiElement placeOld)
  {
    // With a null name and an expression-statement parent, write access is assumed; otherwise the
    // read/write detector decides.
    if (myName == null && placeOld.getParent() instanceof JSExpressionStatement)
    {
      return Access.Write;
    }

    return placeOld != null ? JSReadWriteAccessDetector.ourInstance.getExpressionAccess(placeOld) : Access.Read;
  }

  private static PsiElement getElement(PsiElement element)
  {
    if (element instanceof XmlTag)
    {
      return ((XmlTag)element).getAttribute("name").getValueElement().getChildren()[1];
    }
    return element;
  }

  public ResolveResult[] getResultsAsResolveResults() {
    // The sink must be a ResolveResultSink, otherwise the cast throws ClassCastException.
    return ((ResolveResultSink) myResultSink).getResultsAsResolveResults();
  }

  public void addResult(PsiElement element) {
    // Adds directly with an initial state, bypassing every filter in execute.
    myResultSink.addResult(element, ResolveState.initial(), this);
  }

  @NotNull
  public final T getResultSink() {
    return myResultSink;
  }

  @Override
  public boolean skipTopLevelItems() {
    // Delegated to the sink, so top-level item handling follows the sink's policy.
    return myResultSink.skipTopLevelItems();
  }

  @Override
  public boolean needTopLevelClassName(String qualName) {
    return myResultSink.needTopLevelClassName(qualName);
  }
}
