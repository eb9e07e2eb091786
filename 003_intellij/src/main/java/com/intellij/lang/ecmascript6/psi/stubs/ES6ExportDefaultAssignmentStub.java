package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of an {@link ES6ExportDefaultAssignment}.
 */
public interface ES6ExportDefaultAssignmentStub extends StubElement<ES6ExportDefaultAssignment> {
}
