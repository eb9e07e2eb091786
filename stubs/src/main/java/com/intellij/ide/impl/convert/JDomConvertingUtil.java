// Stand-in for the host platform's JDomConvertingUtil: reads the XML files of a project being converted.
package com.intellij.ide.impl.convert;

import com.intellij.conversion.CannotConvertException;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;

public final class JDomConvertingUtil {
  private JDomConvertingUtil() {
  }

  public static @NotNull Document loadDocument(@NotNull File file) throws CannotConvertException {
    try {
      return new SAXBuilder().build(file);
    }
    catch (JDOMException | IOException e) {
      throw new CannotConvertException(file.getAbsolutePath() + ": " + e.getMessage(), e);
    }
  }
}
