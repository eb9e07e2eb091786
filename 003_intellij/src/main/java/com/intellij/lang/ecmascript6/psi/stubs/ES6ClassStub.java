package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;

/**
 * The stub of an ES6 class.
 */
public interface ES6ClassStub extends JSQualifiedStub<ES6Class> {
}
