package com.jetbrains.php.blade.psi;

import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.blade.BladeLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token or node type of the Blade language.
 */
public class BladeTokenType extends IElementType {
  public BladeTokenType(@NotNull @NonNls String debugName) {
    super(debugName, BladeLanguage.INSTANCE);
  }
}
