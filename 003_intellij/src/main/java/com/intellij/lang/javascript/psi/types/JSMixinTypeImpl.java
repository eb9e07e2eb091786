/*
 * Models a type that has the members of both a base type and a type mixed into it, and answers
 * each question by asking one or both parts. Its text joins the two parts' texts with the parser's
 * mixin delimiter, and class resolution looks only at the base. A type is assignable to it only
 * when both parts accept it. Equivalence compares the two parts with those of another mixin, and
 * otherwise falls back to JSTypeCastUtil's shared rules; a recursive visitor reaches both parts
 * through acceptChildren.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type that has the members of two: a base type and a type mixed into it ({@code Base+Mixed}).
 */
public class JSMixinTypeImpl extends JSTypeBaseImpl {
  @NotNull private final JSType myBaseType;
  @NotNull private final JSType myMixedType;

  public JSMixinTypeImpl(@NotNull JSType baseType, @NotNull JSType mixedType, @NotNull JSTypeSource source) {
    super(source);
    myBaseType = baseType;
    myMixedType = mixedType;
  }

  @NotNull
  public JSType getBaseType() {
    return myBaseType;
  }

  @NotNull
  public JSType getMixedType() {
    return myMixedType;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    // The base comes before the delimiter and the mixed type after it, so swapping the parts gives
    // a different text.
    return myBaseType.getTypeText(format) + JSTypeParser.MIXIN_DELIMITER + myMixedType.getTypeText(format);
  }

  @Nullable
  @Override
  public JSClass resolveClass() {
    // Only the base type's class counts, so a mixin whose base resolves to no class gives null
    // even if the mixed type has one.
    return myBaseType.resolveClass();
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context) {
    // Both parts must accept the type: if the base accepts it but the mixed type rejects it, the
    // mixin rejects it too.
    return myBaseType.isDirectlyAssignableType(type, context) && myMixedType.isDirectlyAssignableType(type, context);
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext context) {
    // Since && binds tighter than ||, this reads as (another mixin with an equivalent base and an
    // equivalent mixed type) or the common rules, and the common rules still accept a decorated or
    // typeof form that evaluates to a matching type.
    return type instanceof JSMixinTypeImpl && myBaseType.isEquivalentTo(((JSMixinTypeImpl)type).myBaseType, context) &&
           myMixedType.isEquivalentTo(((JSMixinTypeImpl)type).myMixedType, context) ||
           JSTypeCastUtil.isEquivalentCommon(this, type, context);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    // Visits the base first, then the mixed type.
    myBaseType.accept(visitor);
    myMixedType.accept(visitor);
  }
}
