// Stand-in for the host platform's ModuleRootManager: the roots of a module.
package com.intellij.openapi.roots;

public abstract class ModuleRootManager {
}
