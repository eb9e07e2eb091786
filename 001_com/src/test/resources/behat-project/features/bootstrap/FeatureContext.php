<?php

use Behat\Behat\Context\BehatContext;

class FeatureContext extends BehatContext
{
    private $apples = 0;

    /**
     * @Given /^an empty basket$/
     */
    public function anEmptyBasket()
    {
        $this->apples = 0;
    }

    /**
     * @When /^I add (\d+) apples$/
     */
    public function iAddApples($count)
    {
        $this->apples += $count;
    }

    /**
     * @When I add :color pears
     */
    public function iAddPears($color)
    {
    }

    /**
     * @Then the basket holds :count apple(s)
     */
    public function theBasketHolds($count)
    {
        if ((int) $count !== $this->apples) {
            throw new Exception("The basket holds {$this->apples} apples, not $count");
        }
    }
}
