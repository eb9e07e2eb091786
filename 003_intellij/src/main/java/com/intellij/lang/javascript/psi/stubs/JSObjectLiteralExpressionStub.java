/*
 * Declares what the index keeps of an object literal: the names of the types it extends, held in a
 * set.
 */
package com.intellij.lang.javascript.psi.stubs;

import java.util.Set;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;

/**
 * The stub of an object literal.
 */
public interface JSObjectLiteralExpressionStub extends JSStubElement<JSObjectLiteralExpression> {
  @NotNull
  Set<String> getExtendedTypes();
}
