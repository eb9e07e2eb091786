package com.intellij.lang.javascript.linter;

/**
 * The settings of one linter (besides whether it is on): kept by its JSLinterConfiguration, edited in its view, given
 * to its annotator. Implementations are values: equal when their settings are.
 */
public interface JSLinterState {
}
