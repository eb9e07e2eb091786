// Stand-in for the host platform's CommonDataKeys: the data keys of the platform.
package com.intellij.openapi.actionSystem;

public class CommonDataKeys {
}
