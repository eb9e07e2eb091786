/*
 * Declares three composite node types for Nashorn scripting syntax. Each one turns a node of its
 * type into a PSI element.
 */
package com.intellij.lang.javascript.nashorn;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSCompositeElementType;
import com.intellij.lang.javascript.nashorn.psi.impl.NashornHeredocImpl;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.impl.JSArgumentListImpl;
import com.intellij.lang.javascript.psi.impl.JSExpressionImpl;
import com.intellij.psi.tree.IElementType;

/**
 * The node types of Nashorn's scripting mode: heredocs, exec strings, and arguments that end with an object literal
 * after the parentheses.
 */
public interface NashornJSElementTypes {
  IElementType ARGUMENT_LIST = new JSCompositeElementType("NASHORN_ARGUMENT_LIST") {
    @Override
    public JSElement construct(ASTNode node) {
      // Built the same way as an ordinary argument list, but under its own node type.
      return new JSArgumentListImpl(node);
    }
  };
  IElementType HEREDOC = new JSCompositeElementType("HEREDOC") {
    @Override
    public JSElement construct(ASTNode node) {
      // Heredocs are the only Nashorn node here with a PSI class of its own.
      return new NashornHeredocImpl(node);
    }
  };
  IElementType EXEC_STRING = new JSCompositeElementType("EXEC_STRING") {
    @Override
    public JSElement construct(ASTNode node) {
      // Exec strings get the generic expression element, with no behaviour of their own.
      return new JSExpressionImpl(node);
    }
  };
}
