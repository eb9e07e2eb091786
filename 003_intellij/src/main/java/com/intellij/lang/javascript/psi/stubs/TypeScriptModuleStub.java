package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;

/**
 * The stub of a module.
 */
public interface TypeScriptModuleStub extends JSQualifiedStub<TypeScriptModule> {
}
