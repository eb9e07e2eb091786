/*
 * Callbacks that a data source editor uses to reach its host: navigating to an element, showing
 * error notifications tied to a configurable, getting the credential store, and checking whether
 * an object was removed, while also holding user data.
 */
package com.intellij.database.view.ui;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataSourceEditorController extends UserDataHolder {
  void navigateTo(Object element);
  void showErrorNotification(@NotNull Configurable configurable, @Nullable Exception e);
  void showErrorNotification(@NotNull Configurable configurable, @Nullable String text, @Nullable String message, @Nullable Runnable onForwardAction);
  @NotNull
  DatabaseCredentials getSecretService();
  boolean isObjectRemoved(Object o);
}
