package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.util.ArrayFactory;

/**
 * A name in the braces of an export, with its alias.
 */
public interface ES6ExportSpecifier extends ES6ImportExportSpecifier {
  ES6ExportSpecifier[] EMPTY_ARRAY = new ES6ExportSpecifier[0];
  ArrayFactory<ES6ExportSpecifier> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new ES6ExportSpecifier[count];
}
