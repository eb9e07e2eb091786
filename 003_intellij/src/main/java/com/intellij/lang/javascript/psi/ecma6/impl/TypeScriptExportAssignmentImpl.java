/*
 * A node for a TypeScript `export =` assignment. The exported name is read from the stub or from
 * the reference-expression child. The declarations it names are found by searching enclosing
 * scopes outward, and visitors that are not JavaScript visitors get a plain visitElement.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class TypeScriptExportAssignmentImpl extends JSStubElementImpl<TypeScriptExportAssignmentStub> implements TypeScriptExportAssignment {
  public TypeScriptExportAssignmentImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptExportAssignmentImpl(TypeScriptExportAssignmentStub stub, IStubElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptExportAssignment(this);
    } else {
      visitor.visitElement(this);
    }
  }

  @NotNull
  @Override
  public Collection<JSElement> findReferencedElements() {
    // The search starts at the parent and moves outward through JSElement ancestors, returning the
    // first scope that has any match. It stops after checking the file, or at the first ancestor
    // that is not a JSElement. The result is an empty list when there is no exported name or
    // nothing is found.
    PsiElement element = this.getParent();
    final String exportedValue = getExportedValue();
    if (exportedValue != null) {
      while (element instanceof JSElement) {
        Collection<JSElement> namedElements = JSResolveUtil.findNamedElementsInScope(exportedValue, (JSElement)element);
        if (!namedElements.isEmpty()) {
          return namedElements;
        }
        if (element instanceof PsiFile) break;
        element = element.getParent();
      }
    }
    return Collections.emptyList();
  }

  @Override
  public String getExportedValue() {
    final TypeScriptExportAssignmentStub stub = getStub();
    if (stub != null) {
      return stub.getExportedValue();
    }
    // Without a stub, the text of the first REFERENCE_EXPRESSION child is taken as written, for
    // example "Foo.Bar". The result is null when no such child exists.
    final ASTNode expressionNode = getNode().findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
    return expressionNode != null ? expressionNode.getText() : null;
  }
}
