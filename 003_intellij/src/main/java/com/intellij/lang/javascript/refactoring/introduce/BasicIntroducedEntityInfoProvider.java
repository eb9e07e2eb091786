/*
 * Suggests names for an introduced expression, best first, with duplicates dropped. The order is a
 * name from the reference the expression reads or calls, then its decapitalized type name, then
 * value. Each suggestion is then numbered until the scope declares nothing by that name.
 */
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Names for what an expression is made into: the name the expression reads or calls ({@code getWidth()}: {@code width}),
 * else the name of its type, else {@code value}; a name the scope already declares gets a number.
 */
public class BasicIntroducedEntityInfoProvider implements IntroducedEntityInfoProvider {
  private final JSExpression myExpression;
  private final PsiElement myScope;

  public BasicIntroducedEntityInfoProvider(@NotNull JSExpression expression, JSExpression[] occurrences, PsiElement scope) {
    myExpression = expression;
    myScope = scope;
  }

  @NotNull
  @Override
  public String[] suggestCandidateNames() {
    Set<String> names = new LinkedHashSet<String>();
    JSExpression expression = JSUtils.unparenthesize(myExpression);
    // For a call the callee is used, so rect.getWidth() is read as its name getWidth.
    if (expression instanceof JSCallExpression) expression = ((JSCallExpression)expression).getMethodExpression();
    if (expression instanceof JSReferenceExpression) {
      String name = ((JSReferenceExpression)expression).getReferencedName();
      if (name != null) {
        for (String prefix : new String[]{"get", "is"}) {
          // A get or is prefix is stripped only when a capital letter follows: getWidth gives
          // width and isOpen gives open, but island stays. The two prefixes are tried in turn, so
          // getIsOpen ends as open.
          if (name.startsWith(prefix) && name.length() > prefix.length() && Character.isUpperCase(name.charAt(prefix.length()))) {
            name = StringUtil.decapitalize(name.substring(prefix.length()));
          }
        }
        names.add(name);
      }
    }
    JSType type = JSResolveUtil.getExpressionJSType(myExpression);
    String typeText = type != null ? type.getTypeText(JSType.TypeTextFormat.CODE) : null;
    // Only a type text that is a plain identifier qualifies, so Point gives point, while
    // Array<string> or a.B add nothing.
    if (typeText != null && typeText.matches("[A-Za-z_$][\\w$]*")) names.add(StringUtil.decapitalize(typeText));
    names.add("value");
    String[] result = new String[names.size()];
    int i = 0;
    // The numbering comes after the set has dropped duplicates, so two base names can still end up
    // as the same numbered name.
    for (String name : names) result[i++] = unique(name);
    return result;
  }

  private String unique(String name) {
    String result = name;
    // Numbers from 1 up are appended to the base name (width, width1, width2) until the scope has
    // no element by that name; a scope that is not a JSElement leaves the name unchanged.
    for (int i = 1; myScope instanceof JSElement && !JSResolveUtil.findNamedElementsInScope(result, (JSElement)myScope).isEmpty(); i++) {
      result = name + i;
    }
    return result;
  }
}
