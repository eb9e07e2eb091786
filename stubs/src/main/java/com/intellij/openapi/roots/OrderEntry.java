// Stand-in for the host platform's OrderEntry: an entry of a module's dependencies. The host's project has none.
package com.intellij.openapi.roots;

public interface OrderEntry {
}
