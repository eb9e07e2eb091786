/*
 * Models a function type as parameter decorators, an optional return type, and optional `this` and
 * `new` types. It prints these in a JSDoc-like style, or for TypeScript CODE text in arrow style,
 * and for ECMA CODE or RESOLVED text as just "Function". Assignability compares against other
 * function types, against record types by their call signatures, and against named types, and
 * otherwise falls back to JSTypeCastUtil. Equivalence compares the three optional types, then the
 * parameters pair by pair. All state is set once in the constructor.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFunctionTypeImpl extends JSTypeBaseImpl implements JSType {
  @NotNull private final List<JSParameterTypeDecorator> myParameters;
  /**
   * A null this, new or return type means the function does not state one; printing and comparison
   * skip it.
   */
  private final JSType myThisType;
  private final JSType myNewType;
  private final JSType myReturnType;

  public JSFunctionTypeImpl(@NotNull JSTypeSource source, @NotNull List<JSParameterTypeDecorator> parameters, @Nullable JSType returnType) {
    this(source, parameters, returnType, null, null);
  }

  public JSFunctionTypeImpl(@NotNull JSTypeSource source,
                            @NotNull List<JSParameterTypeDecorator> parameters,
                            @Nullable JSType returnType,
                            @Nullable JSType thisType,
                            @Nullable JSType newType) {
    super(source);
    // Read-only view of the caller's list, not a copy.
    myParameters = Collections.unmodifiableList(parameters);
    myReturnType = returnType;
    myThisType = thisType;
    myNewType = newType;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    final String s = getTypeText(format, true);
    assert s != null;
    return s;
  }

  @NotNull
  String getTypeText(TypeTextFormat format, boolean printFunctionKeyword) {
    boolean isTypeScriptFormat = false;

    if (format == TypeTextFormat.CODE) {
      // ECMA code has no function signature syntax, so the CODE form is the bare type name.
      if (isEcma()) {
        final String s = "Function";
        assert s != null;
        return s;
      }
      // Any other CODE request is written in TypeScript arrow form below.
      isTypeScriptFormat = true;
    }
    if (format == TypeTextFormat.RESOLVED) {
      final String s = "Function";
      assert s != null;
      return s;
    }

    final StringBuilder builder = new StringBuilder();
    if (printFunctionKeyword && !isTypeScriptFormat) {
      builder.append("function");
    }
    builder.append("(");

    // prefix starts empty so the first item printed gets no leading comma; every item after it
    // sets ", ".
    String prefix = "";

    // The this and new parts have no place in the arrow form, so they are printed only in the
    // other formats.
    if (myThisType != null && !isTypeScriptFormat) {
      builder.append("this:");
      // Union-like composite types are parenthesized so their separators are not read as part of
      // the parameter list.
      if (myThisType instanceof JSCompositeTypeImpl) builder.append('(');
      builder.append(myThisType.getTypeText(format));
      if (myThisType instanceof JSCompositeTypeImpl) builder.append(')');
      prefix = ", ";
    }
    if (myNewType != null && !isTypeScriptFormat) {
      builder.append(prefix);
      builder.append("new:");
      if (myNewType instanceof JSCompositeTypeImpl) builder.append('(');
      builder.append(myNewType.getTypeText(format));
      if (myNewType instanceof JSCompositeTypeImpl) builder.append(')');
      prefix = ", ";
    }
    int pIndex = 1;
    for (JSParameterTypeDecorator decorator : myParameters) {
      JSType parameter = decorator.getType();
      // A parameter without a type prints as the any type instead of failing.
      if (parameter == null) {
        parameter = JSAnyType.get(getScope(), false);
      }
      builder.append(prefix);
      if (isTypeScriptFormat) {
        // Arrow form needs parameter names, so synthetic ones p1, p2, ... are made up in order.
        builder.append("p").append(String.valueOf(pIndex++)).append(":");
      }
      if (decorator.isRest()) {
        builder.append("...[");
        builder.append(parameter.getTypeText(format));
        builder.append("]");
      }
      else {
        if (parameter instanceof JSCompositeTypeImpl) builder.append('(');
        builder.append(parameter.getTypeText(format));

        if (parameter instanceof JSCompositeTypeImpl) builder.append(')');
      }
      // Example: parameters number and optional string with return boolean print "function(number,
      // string=): boolean", and in TypeScript CODE "(p1:number, p2:string)=>boolean".
      if (decorator.isOptional() && !isTypeScriptFormat) builder.append("=");
      prefix = ", ";
    }
    builder.append(")");
    if (myReturnType != null) {
      builder.append(isTypeScriptFormat ? "=>" : ": ");
      if (myReturnType instanceof JSCompositeTypeImpl) builder.append('(');
      builder.append(myReturnType.getTypeText(format));
      if (myReturnType instanceof JSCompositeTypeImpl) builder.append(')');
    }
    return builder.toString();
  }

  @Override
  public JSClass resolveClass() {
    return null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType elementType, @Nullable ProcessingContext processingContext) {
    if (elementType instanceof JSFunctionTypeImpl) {
      final JSFunctionTypeImpl functionType = (JSFunctionTypeImpl)elementType;
      // For TypeScript the check is made by turning this function into a record type and letting
      // the record rules compare it.
      if (isTypeScript()) {
        final JSRecordTypeImpl recordType = JSTypeUtils.buildRecordType(this);
        return recordType.isDirectlyAssignableType(elementType, processingContext);
      }
      // The this, new and return checks run only when both sides state that type; if either side
      // leaves it out, it is not checked.
      if (myThisType != null && functionType.myThisType != null) {
        if (!myThisType.isDirectlyAssignableType(functionType.myThisType, processingContext)) {
          return false;
        }
      }
      if (myNewType != null && functionType.myNewType != null) {
        if (!myNewType.isDirectlyAssignableType(functionType.myNewType, processingContext)) {
          return false;
        }
      }
      if (myReturnType != null && functionType.myReturnType != null) {
        if (!myReturnType.isDirectlyAssignableType(functionType.myReturnType, processingContext)) {
          return false;
        }
      }

      // Parameters are checked last, with the source function's parameters passed first and this
      // one's second.
      return JSTypeUtils.areArgumentsAssignable(functionType.getParameters(), getParameters(), processingContext, true, true, false);
    }
    else if (elementType instanceof JSRecordTypeImpl) {
      JSRecordTypeImpl recordType = (JSRecordTypeImpl)elementType;
      for (JSRecordTypeImpl.TypeMember member : recordType.getTypeMembers()) {
        // A record is assignable when any plain (non-new) call signature's function type is
        // assignable here; construct signatures are skipped.
        if (member instanceof JSRecordTypeImpl.CallSignature && !((JSRecordTypeImpl.CallSignature)member).hasNew) {
          if (isDirectlyAssignableType(((JSRecordTypeImpl.CallSignature)member).functionType, processingContext)) {
            return true;
          }
        }
      }
      return false;
    }
    else if (elementType instanceof JSTypeImpl) {
      // A named type that inherits Function is accepted without looking at any signature.
      if (((JSTypeImpl)elementType).inheritsFunction()) {
        return true;
      }
      if (isTypeScript()) {
        // In TypeScript a named type is resolved to its record form and checked again through the
        // record branch above.
        final JSRecordTypeImpl resolvedElementType = TypeScriptTypeParser.buildResolvedType(elementType);
        return isDirectlyAssignableType(resolvedElementType, processingContext);
      }
    }
    else if (elementType instanceof JSPrimitiveFunctionType) {
      return true;
    }

    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, elementType, processingContext).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(JSType type, ProcessingContext processingContext) {
    if (type instanceof JSFunctionTypeImpl) {
      final JSFunctionTypeImpl functionType = (JSFunctionTypeImpl)type;
      // Each optional type is compared only when this side has it, so a null here does not look at
      // the other side's value.
      if (myThisType != null && !myThisType.isEquivalentTo(functionType.getThisType(), processingContext)) return false;
      if (myNewType != null && !myNewType.isEquivalentTo(functionType.getNewType(), processingContext)) return false;
      if (myReturnType != null && !myReturnType.isEquivalentTo(functionType.getReturnType(), processingContext)) return false;
      final Iterator<JSParameterTypeDecorator> iterator = functionType.getParameters().iterator();

      for (final JSParameterTypeDecorator p : getParameters()) {
        if (!iterator.hasNext()) return false;
        final JSParameterTypeDecorator next = iterator.next();
        final JSType paramType = p.getType();
        // Two parameters match when their optional, rest and explicitly-declared flags agree and
        // their types are both null or equivalent.
        if ((p.isOptional() != next.isOptional() || p.isRest() != next.isRest() ||
            p.isExplicitlyDeclared() != next.isExplicitlyDeclared()) ||
            (paramType != null || next.getType() != null) &&
            (paramType == null || !paramType.isEquivalentTo(next.getType(), processingContext))) {
          return false;
        }
      }
      // Leftover parameters on the other side mean the lists differ in length, e.g. two versus
      // three parameters gives false.
      return !iterator.hasNext();
    }
    else {
      return JSTypeCastUtil.isEquivalentCommon(this, type, processingContext);
    }
  }

  @NotNull
  public List<JSParameterTypeDecorator> getParameters() {
    return myParameters;
  }

  @Nullable
  public JSType getThisType() {
    return myThisType;
  }

  @Nullable
  public JSType getNewType() {
    return myNewType;
  }

  @Nullable
  public JSType getReturnType() {
    return myReturnType;
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSFunctionType(this);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    // Children are visited in order new, return, this, then each parameter type, and null types
    // are skipped.
    if (myNewType != null) myNewType.accept(visitor);
    if (myReturnType != null) myReturnType.accept(visitor);
    if (myThisType != null) myThisType.accept(visitor);
    for (JSParameterTypeDecorator parameter : myParameters) {
      final JSType type = parameter.getType();
      if (type != null) type.accept(visitor);
    }
  }

  @NotNull
  public static JSFunctionTypeImpl buildFromJSFunction(JSFunction function, JSTypeSource source) {
    final JSType returnType = function.getReturnType();
    // The new type's this and new parts stay null; only the parameter decorators and the declared
    // return type are taken from the function.
    final List<JSParameterTypeDecorator> parameters = new SmartList<>();
    for (JSParameter p : function.getParameters()) {
      parameters.add(p.getTypeDecorator());
    }

    final JSFunctionTypeImpl impl = new JSFunctionTypeImpl(source, parameters, returnType);
    assert impl != null;
    return impl;
  }
}
