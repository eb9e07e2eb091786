// Stand-in for the host platform's declaration of a plug-in's bundled live templates: <defaultLiveTemplates file="..."/>
// in a plug-in descriptor, file the resource path of a template set.
package com.intellij.codeInsight.template.impl;

public final class DefaultLiveTemplateEP {
  public String file;
}
