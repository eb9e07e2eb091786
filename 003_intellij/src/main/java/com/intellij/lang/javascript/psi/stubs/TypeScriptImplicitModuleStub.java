package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptImplicitModule}.
 */
public interface TypeScriptImplicitModuleStub extends StubElement<TypeScriptImplicitModule> {
}
