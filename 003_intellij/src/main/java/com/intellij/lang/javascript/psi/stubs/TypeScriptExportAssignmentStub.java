/*
 * Declares the stub of an export assignment, which keeps only the text of what it exports.
 */
package com.intellij.lang.javascript.psi.stubs;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptExportAssignment}.
 */
public interface TypeScriptExportAssignmentStub extends StubElement<TypeScriptExportAssignment> {
  /**
   * May be null when there is no exported value to keep.
   */
  @Nullable
  String getExportedValue();
}
