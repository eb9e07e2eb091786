package com.intellij.lang.javascript.refactoring.introduceVariable;

/**
 * The settings an introduce refactoring done in the editor starts with, and the names it offers.
 */
public interface InplaceSettings<S> {
  String[] getSuggestedNames();

  S getSettings();
}
