// Stand-in for the host platform's RunProfileWithCompileBeforeLaunchOption: a run profile that may compile before launch.
package com.intellij.execution.configurations;

public interface RunProfileWithCompileBeforeLaunchOption {
}
