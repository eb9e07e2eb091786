/*
 * Implements functions and closures over the AST. Name, parameters and doc comment are found among
 * the node's direct children, and the namespace comes from PhpPsiUtil and is then wrapped in
 * backslashes. The return type is the declared TYPE child if there is one. Otherwise it is the
 * union of the types that the body's return statements give, together with the type of the
 * expression after a "=>". The control flow is handed to PhpControlFlowBuilder.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowBuilder;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.resolve.PhpResolveUtil;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function, and a closure (which has no name).
 */
public class FunctionImpl extends PhpPsiElementImpl implements Function {
  public FunctionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode name = getNameNode();
    return name == null ? "" : name.getText();
  }

  /**
   * The name after the function keyword (and a &), before the parameters.
   */
  @Override
  @Nullable
  public ASTNode getNameNode() {
    // A closure has no name, as its element type alone shows, so there is nothing to scan.
    if (getNode().getElementType() == PhpElementTypes.CLOSURE) {
      return null;
    }
    boolean afterFunction = false;
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpElementTypes.PARAMETER_LIST) {
        return null;
      }
      // The return check comes before the keyword check, so the function keyword itself is never
      // taken as the name. Tokens before the name such as & are skipped. For "function (" the
      // PARAMETER_LIST comes first and gives null.
      if (afterFunction && (node.getElementType() == PhpTokenTypes.IDENTIFIER || node.getElementType() == PhpTokenTypes.KEYWORD)) {
        return node;
      }
      if (node.getElementType() == PhpTokenTypes.KEYWORD && node.getText().equalsIgnoreCase("function")) {
        afterFunction = true;
      }
    }
    return null;
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    // Only a doc comment that is the function's own first child counts.
    PsiElement first = getFirstChild();
    return first instanceof PhpDocComment ? (PhpDocComment)first : null;
  }

  @Override
  @NotNull
  public Parameter[] getParameters() {
    ParameterList list = findChildByClass(ParameterList.class);
    List<Parameter> result = new ArrayList<Parameter>();
    // A missing parameter list gives an empty array. Children of the list that are not Parameter
    // elements are left out.
    for (PsiElement parameter : list == null ? PsiElement.EMPTY_ARRAY : list.getParameters()) {
      if (parameter instanceof Parameter) {
        result.add((Parameter)parameter);
      }
    }
    return result.toArray(new Parameter[0]);
  }

  @Override
  @NotNull
  public PhpControlFlow getControlFlow() {
    // The flow is built again on each call, not kept, so a caller that needs it several times
    // should hold on to the result.
    return PhpControlFlowBuilder.build(this);
  }

  @Override
  @NotNull
  public String getNamespaceName() {
    String namespace = PhpPsiUtil.getNamespaceName(this);
    // "A\B" from PhpPsiUtil gives "\A\B\" and getFQN gives "\A\B\f"; the global namespace gives
    // "\" and "\f".
    return namespace.isEmpty() ? "\\" : "\\" + namespace + "\\";
  }

  @Override
  @NotNull
  public String getFQN() {
    return getNamespaceName() + getName();
  }

  @Override
  @NotNull
  public PhpType getType() {
    // Types are added into one PhpType; a declared type returns at once and ends the search.
    PhpType type = new PhpType();
    ASTNode declared = getNode().findChildByType(PhpElementTypes.TYPE);
    if (declared != null) {
      return PhpResolveUtil.declaredType(declared, this);
    }
    boolean afterArrow = false;
    // Walks direct children. A GROUP_STATEMENT body gives its return types, and after a "=>" each
    // child with children of its own is typed; leaf tokens are skipped.
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == PhpElementTypes.GROUP_STATEMENT) {
        addReturnTypes(child, type);
      }
      else if (afterArrow && child.getFirstChildNode() != null) {
        type.add(PhpResolveUtil.typeOf(child.getPsi()));
      }
      // The flag is set after the checks, so typing starts with the child after the arrow and
      // never with the arrow itself.
      afterArrow |= child.getElementType() == PhpTokenTypes.OPERATION && child.getText().equals("=>");
    }
    return type;
  }

  /**
   * The types of what the return statements in the node give, those of functions and classes inside left out.
   */
  private static void addReturnTypes(ASTNode node, PhpType type) {
    // Recursion stops at nested FUNCTION, CLOSURE and CLASS nodes, because their return statements
    // belong to them.
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == PhpElementTypes.RETURN) {
        ASTNode value = null;
        // The value is taken to be the last child of the return node that has children of its own.
        // "return;" has only tokens, so it counts as void.
        for (ASTNode part = child.getFirstChildNode(); part != null; part = part.getTreeNext()) {
          if (part.getFirstChildNode() != null) value = part;
        }
        type.add(value == null ? new PhpType().add("void") : PhpResolveUtil.typeOf(value.getPsi()));
      }
      else if (child.getElementType() != PhpElementTypes.FUNCTION && child.getElementType() != PhpElementTypes.CLOSURE &&
               child.getElementType() != PhpElementTypes.CLASS) {
        addReturnTypes(child, type);
      }
    }
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpFunction(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    return getNode().getElementType() == PhpElementTypes.CLOSURE ? "Closure" : "Function(" + getName() + ")";
  }
}
