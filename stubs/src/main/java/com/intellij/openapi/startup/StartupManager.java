// Stand-in for the host platform's StartupManager: runs work after a project opens.
package com.intellij.openapi.startup;

public abstract class StartupManager {
}
