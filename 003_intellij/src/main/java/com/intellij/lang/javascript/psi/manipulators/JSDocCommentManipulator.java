/*
 * Rebuilds a JSDoc comment from edited text by parsing it as a JavaScript tree and taking the
 * parsed root as the new comment.
 */
package com.intellij.lang.javascript.psi.manipulators;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.openapi.project.Project;

public class JSDocCommentManipulator extends JSAbstractElementManipulator<JSDocComment> {
  @Override
  protected JSDocComment createTree(String newText, JSDocComment context, JSLanguageDialect languageDialect, Project project) {
    ASTNode newTree = JSChangeUtil.createJSTreeFromText(project, newText);
    // If the parsed root is not a doc comment, the unchanged context comment is returned rather
    // than a node of the wrong kind.
    return newTree.getElementType() == JSStubElementTypes.DOC_COMMENT ? (JSDocComment)newTree.getPsi():context;
  }
}
