// Stand-in for the host platform's InjectedFileViewProvider: the view provider of a file injected into a host element.
// The host stand-in injects no languages, so none exists.
package com.intellij.psi.impl.source.tree.injected;

public interface InjectedFileViewProvider {
}
