function show() {
  $(".item").show();
  $(".item").addClass("shown");
  $(".other").hide();
}
