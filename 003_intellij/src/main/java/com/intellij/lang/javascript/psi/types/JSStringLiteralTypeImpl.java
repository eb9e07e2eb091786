/*
 * Models a string type that remembers the exact literal text it came from. It always uses instance
 * context and the flag true passed to JSStringType. For most text formats it reports plain String
 * or string, and the literal appears only in the SERIALIZED and fallback formats. Between two
 * literal types, equivalence compares the literals. Assignability does the same only when this
 * type was explicitly declared in JS or TS source.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStringLiteralTypeImpl extends JSStringType implements JSType {

  private String myLiteral;

  public JSStringLiteralTypeImpl(@NotNull final String literal, final JSTypeSource source) {
    super(true, source, JSTypeContext.INSTANCE);
    myLiteral = literal;
  }

  public String getLiteral() {
    return myLiteral;
  }

  @NotNull
  @Override
  public String getTypeText(final TypeTextFormat format) {
    String s;
    // The order of checks matters: an ECMA source yields "String" in every format. For literal abc
    // in a non-ECMA source, SERIALIZED gives "abc" in quotes, and SIMPLE reaches the last branch
    // and gives String("abc").
    if (isEcma() || format == TypeTextFormat.RESOLVED) {
      s = "String";
    } else if (format == TypeTextFormat.PRESENTABLE || format == TypeTextFormat.CODE) {
      s = "string";
    } else if (format == JSType.TypeTextFormat.SERIALIZED) {
      s = "\"" + myLiteral + "\"";
    } else {
      s = "String(\"" + myLiteral + "\")";
    }
    return s;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType elementType, @Nullable final ProcessingContext processingContext) {
    // '' is not assignable to "text"
    if (elementType instanceof JSStringLiteralTypeImpl && getSource().isExplicitlyDeclared() &&
        (getSource().getLanguage() == JSTypeSource.SourceLanguage.JS || getSource().getLanguage() == JSTypeSource.SourceLanguage.TS)) {
      return myLiteral.equals(((JSStringLiteralTypeImpl)elementType).myLiteral);
    }

    return super.isDirectlyAssignableType(elementType, processingContext);
  }


  @Override
  public boolean isEquivalentTo(final JSType type, final ProcessingContext processingContext) {
    // Two literal types are equivalent when their literals match. Otherwise the shared
    // JSTypeCastUtil check decides.
    return (type instanceof JSStringLiteralTypeImpl && myLiteral.equals(((JSStringLiteralTypeImpl)type).myLiteral)) ||
           JSTypeCastUtil.isEquivalentCommon(this, type, processingContext);
  }
}
