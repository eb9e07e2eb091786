package com.intellij.database.editor;

/**
 * The base of editors of table data.
 */
public abstract class TableEditorBase {
}
