function total(items) {
  var sum = 0
  for (var i = 0; i < items.length; i++)
    sum += items[i];
  if (sum == null) {
    return 0;
  }
  return sum;
}
