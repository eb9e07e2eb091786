// Stand-in for the host platform's DataProvider: a component that answers data keys.
package com.intellij.openapi.actionSystem;

public interface DataProvider {
}
