// Stand-in for the host platform's JdkUtil: helpers for Java runtimes.
package com.intellij.openapi.projectRoots;

public class JdkUtil {
}
