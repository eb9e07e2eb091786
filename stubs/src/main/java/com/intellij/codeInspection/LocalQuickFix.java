// Stand-in for the host platform's LocalQuickFix: a fix offered with a problem.
package com.intellij.codeInspection;

public interface LocalQuickFix {
}
