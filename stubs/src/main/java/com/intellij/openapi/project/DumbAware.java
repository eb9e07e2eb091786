// Stand-in for the host platform's DumbAware: marks something that works while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
