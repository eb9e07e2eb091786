// Stand-in for the host platform's SimpleJavaSdkType: the type of a plain Java runtime.
package com.intellij.openapi.projectRoots;

public class SimpleJavaSdkType {
}
