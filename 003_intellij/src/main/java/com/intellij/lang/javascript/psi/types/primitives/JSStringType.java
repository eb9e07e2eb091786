/*
 * String primitive type: prints "string" or "String" and accepts null, XML-like types and other
 * string types.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStringType extends JSPrimitiveType {

  public JSStringType(final boolean isPrimitive, final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(isPrimitive, source, staticOrInstance);
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable ProcessingContext context) {
    // Plain types named "XML" or "XMLList" are accepted by their type text; every string type is
    // accepted whatever its primitive flag.
    return type instanceof JSNullType ||
           (type instanceof JSTypeImpl &&
            ("XML".equals(type.getTypeText()) || "XMLList".equals(type.getTypeText()))) ||
           type instanceof JSStringType ||
           super.isDirectlyAssignableType(type, context);
  }

  @Override
  public @NotNull String getTypeText(final TypeTextFormat format) {
    // The lowercase name is used only for a primitive outside ECMA mode and outside the RESOLVED
    // format.
    final String s = isPrimitive() && !isEcma() && format != TypeTextFormat.RESOLVED ? "string" : "String";
    assert s != null;
    return s;
  }

}
