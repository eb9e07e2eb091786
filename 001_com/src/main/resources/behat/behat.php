<?php
// The IDE's Behat helper: runs Behat (the behat script of IDE_BEHAT_DIR, or the phar of IDE_BEHAT_PHAR) with the
// arguments it is given, where `--format PhpStormBehatFormatter` names the formatter defined here. The formatter reports
// each feature and scenario as a test suite and each step as a test, in service messages the IDE's test console reads:
// ##teamcity[testStarted name='...' locationHint='file://PATH:LINE'].

if (!defined('IDE_BEHAT_HELPER')) {
    ide_behat_bootstrap('ide_behat_define_formatter');
}

/**
 * Makes the IDE's formatter class known before Behat looks it up, then runs Behat in this process.
 */
function ide_behat_bootstrap($defineFormatter)
{
    $behat = getenv('IDE_BEHAT_PHAR') ?: getenv('IDE_BEHAT_DIR');
    if (!$behat || !is_file($behat)) {
        fwrite(STDERR, 'Behat is not found at "' . $behat . "\" (IDE_BEHAT_DIR or IDE_BEHAT_PHAR)\n");
        exit(1);
    }
    spl_autoload_register(function ($class) use ($defineFormatter) {
        if ($class === 'PhpStormBehatFormatter') {
            $defineFormatter();
        }
    });
    $GLOBALS['argv'][0] = $behat;
    $_SERVER['argv'] = $GLOBALS['argv'];
    require $behat;
}

function ide_behat_escape($text)
{
    return strtr((string)$text, array('|' => '||', "'" => "|'", "\n" => '|n', "\r" => '|r', '[' => '|[', ']' => '|]'));
}

function ide_behat_message($name, array $attributes)
{
    $text = '';
    foreach ($attributes as $key => $value) {
        $text .= ' ' . $key . "='" . ide_behat_escape($value) . "'";
    }
    echo "##teamcity[$name$text]\n";
}

function ide_behat_define_formatter()
{
    class PhpStormBehatFormatter implements \Behat\Behat\Output\Formatter
    {
        private $file;

        public function beforeSuite(array $features)
        {
            $count = 0;
            foreach ($features as $feature) {
                foreach ($feature->scenarios as $scenario) {
                    $count += count($feature->background) + count($scenario->steps);
                }
            }
            ide_behat_message('testCount', array('count' => $count));
        }

        public function beforeFeature(\Behat\Gherkin\Node\Feature $feature)
        {
            $this->file = realpath($feature->file);
            ide_behat_message('testSuiteStarted', array('name' => 'Feature: ' . $feature->title, 'locationHint' => 'file://' . $this->file));
        }

        public function beforeScenario(\Behat\Gherkin\Node\Scenario $scenario)
        {
            ide_behat_message('testSuiteStarted', array('name' => 'Scenario: ' . $scenario->title,
                                                        'locationHint' => 'file://' . $this->file . ':' . $scenario->line));
        }

        public function afterStep(\Behat\Gherkin\Node\Step $step, $result, $message, $snippet)
        {
            $name = $step->keyword . ' ' . $step->text;
            ide_behat_message('testStarted', array('name' => $name, 'locationHint' => 'file://' . $this->file . ':' . $step->line));
            if ($result === 'failed' || $result === 'ambiguous') {
                ide_behat_message('testFailed', array('name' => $name, 'message' => $message, 'details' => $this->file . ':' . $step->line));
            }
            elseif ($result === 'pending') {
                ide_behat_message('testIgnored', array('name' => $name, 'message' => 'Pending: ' . $message));
            }
            elseif ($result === 'undefined') {
                ide_behat_message('testIgnored', array('name' => $name, 'message' => 'Undefined step'));
                ide_behat_message('testStdOut', array('name' => $name, 'out' => $snippet . "\n"));
            }
            elseif ($result === 'skipped') {
                ide_behat_message('testIgnored', array('name' => $name, 'message' => 'Skipped'));
            }
            ide_behat_message('testFinished', array('name' => $name));
        }

        public function afterScenario(\Behat\Gherkin\Node\Scenario $scenario, $result)
        {
            ide_behat_message('testSuiteFinished', array('name' => 'Scenario: ' . $scenario->title));
        }

        public function afterFeature(\Behat\Gherkin\Node\Feature $feature)
        {
            ide_behat_message('testSuiteFinished', array('name' => 'Feature: ' . $feature->title));
        }

        public function afterSuite(array $counts, array $snippets)
        {
        }
    }
}
