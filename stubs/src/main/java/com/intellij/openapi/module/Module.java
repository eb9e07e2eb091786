// Stand-in for the host platform's Module: a module of a project.
package com.intellij.openapi.module;

public interface Module {
}
