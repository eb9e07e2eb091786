// Stand-in for the host platform's TemplateSettings: the live templates the plug-ins bundle, by key and group: the
// template sets that the descriptors register (com.intellij.defaultLiveTemplates), each a resource
// <templateSet group="G"> of <template name="KEY" value="TEXT"> with their
// <variable name="N" defaultValue="V" alwaysStopAt="..."/>. A user's own templates are none.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.JDOMUtil;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TemplateSettings {
  private static final ExtensionPointName<DefaultLiveTemplateEP> EP_NAME = ExtensionPointName.create("com.intellij.defaultLiveTemplates");
  private static final TemplateSettings INSTANCE = new TemplateSettings();

  private Map<String, TemplateImpl> myTemplates;

  public static @NotNull TemplateSettings getInstance() {
    return INSTANCE;
  }

  public @Nullable TemplateImpl getTemplate(@NotNull String key, @NotNull String group) {
    return getTemplates().get(group + "/" + key);
  }

  private synchronized Map<String, TemplateImpl> getTemplates() {
    if (myTemplates == null) {
      myTemplates = new HashMap<>();
      for (DefaultLiveTemplateEP ep : EP_NAME.getExtensionList()) {
        URL url = TemplateSettings.class.getResource(ep.file);
        if (url == null) throw new IllegalStateException("no template set " + ep.file);
        try {
          Element set = JDOMUtil.loadDocument(url).getRootElement();
          String group = set.getAttributeValue("group");
          for (Object o : set.getChildren("template")) {
            Element element = (Element)o;
            TemplateImpl template = new TemplateImpl(element.getAttributeValue("name"), element.getAttributeValue("value"), group);
            for (Object v : element.getChildren("variable")) {
              Element variable = (Element)v;
              // Only name, defaultValue and alwaysStopAt are read, so a loaded variable never gets
              // an expression; the platform also reads a variable's expression attribute and a
              // template's toReformat, description and context settings, which this stub leaves
              // unset.
              template.getVariables().add(new Variable(variable.getAttributeValue("name"), null, variable.getAttributeValue("defaultValue"),
                                                       Boolean.parseBoolean(variable.getAttributeValue("alwaysStopAt"))));
            }
            myTemplates.put(group + "/" + template.getKey(), template);
          }
        }
        catch (Exception e) {
          throw new IllegalStateException("cannot read the template set " + ep.file + ": " + e, e);
        }
      }
    }
    return myTemplates;
  }
}
