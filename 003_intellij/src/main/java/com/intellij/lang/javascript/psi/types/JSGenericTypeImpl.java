package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A base type with an ordered, growable list of type arguments, for example Vector.<int> or
 * Array<string>.
 */
public class JSGenericTypeImpl extends JSTypeBaseImpl implements JSType {
  private final JSType myType;
  @NotNull
  private List<JSType> myArguments;

  public JSGenericTypeImpl(JSTypeSource source, JSType type) {
    super(source);
    myType = type;
    myArguments = new ArrayList<>();
  }

  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSGenericType(this);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
    for (JSType argument : myArguments) {
      argument.accept(visitor);
    }
  }

  @NotNull
  public String getTypeText(final TypeTextFormat format) {
    final StringBuilder result = new StringBuilder();
    result.append(myType.getTypeText(format));

    // ActionScript style puts a dot before the argument list, giving Vector.<int>; TypeScript
    // writes Array<string>.
    if (!isTypeScript()) result.append('.');

    result.append("<");
    String delimiter = "";
    for (JSType argument : myArguments) {
      result.append(delimiter);
      result.append(argument.getTypeText(format));
      delimiter = ", ";
    }
    result.append(">");
    return result.toString();
  }

  public @Nullable JSClass resolveClass() {
    return myType.resolveClass();
  }

  public boolean isDirectlyAssignableType(@Nullable JSType c, @Nullable ProcessingContext context) {
    if (c == null) return true;

    // In TypeScript an array value is rewritten as Array<element> so it can be compared with this
    // generic type; a primitive array has no element type and becomes Array<any>.
    if (isTypeScript()) {
      JSType generic = c;
      if (c instanceof JSArrayTypeImpl || c instanceof JSPrimitiveArrayType) {
        generic = new JSGenericTypeImpl(c.getSource(), JSNamedType.createType("Array", c.getSource(), JSContext.INSTANCE));
        ((JSGenericTypeImpl)generic).addGenericArgument(c instanceof JSArrayTypeImpl ? ((JSArrayTypeImpl)c).getType():JSAnyType.get(getScope(), false));
        c = generic;
      }
      else if (c instanceof JSCompositeTypeImpl) {
        boolean rc = true;
        for (JSType type : ((JSCompositeTypeImpl)c).getTypes()) {
          if (!isDirectlyAssignableType(type, context)) {
            rc = false;
            break;
          }
        }
        return rc;
      }

      if (isEquivalentTo(generic, context)) return true;

      // One context is shared by the recursive checks below, so class pairs already being compared
      // are found again and the recursion stops.
      if (context == null) context = new ProcessingContext();
      String primaryTypeName = JSTypeUtils.getQualifiedNameMatchingType(generic, true);

      if (primaryTypeName != null) {
        String secondaryTypeName = JSTypeUtils.getQualifiedNameMatchingType(this,true);
        // If this pair of class names is already under comparison higher up the stack, it is
        // assumed assignable to break the cycle.
        if (JSTypeCastUtil.checkClassesAlreadyCompared(secondaryTypeName, primaryTypeName, context)) return true;

        // The resolved type is only used when resolution produced a different object; otherwise
        // the check falls through to the base type below.
        JSType resolvedType = TypeScriptTypeParser.buildResolvedType(this);
        if (resolvedType != this) return resolvedType.isDirectlyAssignableType(generic, context);
      }
    }
    else {
      // Outside TypeScript, two generics must have assignable base types and pairwise compatible
      // arguments with the same count.
      if (c instanceof JSGenericTypeImpl) {
        if (!myType.isDirectlyAssignableType(((JSGenericTypeImpl)c).myType, context)) return false;

        List<JSType> cArguments = ((JSGenericTypeImpl)c).myArguments;
        ListIterator<JSType> cIterator = cArguments.listIterator();

        boolean areArgumentsEquivalent = true;
        // Every argument is checked even after a mismatch; a missing counterpart counts as
        // incompatible.
        for(JSType argument:myArguments) {
          areArgumentsEquivalent &= (
            cIterator.hasNext() && JSTypeUtils.areTypesCompatible(argument, cIterator.next(), context)
          );
        }
        // Plain JS sources accept any arguments once the base types match; other sources also need
        // the argument counts to be equal.
        return getSource().getLanguage() == JSTypeSource.SourceLanguage.JS ||
               areArgumentsEquivalent && !cIterator.hasNext();
      }
      else if (isGenericActionScriptVectorType(this)) {
        if (!(c instanceof JSNullType) && !(c instanceof JSAnyType)) return false;
      }
    }


    // Reached for a TypeScript value that resolved to nothing narrower, and for non-TypeScript
    // values that are not generic; only the base type is compared.
    return myType.isDirectlyAssignableType(c, context);
  }

  @Override
  public boolean isEquivalentTo(@Nullable final JSType c, @Nullable ProcessingContext context) {
    if (c instanceof JSGenericTypeImpl) {
      final JSGenericTypeImpl genericType = (JSGenericTypeImpl) c;
      if (!myType.isEquivalentTo(genericType.myType, context)) {
        return false;
      }
      final Iterator<JSType> cIter = genericType.myArguments.iterator();
      for (final JSType argument : myArguments) {
        if (!cIter.hasNext() || !argument.isEquivalentTo(cIter.next(), context)) {
          return false;
        }
      }
      return !cIter.hasNext();
    }
    return false;
  }

  /**
   * True for an ECMA sourced generic named Vector with exactly one argument, so Vector.<int>
   * qualifies and a bare Vector does not.
   */
  public static boolean isGenericActionScriptVectorType(@Nullable JSType type) {
    if (type == null) return false;

    if (type instanceof JSGenericTypeImpl && type.getSource().isEcma()) {
      final String typeName = ((JSGenericTypeImpl)type).myType.getResolvedTypeText();

      if ("Vector".equals(typeName) && ((JSGenericTypeImpl)type).myArguments.size() == 1) {
        return true;
      }
    }
    return false;
  }

  public JSType getType() {
    return myType;
  }

  /**
   * Arguments are appended in order, and order matters for equivalence and assignability.
   */
  public void addGenericArgument(final JSType argument) {
    myArguments.add(argument);
  }

  @NotNull
  public List<JSType> getArguments() {
    return myArguments;
  }
}
