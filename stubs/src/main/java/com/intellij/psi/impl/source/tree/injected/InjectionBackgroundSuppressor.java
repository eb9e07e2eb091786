// Stand-in for the host platform's InjectionBackgroundSuppressor: marks a host element whose injected text gets no
// background color.
package com.intellij.psi.impl.source.tree.injected;

public interface InjectionBackgroundSuppressor {
}
