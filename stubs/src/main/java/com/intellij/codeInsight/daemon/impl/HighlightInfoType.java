// Stand-in for the host platform's HighlightInfoType: the kind of a highlighted range, its severity and colours.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.NotNull;

/**
 * Pairs a highlight kind's severity with its colour key; getSeverity here takes no element, unlike
 * the platform's getSeverity(PsiElement).
 */
public interface HighlightInfoType {
  HighlightSeverity SYMBOL_TYPE_SEVERITY = new HighlightSeverity("SYMBOL_TYPE_SEVERITY", 9);
  HighlightSeverity INJECTED_FRAGMENT_SEVERITY = new HighlightSeverity("INJECTED_FRAGMENT_SEVERITY", 8);

  @NotNull HighlightSeverity getSeverity();

  @NotNull TextAttributesKey getAttributesKey();

  class HighlightInfoTypeImpl implements HighlightInfoType {
    private final HighlightSeverity mySeverity;
    private final TextAttributesKey myAttributesKey;

    public HighlightInfoTypeImpl(@NotNull HighlightSeverity severity, @NotNull TextAttributesKey attributesKey) {
      mySeverity = severity;
      myAttributesKey = attributesKey;
    }

    @Override
    public @NotNull HighlightSeverity getSeverity() {
      return mySeverity;
    }

    @Override
    public @NotNull TextAttributesKey getAttributesKey() {
      return myAttributesKey;
    }
  }
}
