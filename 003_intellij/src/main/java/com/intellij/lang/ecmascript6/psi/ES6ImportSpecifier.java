package com.intellij.lang.ecmascript6.psi;


/**
 * A name in the braces of an import.
 */
public interface ES6ImportSpecifier extends ES6ImportExportSpecifier {
}
