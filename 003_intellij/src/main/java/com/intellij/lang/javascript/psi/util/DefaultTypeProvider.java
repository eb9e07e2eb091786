package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.util.Function;

/**
 * The type a parameter keeps when a signature is changed: the type written for it.
 */
public class DefaultTypeProvider implements Function<JSParameter, String> {
  @Override
  public String fun(JSParameter parameter) {
    return parameter.getTypeString();
  }
}
