// Stand-in for the host platform's SimpleClasspathElement: an entry of a class path.
package com.intellij.util.ui.classpath;

public interface SimpleClasspathElement {
}
