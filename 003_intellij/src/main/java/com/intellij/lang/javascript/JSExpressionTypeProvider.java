package com.intellij.lang.javascript;

import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a JavaScript (or TypeScript) expression as the type evaluation works it out, for "Expression Type".
 */
public class JSExpressionTypeProvider extends ExpressionTypeProvider<JSExpression> {
  @NotNull
  @Override
  public String getInformationHint(@NotNull JSExpression element) {
    JSType type = JSResolveUtil.getExpressionJSType(element);
    return StringUtil.escapeXml(type != null ? type.getTypeText(JSType.TypeTextFormat.PRESENTABLE) : "any");
  }

  @NotNull
  @Override
  public String getErrorHint() {
    return "No expression found";
  }

  /** The expressions around the element, up to its statement (not the targets of assignments). */
  @NotNull
  @Override
  public List<JSExpression> getExpressionsAt(@NotNull PsiElement elementAt) {
    List<JSExpression> result = new ArrayList<JSExpression>();
    for (PsiElement element = elementAt; element != null && !(element instanceof JSStatement) && !(element instanceof PsiFile);
         element = element.getParent()) {
      if (element instanceof JSExpression && !(element instanceof JSDefinitionExpression)) result.add((JSExpression)element);
    }
    return result;
  }
}
