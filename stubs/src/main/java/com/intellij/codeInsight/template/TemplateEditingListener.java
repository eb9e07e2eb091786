// Stand-in for the host platform's TemplateEditingListener: told when a template started in an editor is finished.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;

public interface TemplateEditingListener {
  /** The variables have their values; the template is about to finish. */
  void beforeTemplateFinished(TemplateState state, Template template);

  void templateFinished(Template template, boolean brokenOff);
}
