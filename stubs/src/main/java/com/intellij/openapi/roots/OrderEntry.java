// Stand-in for the host platform's OrderEntry: an entry of a module's dependencies (a library, the SDK, ...).
package com.intellij.openapi.roots;

public interface OrderEntry {
}
