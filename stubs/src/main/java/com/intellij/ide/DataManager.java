// Stand-in for the host platform's DataManager: the data contexts of components.
package com.intellij.ide;

public abstract class DataManager {
}
