package com.intellij.lang.ecmascript6.psi;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * An import or export declaration of ES6.
 */
public interface ES6ImportExportDeclaration extends JSElement {
  @Nullable
  ES6FromClause getFromClause();
}
