greet("Bob");

function show() {
    log(mesage);
    return mesage.length;
}
