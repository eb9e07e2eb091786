package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.util.ArrayFactory;

/**
 * A type written in the code (a type annotation, an argument of a generic type).
 */
public interface JSTypeDeclaration extends JSElement {
  JSTypeDeclaration[] EMPTY_ARRAY = new JSTypeDeclaration[0];
  ArrayFactory<JSTypeDeclaration> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new JSTypeDeclaration[count];
}
