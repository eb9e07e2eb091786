package com.intellij.lang.javascript.psi.ecmal4;


/**
 * A namespace of ECMAScript 4.
 */
public interface JSNamespaceDeclaration extends JSQualifiedNamedElement, JSAttributeListOwner {
}
