package com.jetbrains.php.remote;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.xmlb.annotations.Attribute;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * A helper script that PHP tools run on a remote interpreter's host, declared in plugin.xml as
 * &lt;helperScript name="NAME" resource="/PATH"/&gt;: uploaded to the interpreter's helpers folder under its name.
 */
public class PhpHelperScriptProvider {
  public static final ExtensionPointName<PhpHelperScriptProvider> EP_NAME = ExtensionPointName.create("com.jetbrains.php.helperScript");

  @Attribute("name")
  public String myName;

  @Attribute("resource")
  public String myResource;

  @NotNull
  public static PhpHelperScriptProvider[] getInstances() {
    return EP_NAME.getExtensionList().toArray(new PhpHelperScriptProvider[0]);
  }

  @NotNull
  public String getHelperScriptName() {
    return myName;
  }

  /** The script in the plug-ins' resources. */
  public URL getHelperScriptResourceUrl() {
    return PhpHelperScriptProvider.class.getResource(myResource);
  }
}
