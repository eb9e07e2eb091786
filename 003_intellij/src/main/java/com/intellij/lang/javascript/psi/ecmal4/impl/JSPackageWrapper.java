package com.intellij.lang.javascript.psi.ecmal4.impl;

/**
 * A package of ECMAScript 4 as an element.
 */
public class JSPackageWrapper {
}
