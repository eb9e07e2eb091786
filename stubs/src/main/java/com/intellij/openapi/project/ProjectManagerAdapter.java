// Stand-in for the host platform's ProjectManagerAdapter: a listener of opened and closed projects that hears nothing
// unless told.
package com.intellij.openapi.project;

public class ProjectManagerAdapter implements ProjectManagerListener {
}
