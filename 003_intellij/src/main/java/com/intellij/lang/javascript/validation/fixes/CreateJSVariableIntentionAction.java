/*
 * Offers to declare an unresolved name as a variable, field or constant by filling BaseCreateFix's
 * hooks. The anchor is the element itself, and the member flag follows the field flag, so only
 * fields go into the enclosing class. The template is plain text: an optional access, the keyword
 * and name, then the semicolon the code style asks for.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.template.Template;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the variable, field or constant a reference names.
 */
public class CreateJSVariableIntentionAction extends BaseCreateFix {
  protected final String myReferencedName;
  private final boolean myIsField;
  private final boolean myIsConstant;

  public CreateJSVariableIntentionAction(String referencedName, boolean isField, boolean isConstant) {
    myReferencedName = referencedName;
    myIsField = isField;
    myIsConstant = isConstant;
  }

  @NotNull
  @Override
  public String getName() {
    // The constant flag wins over the field flag, so with both set the constant message key is
    // used, e.g. "javascript.create.constant.intention.name".
    String kind = myIsConstant ? "constant" : myIsField ? "field" : "variable";
    return JSBundle.message("javascript.create." + kind + ".intention.name", myReferencedName);
  }

  @Override
  protected boolean isMember() {
    // Variables and constants are placed before the anchor's statement instead.
    return myIsField;
  }

  @Override
  protected void buildTemplate(Template template, JSReferenceExpression reference, boolean isStaticContext, PsiFile file, PsiElement anchor) {
    // findClass gives null outside a class, and addAccessModifier then writes nothing.
    if (myIsField) addAccessModifier(template, reference, file, isStaticContext, findClass(anchor));
    // The reference's own name is written, while myReferencedName only appears in the shown name;
    // for a reference to count this gives "var count" followed by the semicolon.
    template.addTextSegment((myIsConstant ? "const " : "var ") + reference.getReferencedName());
    addSemicolonSegment(template, file);
  }

  /** The reference the element is (or is in), made next to it. */
  @NotNull
  @Override
  protected Pair<JSReferenceExpression, PsiElement> calculateAnchors(PsiElement element) {
    // Non-strict lookup, so an element that is itself a reference is used as is; with no reference
    // above it, the first is null and applyFix does nothing.
    return Pair.create(PsiTreeUtil.getNonStrictParentOfType(element, JSReferenceExpression.class), element);
  }
}
