/*
 * Checks Behat version detection. behatVersion runs Behat through php, prints the version for each
 * settings entry, and caches it in .idea/php.xml, so a later start can read it and hand it to the
 * helper. BehatVersionDetector.getPathToBehatExecutable is also checked directly for which
 * executable a configured path points to.
 */
package com.jetbrains.php.behat;

import com.jetbrains.php.behat.version.BehatVersionDetector;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class BehatVersionTest {
  @Test
  public void versionIsReadThroughPhpAndCached() throws Exception {
    Path project = BehatProjects.configured();

    // --reload skips the cache and runs detection again.
    BehatProjects.Run detected = BehatProjects.start(project, "behatVersion", "--reload");

    assertThat(detected.exitCode()).isZero();
    assertThat(detected.out()).contains("Local: 2.5.5", "cached: Local = 2.5.5");
    assertThat(Files.readString(project.resolve(".idea/php.xml"))).contains("2.5.5");
    // the next start shows the cached version and the command hands it to the helper
    assertThat(BehatProjects.start(project, "behatCommand", "directoryPath=features").out()).contains("env: IDE_BEHAT_VERSION=2.5.5");
  }

  @Test
  public void brokenInstallGivesItsErrorAndDropsTheCachedVersion() throws Exception {
    Path project = BehatProjects.configured();
    // A first detection fills the cache, so that the failure below can be seen to drop it.
    BehatProjects.start(project, "behatVersion", "--reload");
    Path broken = Files.createDirectories(project.resolve("broken/bin"));
    // The relative path "broken" is a folder, so its bin/behat, which throws as soon as it is
    // loaded, is the file that runs.
    Files.writeString(broken.resolve("behat"), "<?php\nthrow new RuntimeException('broken install');\n");
    BehatProjects.start(project, "behatSettings", "path=broken");

    BehatProjects.Run run = BehatProjects.start(project, "behatVersion", "--reload");

    assertThat(run.exitCode()).isEqualTo(1);
    // The fatal error php prints becomes the entry's result, the exit code is 1, and no "cached:"
    // line appears.
    assertThat(run.out()).contains("Local: Error: PHP Fatal error:  Uncaught RuntimeException: broken install").doesNotContain("cached:");
  }

  @Test
  public void localFolderGivesItsBinBehatOtherPathsStayAsTheyAre() throws Exception {
    Path install = Files.createDirectories(Files.createTempDirectory("behat").resolve("bin"));
    Files.writeString(install.resolve("behat"), "");

    // For Local, a folder path gives its bin/behat when that file exists, and an existing file
    // path stays as it is. A missing path gives null, yet a .phar path is kept even though it does
    // not exist. For any other entry the path comes back unchanged.
    assertThat(BehatVersionDetector.getPathToBehatExecutable("Local", install.getParent() + "/")).isEqualTo(install + "/behat");
    assertThat(BehatVersionDetector.getPathToBehatExecutable("Local", install + "/behat")).isEqualTo(install + "/behat");
    assertThat(BehatVersionDetector.getPathToBehatExecutable("Local", "/nowhere")).isNull();
    assertThat(BehatVersionDetector.getPathToBehatExecutable("Local", "/opt/behat.phar")).isEqualTo("/opt/behat.phar");
    assertThat(BehatVersionDetector.getPathToBehatExecutable("Interpreter: box", "/nowhere")).isEqualTo("/nowhere");
  }
}
