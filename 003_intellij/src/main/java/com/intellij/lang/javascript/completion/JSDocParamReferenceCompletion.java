/*
 * Gathers completion items for a JSDoc parameter reference from the parameters of the function
 * that the enclosing comment belongs to.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocParamReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

/** The names an {@code @param} tag may give: the parameters of the function its comment documents. */
public class JSDocParamReferenceCompletion {
  static List<LookupElement> getVariants(JSDocParamReference reference) {
    List<LookupElement> result = new ArrayList<LookupElement>();
    JSDocComment comment = PsiTreeUtil.getParentOfType(reference.getElement(), JSDocComment.class);
    // The comment's direct parent must be the function itself. A comment attached to anything
    // else, or a reference outside any JSDoc comment, gives an empty list.
    PsiElement owner = comment != null ? comment.getParent() : null;
    if (owner instanceof JSFunction) {
      for (JSParameter parameter : ((JSFunction)owner).getParameters()) {
        // Parameters without a name are skipped. Each item is built from the parameter element, so
        // its lookup string is that parameter's name.
        if (parameter.getName() != null) result.add(LookupElementBuilder.create(parameter));
      }
    }
    return result;
  }
}
