<?php
namespace Tools;

/** Not PHP's own: it only has the name. */
function func_get_args() { return []; }

/** Calls the function above, not PHP's. */
function reads($a) { return func_get_args(); }

reads(1, 2);
