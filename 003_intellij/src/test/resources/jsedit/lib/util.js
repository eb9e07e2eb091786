var util = 1;
