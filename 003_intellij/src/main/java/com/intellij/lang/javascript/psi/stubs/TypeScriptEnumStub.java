package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;

/**
 * The stub of an enum.
 */
public interface TypeScriptEnumStub extends JSQualifiedStub<TypeScriptEnum> {
}
