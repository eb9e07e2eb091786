// Stand-in for the host platform's PathsList: a list of class path entries.
package com.intellij.util;

public class PathsList {
}
