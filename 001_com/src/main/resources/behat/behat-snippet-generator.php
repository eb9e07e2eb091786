<?php
// The IDE's snippet helper: runs Behat as behat.php does (with --dry-run on the step's scenario) and prints the step
// definition that Behat makes for the step whose text is IDE_BEHAT_STEP_NAME (an outline's <placeholder> standing for
// the value of its first example), whether that step is defined or not.
// When the scenario has no such step it prints "#[error]:" and the reason.

define('IDE_BEHAT_HELPER', 'snippets');
require __DIR__ . '/behat.php';

ide_behat_bootstrap('ide_behat_define_snippet_formatter');

function ide_behat_define_snippet_formatter()
{
    class PhpStormBehatFormatter implements \Behat\Behat\Output\Formatter
    {
        private $printed = false;

        public function beforeSuite(array $features)
        {
        }

        public function beforeFeature(\Behat\Gherkin\Node\Feature $feature)
        {
        }

        public function beforeScenario(\Behat\Gherkin\Node\Scenario $scenario)
        {
        }

        public function afterStep(\Behat\Gherkin\Node\Step $step, $result, $message, $snippet)
        {
            if (!$this->printed && preg_match('/^' . preg_replace('/\\\\<[^>]*\\\\>/', '.*', preg_quote(getenv('IDE_BEHAT_STEP_NAME'), '/')) . '$/', $step->text)) {
                echo \Behat\Behat\Snippet\SnippetGenerator::generate($step), "\n";
                $this->printed = true;
            }
        }

        public function afterScenario(\Behat\Gherkin\Node\Scenario $scenario, $result)
        {
        }

        public function afterFeature(\Behat\Gherkin\Node\Feature $feature)
        {
        }

        public function afterSuite(array $counts, array $snippets)
        {
            if (!$this->printed) {
                echo "#[error]:The scenario has no step '", getenv('IDE_BEHAT_STEP_NAME'), "'\n";
            }
        }
    }
}
