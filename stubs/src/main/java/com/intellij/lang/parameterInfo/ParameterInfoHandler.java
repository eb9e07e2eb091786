// Stand-in for the host platform's ParameterInfoHandler: registered as com.intellij.codeInsight.parameterInfo for a
// language; finds the owner of the parameters at the caret (ParameterOwner), the items it shows (ParameterType, one per
// signature) and the current parameter, and presents each item.
package com.intellij.lang.parameterInfo;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParameterInfoHandler<ParameterOwner, ParameterType> {
  boolean couldShowInLookup();

  @Nullable Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context);

  @Nullable Object[] getParametersForDocumentation(ParameterType p, ParameterInfoContext context);

  @Nullable ParameterOwner findElementForParameterInfo(@NotNull CreateParameterInfoContext context);

  void showParameterInfo(@NotNull ParameterOwner element, @NotNull CreateParameterInfoContext context);

  @Nullable ParameterOwner findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context);

  void updateParameterInfo(@NotNull ParameterOwner parameterOwner, @NotNull UpdateParameterInfoContext context);

  @Nullable String getParameterCloseChars();

  boolean tracksParameterIndex();

  void updateUI(ParameterType p, @NotNull ParameterInfoUIContext context);
}
