<?php
// Stand-in for Behat, the PHP BDD runner (which cannot be installed here), as far as the Behat support calls it:
// `bin/behat --version`; a behat.yml (default: paths: features, bootstrap; context: class); the scenarios of .feature
// files (a folder, a file or FILE:LINE) run against the @Given/@When/@Then methods of the context class, with regular
// expression (/^...$/) and plain (:placeholder) patterns, doc string and table arguments; pending, undefined, failed,
// ambiguous and skipped steps; --dry-run, --tags, --name, --config; --format progress|pretty|CLASS, where CLASS
// implements Behat\Behat\Output\Formatter; snippets for undefined steps.

namespace Behat\Behat\Context {
    interface Context {}
    class BehatContext implements Context {
        public function __construct(array $parameters = array()) {}
    }
}

namespace Behat\Behat\Tester\Exception {
    class PendingException extends \RuntimeException {}
}

namespace Behat\Gherkin\Node {
    class PyStringNode {
        private $lines;
        public function __construct(array $lines) { $this->lines = $lines; }
        public function getStrings() { return $this->lines; }
        public function getRaw() { return implode("\n", $this->lines); }
        public function __toString() { return $this->getRaw(); }
    }

    class TableNode {
        private $rows;
        public function __construct(array $rows) { $this->rows = $rows; }
        public function getRows() { return $this->rows; }
        public function getHash() {
            $rows = $this->rows;
            $keys = array_shift($rows);
            return array_map(function ($row) use ($keys) { return array_combine($keys, $row); }, $rows);
        }
    }

    class Step {
        public $keyword, $type, $text, $line, $argument;
        public function __construct($keyword, $type, $text, $line, $argument) {
            $this->keyword = $keyword; $this->type = $type; $this->text = $text; $this->line = $line; $this->argument = $argument;
        }
    }

    class Scenario {
        public $title, $line, $tags, $steps, $feature, $outlineLine;
        public function __construct($title, $line, array $tags, array $steps) {
            $this->title = $title; $this->line = $line; $this->tags = $tags; $this->steps = $steps;
        }
    }

    class Feature {
        public $title, $file, $tags, $background = array(), $scenarios = array();
        public function __construct($title, $file, array $tags) { $this->title = $title; $this->file = $file; $this->tags = $tags; }
    }
}

namespace Behat\Gherkin {
    use Behat\Gherkin\Node\Feature;
    use Behat\Gherkin\Node\PyStringNode;
    use Behat\Gherkin\Node\Scenario;
    use Behat\Gherkin\Node\Step;
    use Behat\Gherkin\Node\TableNode;

    /** Reads .feature files: Feature, Background, Scenario, Scenario Outline with Examples, steps, tags, comments. */
    class Parser {
        const STEP_KEYWORDS = array('Given', 'When', 'Then', 'And', 'But', '*');

        public function parse($file) {
            $lines = preg_split('/\r?\n/', file_get_contents($file));
            $feature = null; $current = null; $tags = array(); $lastType = 'Given'; $outline = null; $examples = null;
            for ($i = 0; $i < count($lines); $i++) {
                $line = trim($lines[$i]);
                if ($line === '' || $line[0] === '#') continue;
                if ($line[0] === '@') { $tags = array_merge($tags, preg_split('/\s+/', $line)); continue; }
                if (preg_match('/^Feature:\s*(.*)$/', $line, $m)) { $feature = new Feature($m[1], $file, $tags); $tags = array(); continue; }
                if ($feature === null) continue;
                if (preg_match('/^Background:/', $line)) { $current = 'background'; $outline = null; continue; }
                if (preg_match('/^Scenario(?: Outline| Template)?:\s*(.*)$/', $line, $m)) {
                    $this->expand($feature, $outline, $examples);
                    $scenario = new Scenario($m[1], $i + 1, array_merge($feature->tags, $tags), array());
                    $scenario->feature = $feature; $tags = array(); $examples = null;
                    if (strpos($line, 'Scenario:') === 0) { $feature->scenarios[] = $scenario; $outline = null; } else { $outline = $scenario; }
                    $current = $scenario; continue;
                }
                if (preg_match('/^(Examples|Scenarios):/', $line)) { $examples = array(); $current = 'examples'; continue; }
                if ($current === 'examples' && $line[0] === '|') { $examples[] = array($i + 1, $this->cells($line)); continue; }
                if (preg_match('/^(\S+)\s+(.*)$/', $line, $m) && in_array($m[1], self::STEP_KEYWORDS, true)) {
                    $type = in_array($m[1], array('And', 'But', '*'), true) ? $lastType : $m[1]; $lastType = $type;
                    $argument = null;
                    $next = $i + 1 < count($lines) ? trim($lines[$i + 1]) : '';
                    if (strpos($next, '"""') === 0) {
                        $indent = strpos($lines[$i + 1], '"""'); $body = array();
                        for ($i += 2; $i < count($lines) && trim($lines[$i]) !== '"""'; $i++) $body[] = substr($lines[$i], min($indent, strlen($lines[$i]) - strlen(ltrim($lines[$i]))));
                        $argument = new PyStringNode($body);
                    } elseif (strpos($next, '|') === 0) {
                        $rows = array();
                        for ($i++; $i < count($lines) && strpos(trim($lines[$i]), '|') === 0; $i++) $rows[] = $this->cells(trim($lines[$i]));
                        $i--; $argument = new TableNode($rows);
                    }
                    $step = new Step($m[1], $type, $m[2], $i + 1, $argument);
                    if ($current === 'background') $feature->background[] = $step;
                    elseif ($current instanceof Scenario) $current->steps[] = $step;
                }
            }
            if ($feature !== null) $this->expand($feature, $outline, $examples);
            return $feature;
        }

        private function expand(Feature $feature, $outline, $examples) {
            if ($outline === null || empty($examples)) return;
            $keys = array_shift($examples)[1];
            foreach ($examples as $k => $row) {
                $values = array_combine($keys, $row[1]);
                $steps = array();
                foreach ($outline->steps as $step) {
                    $text = preg_replace_callback('/<([^>]+)>/', function ($m) use ($values) { return isset($values[$m[1]]) ? $values[$m[1]] : $m[0]; }, $step->text);
                    $steps[] = new Step($step->keyword, $step->type, $text, $step->line, $step->argument);
                }
                $scenario = new Scenario($outline->title . ' #' . ($k + 1), $row[0], $outline->tags, $steps);
                $scenario->feature = $feature; $scenario->outlineLine = $outline->line;
                $feature->scenarios[] = $scenario;
            }
        }

        private function cells($line) {
            return array_map('trim', array_slice(explode('|', $line), 1, -1));
        }
    }
}

namespace Behat\Behat\Output {
    use Behat\Gherkin\Node\Feature;
    use Behat\Gherkin\Node\Scenario;
    use Behat\Gherkin\Node\Step;

    /** What a formatter is told while Behat runs. $result is passed, failed, pending, undefined, ambiguous or skipped. */
    interface Formatter {
        public function beforeSuite(array $features);
        public function beforeFeature(Feature $feature);
        public function beforeScenario(Scenario $scenario);
        public function afterStep(Step $step, $result, $message, $snippet);
        public function afterScenario(Scenario $scenario, $result);
        public function afterFeature(Feature $feature);
        public function afterSuite(array $counts, array $snippets);
    }

    class ProgressFormatter implements Formatter {
        const MARKS = array('passed' => '.', 'failed' => 'F', 'pending' => 'P', 'undefined' => 'U', 'ambiguous' => 'F', 'skipped' => '-');
        protected $failures = array();
        public function beforeSuite(array $features) {}
        public function beforeFeature(Feature $feature) {}
        public function beforeScenario(Scenario $scenario) {}
        public function afterStep(Step $step, $result, $message, $snippet) {
            echo self::MARKS[$result];
            if ($result === 'failed' || $result === 'ambiguous') $this->failures[] = "$step->keyword $step->text # {$step->line}\n  $message";
        }
        public function afterScenario(Scenario $scenario, $result) {}
        public function afterFeature(Feature $feature) {}
        public function afterSuite(array $counts, array $snippets) {
            echo "\n\n";
            foreach ($this->failures as $failure) echo $failure, "\n\n";
            $parts = array();
            foreach ($counts['steps'] as $result => $n) if ($n > 0) $parts[] = "$n $result";
            echo $counts['scenarios'], ' scenarios, ', array_sum($counts['steps']), ' steps (', implode(', ', $parts), ")\n";
            if ($snippets) {
                echo "\nYou can implement step definitions for undefined steps with these snippets:\n\n";
                foreach ($snippets as $snippet) echo $snippet, "\n\n";
            }
        }
    }

    class PrettyFormatter extends ProgressFormatter {
        public function beforeFeature(Feature $feature) { echo "Feature: {$feature->title}\n\n"; }
        public function beforeScenario(Scenario $scenario) { echo "  Scenario: {$scenario->title}\n"; }
        public function afterStep(Step $step, $result, $message, $snippet) {
            echo "    {$step->keyword} {$step->text}", $result === 'passed' ? '' : "  [$result]", "\n";
            if ($result === 'failed' || $result === 'ambiguous') { echo "      $message\n"; $this->failures[] = "$step->keyword $step->text\n  $message"; }
        }
        public function afterScenario(Scenario $scenario, $result) { echo "\n"; }
        public function afterSuite(array $counts, array $snippets) { $this->failures = array(); parent::afterSuite($counts, $snippets); }
    }
}

namespace Behat\Behat\Definition {
    /** A step definition: a method of the context class with a step pattern in its doc comment. */
    class Definition {
        public $type, $pattern, $regex, $method;
        public function __construct($type, $pattern, \ReflectionMethod $method) {
            $this->type = $type; $this->pattern = $pattern; $this->method = $method;
            $this->regex = preg_match('/^\/.*\/[a-zA-Z]*$/s', $pattern) ? $pattern : self::turnipToRegex($pattern);
        }

        /** A plain pattern as a regular expression: :name takes a quoted string, a number or a word; (s) is optional; a/b is either. */
        public static function turnipToRegex($pattern) {
            $regex = '';
            foreach (preg_split('/(:[A-Za-z_]\w*|\([^)]*\)|\S+\/\S+)/', $pattern, -1, PREG_SPLIT_DELIM_CAPTURE) as $part) {
                if ($part === '') continue;
                if ($part[0] === ':' && strlen($part) > 1) $regex .= '(?:"([^"]*)"|\'([^\']*)\'|([-\w.]+))';
                elseif ($part[0] === '(' && substr($part, -1) === ')') $regex .= '(?:' . preg_quote(substr($part, 1, -1), '/') . ')?';
                elseif (strpos($part, '/') !== false && trim($part) === $part) $regex .= '(?:' . implode('|', array_map(function ($p) { return preg_quote($p, '/'); }, explode('/', $part))) . ')';
                else $regex .= preg_quote($part, '/');
            }
            return '/^' . $regex . '$/';
        }

        /** The arguments the step's text gives the method, or null when the pattern does not match it. */
        public function match($text) {
            if (!preg_match($this->regex, $text, $m)) return null;
            $args = array();
            for ($i = 1; $i < count($m); $i++) if ($m[$i] !== '') $args[] = $m[$i];
            return $args;
        }

        /** The definitions of the class: @Given, @When, @Then (and @And, @But) tags of its public methods. */
        public static function load($class) {
            $definitions = array();
            foreach ((new \ReflectionClass($class))->getMethods(\ReflectionMethod::IS_PUBLIC) as $method) {
                if (preg_match_all('/@(Given|When|Then|And|But)\s+(.+?)\s*$/m', (string) $method->getDocComment(), $all, PREG_SET_ORDER)) {
                    foreach ($all as $tag) $definitions[] = new Definition($tag[1], preg_replace('/\s*\*\/$/', '', $tag[2]), $method);
                }
            }
            return $definitions;
        }
    }
}

namespace Behat\Behat\Snippet {
    use Behat\Gherkin\Node\Step;

    /** Makes the step definition of a step: a /^...$/ pattern with numbers and quoted strings as arguments. */
    class SnippetGenerator {
        public static function generate(Step $step) {
            $args = array(); $n = 0;
            $regex = preg_replace_callback('/"[^"]*"|\b\d+(?:\.\d+)?\b|[^"\d]+/', function ($m) use (&$args, &$n) {
                $part = $m[0];
                if ($part[0] === '"') { $args[] = '$arg' . ++$n; return '"([^"]*)"'; }
                if (ctype_digit($part[0])) { $args[] = '$arg' . ++$n; return strpos($part, '.') === false ? '(\d+)' : '(\d+\.\d+)'; }
                return preg_replace('/([\/\\\\^$.|?*+()\[\]{}])/', '\\\\$1', $part);
            }, $step->text);
            $words = preg_split('/[^A-Za-z0-9]+/', preg_replace('/"[^"]*"|\d+/', '', $step->text), -1, PREG_SPLIT_NO_EMPTY);
            $name = lcfirst(implode('', array_map('ucfirst', array_map('strtolower', $words)))) ?: 'stepDefinition';
            if (ctype_digit($name[0])) $name = 'step' . $name;
            if ($step->argument instanceof \Behat\Gherkin\Node\PyStringNode) $args[] = '\\Behat\\Gherkin\\Node\\PyStringNode $string';
            if ($step->argument instanceof \Behat\Gherkin\Node\TableNode) $args[] = '\\Behat\\Gherkin\\Node\\TableNode $table';
            return "    /**\n     * @{$step->type} /^{$regex}\$/\n     */\n    public function {$name}(" . implode(', ', $args) . ")\n    {\n"
                . "        throw new \\Behat\\Behat\\Tester\\Exception\\PendingException();\n    }";
        }
    }
}

namespace Behat\Behat\Console {
    use Behat\Behat\Definition\Definition;
    use Behat\Behat\Snippet\SnippetGenerator;
    use Behat\Behat\Tester\Exception\PendingException;
    use Behat\Gherkin\Parser;

    class Application {
        const VERSION = '2.5.5';

        public function run(array $argv) {
            try {
                return $this->doRun(array_slice($argv, 1));
            } catch (\Exception $e) {
                fwrite(STDERR, "  [" . get_class($e) . "]\n  " . $e->getMessage() . "\n");
                return 1;
            }
        }

        private function doRun(array $args) {
            $options = array('format' => 'progress', 'config' => null, 'dry-run' => false, 'tags' => null, 'name' => null);
            $paths = array();
            for ($i = 0; $i < count($args); $i++) {
                $arg = $args[$i];
                if ($arg === '--version' || $arg === '-V') { echo 'Behat version ', self::VERSION, "\n"; return 0; }
                if ($arg === '--dry-run') { $options['dry-run'] = true; continue; }
                if (preg_match('/^--(format|config|tags|name)(?:=(.*))?$/', $arg, $m) || preg_match('/^-(f|c)$/', $arg, $m)) {
                    $key = array('f' => 'format', 'c' => 'config')[$m[1]] ?? $m[1];
                    $options[$key] = isset($m[2]) ? $m[2] : $args[++$i];
                    continue;
                }
                if ($arg !== '' && $arg[0] === '-') throw new \InvalidArgumentException("The \"$arg\" option does not exist.");
                $paths[] = $arg;
            }
            $config = $this->readConfig($options['config']);
            $bootstrap = $config['paths']['bootstrap'] ?? 'features/bootstrap';
            if (is_dir($bootstrap)) foreach (glob($bootstrap . '/*.php') as $file) require_once $file;
            $class = $config['context']['class'] ?? 'FeatureContext';
            if (!class_exists($class)) throw new \RuntimeException("Context class \"$class\" not found and can not be used.");
            $formatter = $this->createFormatter($options['format']);
            $features = $this->loadFeatures($paths ?: array($config['paths']['features'] ?? 'features'), $options);
            $definitions = Definition::load($class);
            $counts = array('scenarios' => 0, 'steps' => array('passed' => 0, 'failed' => 0, 'pending' => 0, 'undefined' => 0, 'ambiguous' => 0, 'skipped' => 0));
            $snippets = array();
            $formatter->beforeSuite($features);
            foreach ($features as $feature) {
                $formatter->beforeFeature($feature);
                foreach ($feature->scenarios as $scenario) {
                    $counts['scenarios']++;
                    $formatter->beforeScenario($scenario);
                    $context = new $class($config['context']['parameters'] ?? array());
                    $scenarioResult = 'passed';
                    foreach (array_merge($feature->background, $scenario->steps) as $step) {
                        list($result, $message) = $scenarioResult === 'passed' ? $this->runStep($context, $definitions, $step, $options['dry-run']) : array('skipped', null);
                        $snippet = null;
                        if ($result === 'undefined') { $snippet = SnippetGenerator::generate($step); $snippets[$step->text] = $snippet; }
                        if ($result !== 'passed' && $scenarioResult === 'passed') $scenarioResult = $result;
                        $counts['steps'][$result]++;
                        $formatter->afterStep($step, $result, $message, $snippet);
                    }
                    $formatter->afterScenario($scenario, $scenarioResult);
                }
                $formatter->afterFeature($feature);
            }
            $formatter->afterSuite($counts, array_values($snippets));
            return $counts['steps']['failed'] + $counts['steps']['ambiguous'] > 0 ? 1 : 0;
        }

        private function runStep($context, array $definitions, $step, $dryRun) {
            $matches = array();
            foreach ($definitions as $definition) {
                $args = $definition->match($step->text);
                if ($args !== null) $matches[] = array($definition, $args);
            }
            if (!$matches) return array('undefined', null);
            if (count($matches) > 1) return array('ambiguous', "Ambiguous match of \"{$step->text}\": " . implode(', ', array_map(function ($m) { return $m[0]->pattern; }, $matches)));
            if ($dryRun) return array('skipped', null);
            list($definition, $args) = $matches[0];
            if ($step->argument !== null) $args[] = $step->argument;
            try {
                $definition->method->invokeArgs($context, $args);
                return array('passed', null);
            } catch (PendingException $e) {
                return array('pending', $e->getMessage() ?: 'TODO: write pending definition');
            } catch (\Throwable $e) {
                return array('failed', $e->getMessage() . ' (' . get_class($e) . ')');
            }
        }

        private function loadFeatures(array $paths, array $options) {
            $parser = new Parser();
            $features = array();
            foreach ($paths as $path) {
                $line = null;
                if (!file_exists($path) && preg_match('/^(.*):(-?\d+)$/', $path, $m)) { $path = $m[1]; $line = (int) $m[2]; }
                if (!file_exists($path)) throw new \InvalidArgumentException("Path \"$path\" not found.");
                $files = is_dir($path) ? $this->featureFiles($path) : array($path);
                foreach ($files as $file) {
                    $feature = $parser->parse($file);
                    if ($feature === null) continue;
                    $feature->scenarios = array_values(array_filter($feature->scenarios, function ($s) use ($line, $options) {
                        return ($line === null || $s->line === $line || $s->outlineLine === $line)
                            && ($options['tags'] === null || in_array('@' . ltrim($options['tags'], '@'), $s->tags, true))
                            && ($options['name'] === null || stripos($s->title, $options['name']) !== false);
                    }));
                    if ($feature->scenarios) $features[] = $feature;
                }
            }
            return $features;
        }

        private function featureFiles($dir) {
            $files = array();
            foreach (new \RecursiveIteratorIterator(new \RecursiveDirectoryIterator($dir, \FilesystemIterator::SKIP_DOTS)) as $file) {
                if (substr($file, -8) === '.feature') $files[] = (string) $file;
            }
            sort($files);
            return $files;
        }

        private function createFormatter($name) {
            if ($name === 'progress') return new \Behat\Behat\Output\ProgressFormatter();
            if ($name === 'pretty') return new \Behat\Behat\Output\PrettyFormatter();
            if (class_exists($name) && is_subclass_of($name, 'Behat\Behat\Output\Formatter')) return new $name();
            throw new \InvalidArgumentException("Formatter \"$name\" is not found.");
        }

        /** The default profile of behat.yml (of --config, else ./behat.yml or ./config/behat.yml), read as simple YAML; its paths
         *  (features, bootstrap) are relative to the file's folder (to the parent of a folder named config). */
        private function readConfig($file) {
            if ($file === null) foreach (array('behat.yml', 'config/behat.yml') as $candidate) if (is_file($candidate)) { $file = $candidate; break; }
            if ($file === null) return array();
            if (!is_file($file)) throw new \InvalidArgumentException("Configuration file \"$file\" not found.");
            $root = array(); $stack = array(array(-1, &$root));
            foreach (preg_split('/\r?\n/', file_get_contents($file)) as $line) {
                if (trim($line) === '' || ltrim($line)[0] === '#') continue;
                $indent = strlen($line) - strlen(ltrim($line));
                if (!preg_match('/^\s*([^:]+):\s*(.*)$/', $line, $m)) throw new \InvalidArgumentException("Cannot read \"$line\" in $file.");
                while ($stack[count($stack) - 1][0] >= $indent) array_pop($stack);
                $parent = &$stack[count($stack) - 1][1];
                $key = trim($m[1]); $value = trim($m[2]);
                if ($value === '') { $parent[$key] = array(); $stack[] = array($indent, &$parent[$key]); }
                else $parent[$key] = trim($value, '\'"');
                unset($parent);
            }
            $config = $root['default'] ?? array();
            $base = basename(dirname($file)) === 'config' ? dirname($file, 2) : dirname($file);
            $config['paths'] = array_map(function ($path) use ($base) { return $path[0] === '/' ? $path : $base . '/' . $path; },
                ($config['paths'] ?? array()) + array('features' => 'features', 'bootstrap' => 'features/bootstrap'));
            return $config;
        }
    }
}
