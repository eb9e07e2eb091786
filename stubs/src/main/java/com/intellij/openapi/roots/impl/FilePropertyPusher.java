// Stand-in for the host platform's FilePropertyPusher: pushes a property to files and folders.
package com.intellij.openapi.roots.impl;

public interface FilePropertyPusher<T> {
}
