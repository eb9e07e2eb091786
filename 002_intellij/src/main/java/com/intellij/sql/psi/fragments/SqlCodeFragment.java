package com.intellij.sql.psi.fragments;

import com.intellij.sql.psi.SqlFile;

/**
 * A fragment of SQL code made from text, such as an expression typed in a dialog.
 */
public interface SqlCodeFragment extends SqlFile {
}
