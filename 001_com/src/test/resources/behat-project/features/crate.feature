Feature: Crate

  Scenario Outline: Filling a crate
    When I add <count> apples
    Then the crate is <state>

    Examples:
      | count | state |
      | 3     | open  |
      | 12    | full  |
