function area(r) {
    return 3.14 * r * r;
}

area(2);
area(5);
