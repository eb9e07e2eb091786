// Stand-in for the host platform's DialogBuilder: builds a simple dialog.
package com.intellij.openapi.ui;

public class DialogBuilder {
}
