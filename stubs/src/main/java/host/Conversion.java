// Part of the host stand-in: the conversion of a project the start opens. Each registered ConverterProvider
// (com.intellij.project.converterProvider) makes its converter for the project; one that has something to convert
// converts it (the host asks the user first; the stand-in converts and says so), before the project's components are
// created.
package host;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public final class Conversion {
  private Conversion() {
  }

  public static void run(@NotNull File projectBaseDir) {
    PluginRegistry registry = PluginRegistry.getInstance();
    for (PluginRegistry.Registration r : registry.getRegistrations("com.intellij.project.converterProvider")) {
      ConverterProvider provider = (ConverterProvider)registry.getExtension(r, null);
      ProjectConverter converter = provider.createConverter(new ConversionContext(projectBaseDir));
      if (!converter.isConversionNeeded()) continue;
      try {
        converter.preProcessingFinished();
        converter.postProcessingFinished();
        System.out.println("converted the project: " + provider.getConversionDescription());
      }
      catch (CannotConvertException e) {
        System.err.println("cannot convert the project (" + provider.getConversionDescription() + "): " + e.getMessage());
      }
    }
  }
}
