<?php
/** Adds two numbers. */
function add($a, $b) { return $a + $b; }

/** Takes any number of values. */
function total(...$values) { return array_sum($values); }

/** Keeps the first value; $_ takes the rest. */
function first($value, $_) { return $value; }

/** Reads the rest of its arguments itself. */
function joined($separator) {
    return implode($separator, array_slice(func_get_args(), 1));
}

/** Would read its arguments, but returns before. */
function early($value) {
    return $value;
    func_get_args();
}

/** A counter. */
class Counter {
    /** Steps the counter. */
    public function step($by) {
        return $this;
    }
}

add(1, 2);
add(1, 2, 3);
total(1, 2, 3, 4);
first(1, 2, 3);
joined(",", "a", "b");
early(1, 2);
$counter = new Counter();
$counter->step(1)->step(2, 3);
