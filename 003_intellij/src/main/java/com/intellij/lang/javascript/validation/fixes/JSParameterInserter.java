/*
 * Adds a new parameter to a JavaScript function's parameter list and rewrites call sites so they
 * pass a value for it. build finds the enclosing function and picks the insertion point. doInsert
 * adds the parameter text and stores the optional flag and initializer, which fixCall reads, so
 * doInsert must run before any fixCall. fixCall rebuilds each call's text with the initializer at
 * the new position and replaces the call.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class JSParameterInserter {

  /**
   * The node the new parameter goes after: the last parameter that is not a rest parameter, or the
   * LPAR token when there is none.
   */
  private final ASTNode anchorNode;
  private final JSParameterList parameterList;
  private final JSFunction fun;
  private final int myParameterIndex;
  /**
   * Looked up on the first rewritten call and reused for later calls.
   */
  private String mySemicolon;
  private boolean myOptionalParameter;
  private String myParameterInitializer;
  private Project myProject;
  private JSLanguageDialect myLanguageDialect;
  private boolean myHasRestParameterAfter;
  private boolean myHasOptionalParameterBefore;

  private JSParameterInserter(ASTNode anchorNode,
                              JSParameterList parameterList,
                              JSFunction fun,
                              int parameterIndex,
                              boolean hasRestParameterAfter, boolean hasOptionalParameterBefore) {
    this.anchorNode = anchorNode;
    this.parameterList = parameterList;
    this.myParameterIndex = parameterIndex;
    this.fun = fun;

    myProject = fun.getProject();
    myLanguageDialect = JSUtils.getDialect(fun.getContainingFile());
    myHasRestParameterAfter = hasRestParameterAfter;
    myHasOptionalParameterBefore = hasOptionalParameterBefore;
  }

  @Nullable
  public static JSParameterInserter build(PsiElement node) {
    final JSFunction fun = PsiTreeUtil.getNonStrictParentOfType(node, JSFunction.class);
    if (fun == null) return null;

    final JSParameterList parameterList = fun.getParameterList();
    if (parameterList == null) return null;

    ASTNode anchorNode = parameterList.getNode().findChildByType(JSTokenTypes.LPAR);
    if (anchorNode == null) return null;

    final JSParameter[] existingParameters = parameterList.getParameters();
    int index = 0;
    boolean hasRestParameterAfter = false;
    boolean hasOptionalParameterBefore = false;

    // Scans from the end so that trailing rest parameters are skipped. For (a, b?, ...c), i=2 is a
    // rest parameter and sets hasRestParameterAfter; i=1 stops with anchor b, index 2 and
    // hasOptionalParameterBefore true. If the list is empty or every parameter is rest, the anchor
    // stays LPAR and index stays 0.
    for(int i = existingParameters.length - 1; i >= 0; --i) {
      final JSParameter existingParameter = existingParameters[i];
      if (!existingParameter.isRest()) {
        anchorNode = existingParameter.getNode();
        index = i + 1;
        hasOptionalParameterBefore = existingParameter.isOptional();
        break;
      }
      hasRestParameterAfter = true;
    }

    return new JSParameterInserter(anchorNode, parameterList, fun, index, hasRestParameterAfter, hasOptionalParameterBefore);
  }

  public JSParameterList doInsert(final String parameterText, boolean optionalParameter, String parameterInitializer) {
    // The dummy function puts other parameters around the new one, so it has comma siblings on
    // both sides that the range below can reuse.
    ASTNode fromText = JSChangeUtil
      .createJSTreeFromText(myProject, "function xxx (x," + parameterText + ",x2) {}", myLanguageDialect);

    myParameterInitializer = parameterInitializer;
    myOptionalParameter = optionalParameter;

    final JSParameter parameter = ((JSFunction)fromText.getPsi()).getParameterList().getParameters()[1];
    final boolean hasMoreThanParameter = parameterList.getParameters().length > 0;
    // If parameters exist and index > 0, the range starts at the comma before the parameter,
    // giving ", p" after the anchor. If index is 0, the range ends at the comma after it, giving
    // "p," right after the LPAR. On an empty list only the parameter is added.
    parameterList.addRangeAfter(hasMoreThanParameter && myParameterIndex > 0 ? parameter.getPrevSibling() : parameter,
                                hasMoreThanParameter && myParameterIndex == 0 ? parameter.getNextSibling() : parameter,
                                anchorNode.getPsi());
    return parameterList;
  }

  public JSFunction getFunction() {
    return fun;
  }
  
  public void fixCall(final JSCallExpression callExpression) {
    final JSExpression[] expressions = callExpression.getArguments();
    
    // A trailing rest parameter's argument is not counted, so only arguments for fixed parameters
    // are compared. A call with too few arguments to reach the insertion point is left unchanged.
    int effectiveParametersCount = expressions.length - (myHasRestParameterAfter ? 1 : 0);
    if (effectiveParametersCount < myParameterIndex) {
      return;
    }
    // An optional new parameter that would come right after the last argument can be left out,
    // unless an optional parameter comes before it.
    if (effectiveParametersCount == myParameterIndex && myOptionalParameter && !myHasOptionalParameterBefore) {
      return;
    }

    if (mySemicolon == null) {
      mySemicolon = JSCodeStyleSettings.getSemicolon(callExpression.getContainingFile());
    }

    String callText = "";
    if (callExpression instanceof JSNewExpression) callText += "new ";
    callText += callExpression.getMethodExpression().getText();
    callText += "(";

    int index = 0;

    // Index 0 is handled here, and the other two checks insert only for positive indexes, so the
    // initializer is written once. Example: arguments (1, 2), index 1, initializer 0: the loop
    // writes "1,", then "0,2,", and the trailing comma is removed, giving f(1,0,2).
    if (index == myParameterIndex) {
      callText += myParameterInitializer;
      callText += ",";
    }

    for (final JSExpression expression : expressions) {
      if (index == myParameterIndex && index > 0) {
        callText += myParameterInitializer;
        callText += ",";
      }

      callText += expression.getText();
      callText += ",";
      index++;
    }

    if (index == myParameterIndex && index > 0) {
      callText += myParameterInitializer;
      callText += ",";
    }
    if (callText.endsWith(",")) callText = callText.substring(0, callText.length() - 1);
    callText += ")";

    callText += mySemicolon;

    callExpression.replace(JSChangeUtil.createExpressionFromText(myProject, callText, JSUtils.getDialect(callExpression.getContainingFile())).getPsi());
  }

  /**
   * True only when the parameter just before the insertion point is optional.
   */
  public boolean mustBeOptional() {
    if (myHasOptionalParameterBefore) {
      return true;
    }
    return false;
  }
}
