var name = "world";
var text = <<EOF
Hello ${name},
  a heredoc keeps its lines.
EOF
var files = `ls -l /tmp`;
var square = function(x) x * x;
print(text + files + square(2) / 2);
