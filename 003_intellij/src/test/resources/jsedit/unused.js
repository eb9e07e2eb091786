function usedHelper() {
    return 1;
}

function unusedHelper() {
    return 2;
}

usedHelper();
