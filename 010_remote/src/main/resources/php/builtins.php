<?php
// The functions of PHP itself that calls in the project's code resolve to (their declarations only).

/** The argument at the position (counted from 0) of the arguments the function was called with. */
function func_get_arg(int $position): mixed {}

/** The arguments the function was called with. */
function func_get_args(): array {}

/** The number of arguments the function was called with. */
function func_num_args(): int {}
