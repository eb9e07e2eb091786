// Stand-in for the host platform's LocalInspectionEP: an inspection declared by <localInspection language="..."
// shortName="..." displayName="..." groupName="..." enabledByDefault="..." level="..." implementationClass="..."/>.
package com.intellij.codeInspection;

import com.intellij.util.xmlb.annotations.Attribute;
import host.Instantiator;

public class LocalInspectionEP {
  @Attribute("language")
  public String language;
  @Attribute("shortName")
  public String shortName;
  @Attribute("displayName")
  public String displayName;
  @Attribute("groupName")
  public String groupName;
  @Attribute("enabledByDefault")
  public boolean enabledByDefault;
  @Attribute("level")
  public String level;
  @Attribute("implementationClass")
  public String implementationClass;

  /** The name the profile keeps the inspection by: as declared, else the class's name without "Inspection". */
  public String getShortName() {
    if (shortName != null && !shortName.isEmpty()) return shortName;
    String name = implementationClass.substring(implementationClass.lastIndexOf('.') + 1);
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  /** A new instance of the inspection, with the options of its class. */
  public LocalInspectionTool instantiateTool() {
    return (LocalInspectionTool)Instantiator.create(Instantiator.loadClass(implementationClass), null);
  }
}
