package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token or node type of the inside of a JSDoc comment (its start, text, end and tags): the highlighters show them all
 * as doc comment text.
 */
public class JSDocElementType extends IElementType {
  public JSDocElementType(@NotNull @NonNls String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }
}
