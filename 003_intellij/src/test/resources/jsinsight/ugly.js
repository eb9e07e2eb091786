function  add(a,b){
var x=1;
      if(a>b){return a+b;}
return x;
}
var short = 1,
  longer = 2,last=3;
var obj = {
  a:1,
  bbb:2
};
var n = 1;   // one
// still one
