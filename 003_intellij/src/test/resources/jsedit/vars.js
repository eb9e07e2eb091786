function total(values) {
    var sum = 0;
    log("start");
    var i, count = values.length;
    for (i = 0; i < count; i++) sum += values[i];
    return sum;
}
total([1, 2]);
