$(".cls").hide();
document.getElementById("main");
