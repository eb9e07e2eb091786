/*
 * Implements the PSI element for a TypeScript function declaration, answering each query from its
 * stub when one is attached and otherwise from the syntax tree, so both paths must give the same
 * result. A declaration counts as an overload when it has no body, ends in a semicolon and is
 * followed by a TypeScript function with the same name. getOverloadDeclarations walks backwards
 * through earlier siblings to gather those overloads. The qualified name, namespace flag and
 * constructor check all depend on the nearest enclosing element returned by
 * JSResolveUtil.findParent.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionStub;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.SmartList;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptFunctionImpl extends TypeScriptFunctionBaseImpl<TypeScriptFunctionStub, TypeScriptFunction> implements TypeScriptFunction {
  public TypeScriptFunctionImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptFunctionImpl(final TypeScriptFunctionStub stub, final IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // JavaScript-aware visitors get the function-declaration callback; any other visitor gets the
    // generic visitElement callback, and the superclass accept is not called.
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSFunctionDeclaration(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public boolean isOverloadDeclaration() {
    final TypeScriptFunctionStub stub = getStub();
    // Reading the stored flag avoids loading the AST for stub-backed elements.
    if (stub != null) {
      return stub.isOverloadDeclaration();
    }
    return isOverloadDeclaration(getNode());
  }

  /**
   * Works on a bare AST node, so it needs no PSI or stub. Example: "function f(a: string);"
   * followed by "function f(a) {}" returns true for the first node.
   */
  public static boolean isOverloadDeclaration(@NotNull ASTNode functionNode) {
    // Both tests are needed: a declaration without a body must also end in a semicolon to count.
    if (functionNode.findChildByType(JSTokenTypes.LBRACE) == null && functionNode.findChildByType(JSTokenTypes.SEMICOLON) != null) {
      // Starts at the next node and skips every sibling whose type is outside SOURCE_ELEMENTS, so
      // the check looks at the next real statement.
      ASTNode nextSibling = TreeUtil.findSibling(functionNode.getTreeNext(), JSExtendedLanguagesTokenSetProvider.SOURCE_ELEMENTS);
      if (nextSibling != null && nextSibling.getElementType() == JSStubElementTypes.TYPESCRIPT_FUNCTION) {
        ASTNode myNameIdentifier =  JSPsiImplUtils.findNameIdentifierOfFunction(functionNode);
        ASTNode nextNameIdentifier =  JSPsiImplUtils.findNameIdentifierOfFunction(nextSibling);

        // If either name identifier is missing the result is false; otherwise the identifier texts
        // are compared.
        return myNameIdentifier != null &&
               nextNameIdentifier != null &&
               StringUtil.equals(TypeScriptPsiUtil.getNameFromIdentifier(myNameIdentifier),
                                 TypeScriptPsiUtil.getNameFromIdentifier(nextNameIdentifier));
      }
    }
    return false;
  }

  @NotNull
  @Override
  public List<TypeScriptFunction> getOverloadDeclarations() {
    // Walks backwards from this function; with no previous sibling at all, the superclass decides.
    PsiElement topLevelElement = JSStubBasedPsiTreeUtil.getPrevSibling(this);
    if (topLevelElement != null) {
      List<TypeScriptFunction> result = new SmartList<TypeScriptFunction>();

      while (topLevelElement != null) {
        // Elements that are not source elements are stepped over without ending the walk.
        if (!(topLevelElement instanceof JSSourceElement)) {
          topLevelElement = JSStubBasedPsiTreeUtil.getPrevSibling(topLevelElement);
        }
        else if (topLevelElement instanceof TypeScriptFunction && (((TypeScriptFunction)topLevelElement)).isOverloadDeclaration()) {
          // Inserting at index 0 keeps source order: for "A; B; C {}" the walk meets B, then A,
          // and returns [A, B].
          result.add(0, (TypeScriptFunction)topLevelElement);
          topLevelElement = JSStubBasedPsiTreeUtil.getPrevSibling(topLevelElement);
        } else break;
      }
      // The first earlier source element that is not an overload ends the walk, so the list may be
      // empty.
      return result;
    }
    return super.getOverloadDeclarations();
  }

  @Override
  public String getQualifiedName() {
    final JSFunctionStubBase stub = getStub();
    if (stub != null) {
      return stub.getQualifiedName();
    }

    PsiElement ancestor = JSResolveUtil.findParent(this);

    // Only functions directly in a file or module get a namespace-qualified name; class members
    // and nested functions fall through to the plain name.
    if (ancestor instanceof JSFile || ancestor instanceof TypeScriptModule) {
      return JSPsiImplUtils.getQName(this);
    }

    return getName();
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    final TypeScriptFunctionStub stub = getStub();
    if (stub != null) {
      return stub.isNamespaceExplicitlyDeclared();
    }
    PsiElement ancestor = JSResolveUtil.findParent(this);
    // Uses the same parent test as getQualifiedName, so the two agree when no stub is present.
    return ancestor instanceof JSFile || ancestor instanceof TypeScriptModule;
  }

  @Override
  public boolean isConstructor() {
    final JSFunctionStubBase stub = getStub();

    if (stub != null) {
      return stub.isConstructor();
    }

    final PsiElement ancestor = JSResolveUtil.findParent(this);

    if (ancestor instanceof JSClass) {
      // Inside a class, only a method named "constructor" is treated as a constructor; any other
      // parent is handled by the superclass.
      return Comparing.equal("constructor", getName(), true);
    }
    return super.isConstructor();
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    return JSFunctionImpl.getFunctionIcon(this, flags);
  }

  @Override
  public String getName() {
    final TypeScriptFunctionStub stub = getStub();
    if (stub != null) {
      return stub.getName();
    }
    return TypeScriptPsiUtil.getNameFromIdentifier(findNameIdentifier());
  }

  @Override
  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    final JSAttributeList attributeList = getAttributeList();
    // When there is no attribute list, the access type falls back to PACKAGE_LOCAL, so the result
    // is never null.
    return attributeList != null ? attributeList.getAccessType() : JSAttributeList.AccessType.PACKAGE_LOCAL;
  }
}
