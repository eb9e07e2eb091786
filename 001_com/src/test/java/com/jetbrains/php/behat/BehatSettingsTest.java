/*
 * Checks how Behat settings are kept per project: a local entry plus one entry per interpreter,
 * written to .idea/php.xml. It also covers reading the older single-entry format, the default path
 * of the local entry, and an entry whose interpreter id matches no interpreter.
 */
package com.jetbrains.php.behat;

import com.intellij.openapi.project.Project;
import host.HostProject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Element;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BehatSettingsTest {
  @Test
  public void localAndInterpreterSettingsAreKeptWithTheProject() throws Exception {
    Path project = BehatProjects.configured();
    BehatProjects.start(project, "phpInterpreter", "add", "box", "ssh://deploy@localhost:2222/usr/bin/php", project + "=/var/www");
    // The relative config path is stored as an absolute path under the project, as the expected
    // config= value shows.
    BehatProjects.start(project, "behatSettings", "Local", "config=behat.yml", "useConfig=true");
    BehatProjects.start(project, "behatSettings", "box", "path=/var/www/vendor/bin/behat");

    BehatProjects.Run next = BehatProjects.start(project, "behatSettings");

    // For a local folder path the executable is its bin/behat, while the remote path is kept as
    // given. The box entry, given no config, takes the local one translated through the mapping.
    assertThat(next.out()).contains(
      "Local: path=" + BehatProjects.BEHAT + " executable=" + BehatProjects.BEHAT + "/bin/behat config=" + project + "/behat.yml useConfig=true",
      // the new entry took the local configuration file, mapped to the remote host
      "Interpreter: box: path=/var/www/vendor/bin/behat executable=/var/www/vendor/bin/behat config=/var/www/behat.yml useConfig=true");
    assertThat(Files.readString(project.resolve(".idea/php.xml"))).contains("<behat_by_interpreter interpreter_id=");
  }

  @Test
  public void oldFormatWithoutListIsReadAsTheLocalSettings() throws Exception {
    BehatSettingsManager manager = new BehatSettingsManager(new HostProject(BehatProjects.copy()));
    // Attributes sitting directly on the root element, with no list of entries, are the old format
    // and become the single local entry.
    manager.loadState(new Element("root").setAttribute("behat_path", "/opt/behat.phar").setAttribute("use_configuration_file", "true"));

    assertThat(manager.getAllSettings(null)).hasSize(1);
    BehatSettings local = manager.getLocalSettings(null);
    assertThat(local.getBehatPath()).isEqualTo("/opt/behat.phar");
    assertThat(local.isUseConfigurationFile()).isTrue();
  }

  @Test
  public void localSettingsDefaultToThePharInTheProjectElseTheProjectFolder() throws Exception {
    Path withPhar = BehatProjects.copy();
    Files.writeString(withPhar.resolve("behat.phar"), "");
    Path without = BehatProjects.copy();

    // A behat.phar at the project root becomes the local default path; without one, the default is
    // the project folder itself.
    assertThat(new BehatSettingsManager(new HostProject(withPhar)).getLocalSettings(new HostProject(withPhar)).getBehatPath())
      .isEqualTo(withPhar.resolve("behat.phar").toString());
    Project plain = new HostProject(without);
    assertThat(new BehatSettingsManager(plain).getLocalSettings(plain).getBehatPath()).isEqualTo(without.toString());
  }

  @Test
  public void entryOfAnUnknownInterpreterIsUndefinedAndMatchesNoInterpreter() {
    BehatByInterpreterSettings settings = new BehatByInterpreterSettings();
    settings.setInterpreterId("no-such-id");

    // An id matching no interpreter gives the name "Undefined interpreter", and clone keeps the
    // id.
    assertThat(settings.getDefaultName()).isEqualTo("Undefined interpreter");
    assertThat(settings.clone().getInterpreterId()).isEqualTo("no-such-id");
  }
}
