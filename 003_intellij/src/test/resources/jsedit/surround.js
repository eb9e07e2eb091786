function run(ready, count) {
    ready;
    count > 2;
    compute(count + 2);
    var config = {
        host: "localhost",
        port: 8080
    };
}
