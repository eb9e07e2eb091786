// Stand-in for the host platform's PlatformDataKeys: more data keys of the platform.
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys extends com.intellij.openapi.actionSystem.CommonDataKeys {
}
