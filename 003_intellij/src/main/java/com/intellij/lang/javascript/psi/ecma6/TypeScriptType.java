package com.intellij.lang.javascript.psi.ecma6;

/**
 * A type of TypeScript written in the code.
 */
public interface TypeScriptType extends JSTypeDeclaration {
}
