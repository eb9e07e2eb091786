/*
 * Represents a TypeScript module declaration as a PSI element backed either by an index stub or by
 * the parsed syntax tree. The name, qualified name and deprecation flag come from the stub when
 * one is present; otherwise they are computed from the tree, and literal names pass through
 * TypeScriptUtil.unifyModuleName. During resolution the module first offers itself as a
 * declaration and then walks its own inner scope. For non-local resolves it also walks every other
 * module found under the same qualified name, so declarations split across same-named modules are
 * seen together.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.TypeScriptModuleStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptModuleImpl extends JSStubElementImpl<TypeScriptModuleStub> implements TypeScriptModule<TypeScriptModuleStub> {
  public TypeScriptModuleImpl(ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from an index stub tagged with TYPESCRIPT_MODULE, so the stub-aware getters
   * below can answer without parsing.
   */
  public TypeScriptModuleImpl(final TypeScriptModuleStub stub) {
    super(stub, JSStubElementTypes.TYPESCRIPT_MODULE);
  }

  /**
   * JS-aware visitors get the module-specific callback; any other visitor falls back to the
   * generic visitElement.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptModule(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Nullable
  public ASTNode findNameIdentifier() {
    PsiElement nameIdentifier = getNameIdentifier();
    return nameIdentifier != null ? nameIdentifier.getNode() : null;
  }

  /**
   * A literal child, which is a quoted module name, takes precedence over a reference expression.
   * For a reference only its final name element is returned, so for a dotted name A.B the
   * identifier is B. Returns null when neither child exists.
   */
  @Nullable
  public PsiElement getNameIdentifier() {
    PsiElement nameElement = findChildByType(JSElementTypes.LITERAL_EXPRESSION);
    if (nameElement != null) return nameElement;

    nameElement = findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
    if (nameElement != null) return ((JSReferenceExpression)nameElement).getReferenceNameElement();

    return null;
  }

  /**
   * Uses the stub's stored qualified name when a stub exists; otherwise the name built by
   * JSPsiImplUtils.getQName is normalized through unifyModuleName.
   */
  public String getQualifiedName() {
    final TypeScriptModuleStub stub = getStub();

    if (stub != null) {
      return stub.getQualifiedName();
    }
    else {
      return TypeScriptUtil.unifyModuleName(JSPsiImplUtils.getQName(this));
    }
  }

  public String getName() {
    final TypeScriptModuleStub stub = getStub();

    if (stub != null) {
      return stub.getName();
    }

    PsiElement element = getNameIdentifier();

    // Only a quoted literal name is normalized; an identifier name is returned as written, and
    // null means the module has no name child.
    if (element instanceof JSLiteralExpression) {
      return TypeScriptUtil.unifyModuleName(element.getText());
    }

    return element != null ? element.getText() : null;
  }

  /**
   * Replaces the name node in place with a newly created TypeScript identifier. When there is no
   * name node nothing changes, and the element itself is still returned.
   */
  public PsiElement setName(@NonNls @NotNull final String name) throws IncorrectOperationException {
    ASTNode node = findNameIdentifier();
    if (node != null) {
      ASTNode identifier =
        JSChangeUtil.createNameIdentifier(getProject(), name, JavaScriptSupportLoader.TYPESCRIPT);
      node.getTreeParent().replaceChild(node,identifier);
    }
    return this;
  }

  /**
   * Navigation lands on the name when there is one and falls back to the whole declaration.
   */
  @NotNull
  public PsiElement getNavigationElement() {
    final PsiElement identifier = getNameIdentifier();
    return identifier != null ? identifier : this;
  }

  @Nullable
  public JSAttributeList getAttributeList() {
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Registers this module as the current declaration holder before any declaration is reported
    // to the processor.
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);

    // The module reports itself as a declaration unless the lookup started inside it; a false
    // answer from the processor ends the search at once.
    if (lastParent != this && !processor.execute(this, state)) {
      return false;
    }

    // A null lastParent means the lookup came from outside the module, so its inner declarations
    // are not exposed.
    if (lastParent == null) {
      return true;
    }

    // Walks the declarations inside this module, starting from a fresh resolve state.
    boolean result = JSResolveUtil.processDeclarationsInScope(this, processor, ResolveState.initial(), lastParent, place);

    // Only non-local resolves merge in other modules with the same qualified name. Each such
    // module other than this one is walked with the same lastParent and place. The result turns
    // false if any walk returns false, but the loop still visits the remaining candidates.
    if (processor instanceof ResolveProcessor && !((ResolveProcessor)processor).isLocalResolve()) {
      final String name = getQualifiedName();

      if (name != null) {
        final Collection<JSQualifiedNamedElement> candidates =
          TypeScriptClassResolver.getInstance().findElementsByQNameAndPlace(name, this);

        for (JSQualifiedNamedElement candidate : candidates) {
          if (candidate != this && candidate instanceof TypeScriptModule) {
            result &= JSResolveUtil.processDeclarationsInScope(candidate, processor, ResolveState.initial(), lastParent, place);
          }
        }
      }
    }

    return result;
  }

  @Nullable
  public Icon getIcon(int flags) {
    return null;
  }

  /**
   * Reads the stub flag when a stub exists; otherwise the flag is computed from the module's
   * documentation by JSDocumentationUtils.
   */
  public boolean isDeprecated() {
    final TypeScriptModuleStub stub = getStub();
    if (stub != null) {
      return stub.isDeprecated();
    }

    return JSDocumentationUtils.calculateDeprecated(this);
  }

  /**
   * A module counts as internal when getName gives a name that is not a quoted string. For
   * example, Foo is internal, a quoted name is not, and a missing name gives false.
   */
  public boolean isInternal() {
    String name = getName();
    return name != null && !StringUtil.isQuotedString(name);
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    return JSPsiImplUtils.buildNamespaceFromQualifiedName(this);
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return true;
  }

  /**
   * Without an attribute list the module defaults to PACKAGE_LOCAL; the assert covers an attribute
   * list that reports a null access type.
   */
  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    final JSAttributeList list = getAttributeList();
    final JSAttributeList.AccessType type = list != null ? list.getAccessType() : JSAttributeList.AccessType.PACKAGE_LOCAL;

    assert type != null;
    return type;
  }

  @NotNull
  public JSContext getJSContext() {
    return JSContext.STATIC;
  }
}
