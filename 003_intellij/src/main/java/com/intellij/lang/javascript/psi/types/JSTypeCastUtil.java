package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The rules of assignment and equivalence that every kind of type shares: the any type, unions, decorations and
 * generic parameters, before a type's own rules.
 */
public class JSTypeCastUtil {
  private static final Key<Set<Pair<String, String>>> COMPARED_CLASSES = Key.create("js.compared.classes");

  private JSTypeCastUtil() {
  }

  /** The answer of the shared rules: strict when it is final, else the type's own rules decide. */
  public static class AssignableResult {
    static final AssignableResult STRICT_TRUE = new AssignableResult(true, true);
    static final AssignableResult STRICT_FALSE = new AssignableResult(true, false);
    static final AssignableResult NOT_STRICT = new AssignableResult(false, false);

    private final boolean myStrict;
    private final boolean myAssignable;

    private AssignableResult(boolean strict, boolean assignable) {
      myStrict = strict;
      myAssignable = assignable;
    }

    public boolean isStrict() {
      return myStrict;
    }

    public boolean isAssignable() {
      return myAssignable;
    }
  }

  /** Types of which anything may be assigned and that may be assigned anywhere: none, any, a generic parameter. */
  public static boolean isAlwaysAssignableType(@Nullable JSType type) {
    return type == null || type instanceof JSAnyType || type instanceof JSGenericParameterImpl;
  }

  @NotNull
  public static AssignableResult isDirectlyAssignableTypeCommon(@NotNull JSType to, @Nullable JSType from, @Nullable ProcessingContext context) {
    if (isAlwaysAssignableType(from) || to == from) return AssignableResult.STRICT_TRUE;
    if (from instanceof JSTypeofTypeImpl) {
      return isDirectlyAssignableTypeCommon(to, ((JSTypeofTypeImpl)from).evaluateType(), context);
    }
    if (from instanceof JSDecoratedTypeImpl) {
      return strict(to.isDirectlyAssignableType(((JSDecoratedTypeImpl)from).getType(), context));
    }
    if (from instanceof JSCompositeTypeImpl) {
      // a union may be assigned where each of its types may
      for (JSType type : ((JSCompositeTypeImpl)from).getTypes()) {
        if (!to.isDirectlyAssignableType(type, context)) return AssignableResult.STRICT_FALSE;
      }
      return AssignableResult.STRICT_TRUE;
    }
    if (to.isEquivalentTo(from, context)) return AssignableResult.STRICT_TRUE;
    return AssignableResult.NOT_STRICT;
  }

  private static AssignableResult strict(boolean assignable) {
    return assignable ? AssignableResult.STRICT_TRUE : AssignableResult.STRICT_FALSE;
  }

  /** Equivalence that holds whatever the first type's kind: the same type, or one the other only decorates. */
  public static boolean isEquivalentCommon(@NotNull JSType type, @Nullable JSType other, @Nullable ProcessingContext context) {
    if (other == null) return false;
    if (type == other) return true;
    if (other instanceof JSDecoratedTypeImpl) return type.isEquivalentTo(((JSDecoratedTypeImpl)other).getType(), context);
    if (other instanceof JSTypeofTypeImpl) {
      JSType evaluated = ((JSTypeofTypeImpl)other).evaluateType();
      return evaluated != null && type.isEquivalentTo(evaluated, context);
    }
    return false;
  }

  /**
   * Whether the pair of classes is being compared higher up already (so that a comparison that comes back to it is
   * taken as true and ends); otherwise the pair is marked as being compared in the context.
   */
  public static boolean checkClassesAlreadyCompared(@Nullable String first, @Nullable String second, @Nullable ProcessingContext context) {
    if (context == null || first == null || second == null) return false;
    Set<Pair<String, String>> compared = context.get(COMPARED_CLASSES);
    if (compared == null) {
      compared = new HashSet<>();
      context.put(COMPARED_CLASSES, compared);
    }
    return !compared.add(Pair.create(first, second));
  }

  /** The instance members of the class as a record type, its type parameters replaced by the generic type's arguments. */
  @NotNull
  public static JSRecordTypeImpl buildWithAppliedGenericArguments(@NotNull JSClass clazz, @NotNull JSGenericTypeImpl type) {
    JSRecordTypeImpl classType = TypeScriptTypeParser.buildTypeFromClass(clazz, false);
    Map<String, JSType> arguments = new HashMap<>();
    TypeScriptTypeParameterList parameterList =
      clazz instanceof TypeScriptTypeParameterListOwner ? ((TypeScriptTypeParameterListOwner)clazz).getTypeParameterList() : null;
    if (parameterList != null) {
      TypeScriptTypeParameter[] parameters = parameterList.getTypeParameters();
      List<JSType> typeArguments = type.getArguments();
      for (int i = 0; i < parameters.length && i < typeArguments.size(); i++) {
        arguments.put(parameters[i].getName(), typeArguments.get(i));
      }
    }
    if (arguments.isEmpty()) return classType;
    List<JSRecordTypeImpl.TypeMember> members = new ArrayList<>();
    for (JSRecordTypeImpl.TypeMember member : classType.getTypeMembers()) {
      if (member instanceof JSRecordTypeImpl.PropertySignature property && property.type != null) {
        member = new JSRecordTypeImpl.PropertySignature(property.name, JSTypeUtils.applyGenericArguments(property.type, arguments),
                                                        property.optional);
      }
      members.add(member);
    }
    return new JSRecordTypeImpl(classType.getSource(), members);
  }
}
