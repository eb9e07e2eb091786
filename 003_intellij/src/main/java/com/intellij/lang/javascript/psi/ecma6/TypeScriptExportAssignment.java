package com.intellij.lang.javascript.psi.ecma6;

import java.util.Collection;
import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code export = name}.
 */
public interface TypeScriptExportAssignment extends JSElement {
  /** The name exported ({@code export = x}). */
  @Nullable
  String getExportedValue();

  /** The declarations the exported name stands for. */
  @NotNull
  Collection<JSElement> findReferencedElements();
}
