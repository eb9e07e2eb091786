/*
 * Creates a field declaration for a parameter, copying the parameter's declared type when it has
 * one. calculateAnchors builds a synthetic reference to the field name and stores the clicked
 * element in myAnchor; buildTemplate later reads myAnchor for the type, so it depends on
 * calculateAnchors having run first on the same instance.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.validation.fixes.CreateJSVariableIntentionAction;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CreateFieldFromParameterAction extends CreateJSVariableIntentionAction {
  /**
   * Element the fix was invoked on, set by calculateAnchors and read by buildTemplate.
   */
  private PsiElement myAnchor;

  public CreateFieldFromParameterAction(String referencedName) {
    super(referencedName, true, false);
  }

  protected void buildTemplate(Template template, JSReferenceExpression reference, boolean isStaticContext, PsiFile file, PsiElement anchor) {
    PsiElement parent = findClass(anchor);

    addAccessModifier(template, reference, file, isStaticContext, parent);

    // TypeScript gets no "var " keyword; for name foo and type int the result is, after any access
    // modifier, "var foo:int" plus the semicolon segment.
    template.addTextSegment(DialectDetector.isTypeScript(reference) ? "" : "var ");

    template.addTextSegment(reference.getReferencedName());

    JSParameter parameter = (JSParameter) PsiTreeUtil.getNonStrictParentOfType(myAnchor, new Class[] {JSParameter.class });
    if (parameter != null) {
      String parameterTypeString = parameter.getTypeString();
      // A missing or empty type string adds no ":Type" part.
      if (!StringUtil.isEmpty(parameterTypeString)) {
        template.addTextSegment(":");
        template.addTextSegment(parameterTypeString);
      }
    }
    addSemicolonSegment(template, file);
  }

  @NotNull
  protected Pair<JSReferenceExpression, PsiElement> calculateAnchors(final PsiElement element) {
    JSParameter parameter = (JSParameter) PsiTreeUtil.getNonStrictParentOfType(element, new Class[]{ JSParameter.class });
    if (parameter != null) {
      myAnchor = element;
      String typeString = parameter.getTypeString();
      // For name foo and type int this is "{var foo:int;foo}"; with no type it is "{var foo;foo}".
      final String suffix = "{var " + myReferencedName + (typeString != null ? ":" + typeString : "") + ";" + myReferencedName + "}";
      final JSBlockStatement block = (JSBlockStatement)JSChangeUtil.createStatementFromText(element.getProject(), suffix, JSUtils.getDialect(element.getContainingFile())).getPsi();
      // The second statement is the bare name, so its expression is a reference that the template
      // builder can use.
      final JSReferenceExpression expression = (JSReferenceExpression)((JSExpressionStatement)block.getStatements()[1]).getExpression();
      return Pair.create(expression, element);
    } else {
      // Elements outside a parameter fall back to the inherited anchors and leave myAnchor
      // unchanged.
      return super.calculateAnchors(element);
    }
  }
}
