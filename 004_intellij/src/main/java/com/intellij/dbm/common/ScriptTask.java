package com.intellij.dbm.common;

/**
 * What a script made by DBScriptingService is for. The code names no task yet.
 */
public enum ScriptTask {
}
