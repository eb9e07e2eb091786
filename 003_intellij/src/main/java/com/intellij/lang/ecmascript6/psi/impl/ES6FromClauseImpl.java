/*
 * Resolves a from clause to the module file it names. The first string-literal child is unquoted
 * and passed to JSResolveUtil.findModuleFile relative to the containing file, so the result holds
 * at most one element.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * {@code from "module"} of an import or export: the module's file (a path from the file, with or without its extension).
 */
public class ES6FromClauseImpl extends JSElementImpl implements ES6FromClause {
  public ES6FromClauseImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public Collection<PsiElement> resolveReferencedElements() {
    ASTNode path = getNode().findChildByType(JSTokenTypes.STRING_LITERAL);
    // A clause without a string literal resolves to nothing rather than failing.
    if (path == null) return Collections.emptyList();
    // The quotes are stripped first, so from "./lib/util" looks up the text ./lib/util.
    PsiFile module = JSResolveUtil.findModuleFile(getContainingFile(), StringUtil.unquoteString(path.getText()));
    // A module that is found is wrapped in an immutable one-element list. A module that is not
    // found gives the empty list.
    return module != null ? Collections.singletonList(module) : Collections.emptyList();
  }
}
