package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.openapi.util.Ref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies the type arguments of a call or a qualifier to a generic type, for TypeScript.
 */
public class TypeScriptGenericTypesEvaluator extends JSGenericTypesEvaluator {
  private static final TypeScriptGenericTypesEvaluator INSTANCE = new TypeScriptGenericTypesEvaluator();

  public static TypeScriptGenericTypesEvaluator getInstance() {
    return INSTANCE;
  }

  /**
   * Applies to the type (of a member of the parent class) the arguments the class is given for its type parameters,
   * when the class is the parent class; the ref holds the type, and the result.
   */
  public static void processClassWithGenericArguments(@Nullable JSClass clazz, @NotNull List<JSType> arguments, @Nullable JSClass parentClass,
                                                      @NotNull Ref<JSType> type) {
    if (clazz == null || parentClass == null || type.get() == null || !clazz.isEquivalentTo(parentClass) ||
        !(clazz instanceof TypeScriptTypeParameterListOwner)) {
      return;
    }
    TypeScriptTypeParameterList list = ((TypeScriptTypeParameterListOwner)clazz).getTypeParameterList();
    if (list == null) return;
    TypeScriptTypeParameter[] parameters = list.getTypeParameters();
    Map<String, JSType> map = new HashMap<String, JSType>();
    for (int i = 0; i < parameters.length && i < arguments.size(); i++) map.put(parameters[i].getName(), arguments.get(i));
    type.set(JSTypeUtils.applyGenericArguments(type.get(), map));
  }
}
