<?php
// Tells what this PHP interpreter is, one NAME=VALUE a line (read by PhpInfoUtil): its version, the php.ini it loaded
// and the further .ini files it read, its loaded extensions and its include path.
echo "version=" . PHP_VERSION . "\n";
$ini = php_ini_loaded_file();
echo "configuration_file=" . ($ini === false ? "" : $ini) . "\n";
$scanned = php_ini_scanned_files();
if ($scanned !== false) {
    foreach (explode(",", $scanned) as $file) {
        echo "additional_configuration_file=" . trim($file) . "\n";
    }
}
foreach (get_loaded_extensions() as $extension) {
    echo "extension=" . $extension . "\n";
}
echo "include_path=" . get_include_path() . "\n";
