// Stand-in for the host platform's IntentionActionBean: an intention declared by <intentionAction> with its <className>
// and <category>.
package com.intellij.codeInsight.intention;

import host.Instantiator;

public class IntentionActionBean {
  public String className;
  public String category;

  /** A new instance of the intention. */
  public IntentionAction instantiate() {
    return (IntentionAction)Instantiator.create(Instantiator.loadClass(className), null);
  }
}
