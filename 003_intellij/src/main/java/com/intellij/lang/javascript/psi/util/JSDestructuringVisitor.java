package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSElementVisitor;

/**
 * Visits the names a destructuring pattern declares.
 */
public abstract class JSDestructuringVisitor extends JSElementVisitor {
}
