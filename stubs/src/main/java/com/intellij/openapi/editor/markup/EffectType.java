// Stand-in for the host platform's EffectType: how text is marked besides its colors.
package com.intellij.openapi.editor.markup;

public enum EffectType {
  LINE_UNDERSCORE, WAVE_UNDERSCORE, BOXED, STRIKEOUT
}
