// Stand-in for the host platform's ProjectManagerAdapter: a listener of opened and closed projects.
package com.intellij.openapi.project;

public class ProjectManagerAdapter {
}
