// Stand-in for the host platform's UnknownConfigurationType: the type of a run configuration whose type is unknown.
package com.intellij.execution.configurations;

public class UnknownConfigurationType {
}
