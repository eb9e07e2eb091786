// Stand-in for the host platform's TextAttributes: colors and font of text.
package com.intellij.openapi.editor.markup;

public class TextAttributes {
}
