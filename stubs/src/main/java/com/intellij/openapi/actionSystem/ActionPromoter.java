// Stand-in for the host platform's ActionPromoter: of the actions a shortcut names in a context, the ones to run first.
package com.intellij.openapi.actionSystem;

import java.util.List;

public interface ActionPromoter {
  List<AnAction> promote(List<AnAction> actions, DataContext context);
}
