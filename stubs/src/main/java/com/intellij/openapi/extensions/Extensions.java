// Stand-in for the host platform's Extensions: the extensions of extension points.
package com.intellij.openapi.extensions;

public class Extensions {
}
