package com.intellij.lang.ecmascript6.psi;


/**
 * {@code import ... from "module"}.
 */
public interface ES6ImportDeclaration extends ES6ImportExportDeclaration {
}
