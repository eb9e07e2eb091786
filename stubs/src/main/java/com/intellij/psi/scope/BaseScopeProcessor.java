// Stand-in for the host platform's BaseScopeProcessor: a scope processor without hints that ignores events.
package com.intellij.psi.scope;

public abstract class BaseScopeProcessor implements PsiScopeProcessor {
}
