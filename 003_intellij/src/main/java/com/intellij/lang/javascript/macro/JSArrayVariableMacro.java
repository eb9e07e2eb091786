/*
 * Live-template macro for JavaScript and ActionScript that offers the named variables and getters
 * visible at the template position, leaving out those typed as number, int, uint or boolean.
 * getVariables collects the candidates and is shared by both entry points. calculateResult picks
 * the first candidate as the default value, and calculateLookupItems turns the candidates into a
 * completion list. The macro takes no parameters, and with any parameter both entry points return
 * null.
 */
package com.intellij.lang.javascript.macro;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.lang.javascript.ActionScriptCodeContextType;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptCodeContextType;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSUintType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSArrayVariableMacro extends Macro {
  public String getName() {
    return "jsArrayVariable";
  }

  public String getPresentableName() {
    return JSBundle.message("macro.js.array.variable");
  }

  @Override
  public LookupElement[] calculateLookupItems(@NotNull final Expression[] params, final ExpressionContext context) {
    // A list is offered only when there are at least two candidates; with exactly one, only
    // calculateResult supplies a value.
    final PsiNamedElement[] vars = getVariables(params, context);
    if (vars == null || vars.length < 2) return null;
    // LinkedHashSet keeps the order of the visible elements while dropping lookup elements that
    // compare equal.
    Set<LookupElement> set = new LinkedHashSet<LookupElement>();
    for (PsiNamedElement element : vars) {
      LookupElementBuilder lookupElement = LookupElementBuilder.create(element).withIcon(element.getIcon(1));
      if (element instanceof JSVariable) {
        // Variables also show their type string beside the name; getters get only the icon.
        lookupElement = lookupElement.withTypeText(((JSVariable)element).getTypeString());
      }
      set.add(lookupElement);
    }
    return set.toArray(new LookupElement[set.size()]);
  }

  @Override
  public Result calculateResult(@NotNull final Expression[] params, final ExpressionContext context) {
    final PsiElement[] vars = getVariables(params, context);
    if (vars == null || vars.length == 0) return null;
    // Wraps the first candidate so its text form is the plain element name instead of the default
    // string form of the result.
    return new PsiElementResult(vars[0]) {
      @Override
      @Nullable
      public String toString() {
        PsiElement element = getElement();
        if (element instanceof JSNamedElement) {
          return ((JSNamedElement)element).getName();
        }
        else {
          return super.toString();
        }
      }
    };
  }

  @Nullable
  private static PsiNamedElement[] getVariables(final Expression[] params, final ExpressionContext context) {
    if (params.length != 0) return null;

    ArrayList<JSNamedElement> vars = new ArrayList<JSNamedElement>();
    final JSNamedElement[] allVars = JSMacroUtil.getNamedElementsVisibleAt(context);
    for (JSNamedElement var : allVars) {
      // Because && binds tighter than ||, this accepts any variable or a function of GETTER kind;
      // ordinary functions and other named elements are skipped.
      if (var instanceof JSVariable || var instanceof JSFunction && ((JSFunction)var).getKind() == JSFunction.FunctionKind.GETTER) {
        // For a getter, the return type stands in for the variable type.
        JSType type = var instanceof JSVariable ? ((JSVariable)var).getType() : ((JSFunction)var).getReturnType();
        // An element whose type is unknown (null) passes this check and is kept.
        if (type instanceof JSNumberType || type instanceof JSIntType || type instanceof JSUintType || type instanceof JSBooleanType) {
          continue;
        }
        vars.add(var);
      }
    }
    // Returns an empty array, not null, when nothing qualifies, and both callers treat that as no
    // result.
    return vars.toArray(new JSNamedElement[vars.size()]);
  }

  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof JavaScriptCodeContextType || context instanceof ActionScriptCodeContextType;
  }
}
