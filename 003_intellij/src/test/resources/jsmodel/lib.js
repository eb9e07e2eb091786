function helper(a) {
  return a + 1;
}

/**
 * @param {number} x
 * @return {string}
 */
function describe(x) {
  return "" + x;
}

