Feature: Basket
  In order to buy fruit
  As a customer
  I want a basket

  Background:
    Given an empty basket

  Scenario: Adding apples
    When I add 3 apples
    Then the basket holds 3 apples

  Scenario: Adding pears
    When I add "green" pears
    Then the basket holds 1 apple

  @todo
  Scenario: Weighing
    When I weigh the basket
    Then it weighs 2 kilograms
