/*
 * Joins float pairs with commas to form argument lists for the generated JavaScript calls, using
 * Java's float text, so fx(1.5f, 2f) yields "1.5,2.0".
 */
package com.galvivel.app.mbpro.pdf;

class X {
 static String fx(float first,float second){
  return first+","+second;
 }
 static String fx(
   float first,float second,
   float third,float fourth,
   float fifth,float sixth
 ){
  return fx(first,second) + "," + fx(third, fourth) + "," + fx(fifth,sixth);
 }
 static String fx(
   float first,float second,
   float third,float fourth
 ) {
  return fx(first,second) + "," + fx(third,fourth);
 }
}
