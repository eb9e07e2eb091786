package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;

import org.jetbrains.annotations.Nullable;

/**
 * What the fixes that write methods into a class share.
 */
public class BaseCreateMethodsFix {
  private BaseCreateMethodsFix() {
  }

  /**
   * The text of a type of the super's member as the class writes it: the super's generic parameters replaced by the
   * class's arguments, the name as short as the class can write it. Null for no type.
   */
  @Nullable
  public static String getProcessedType(@Nullable JSType type, JSClass aClass, @Nullable JSClass superClass) {
    if (type == null) return null;
    JSType applied = TypeScriptUtil.applyGenericsToType(type, aClass, superClass);
    return TypeScriptUtil.getShortestTypeNameInContext(applied, aClass);
  }
}
