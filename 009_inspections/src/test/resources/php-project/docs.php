<?php
const VERSION = "1.0";

function greet(string $name): string { return "Hello " . $name; }

function tick() { }

function answer() { return 42; }

interface Shape {
    /**
     * The area of the shape.
     * @return float
     */
    public function area();
}

/** A square. */
class Square implements Shape {
    const SIDES = 4;
    public $side = 1.5;

    public function area() { return $this->side * $this->side; }

    public function reset(): void { }
}
