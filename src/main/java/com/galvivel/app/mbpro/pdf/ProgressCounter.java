/*
 * Tracks how many work steps are done out of a fixed total and reports it as a percentage.
 */
package com.galvivel.app.mbpro.pdf;

class ProgressCounter {
 private int count;
 private final int mTotalCount;
 public int getCount() {
  return count;
 }

 public void setCount(int count) {
  this.count = count;
 }

 ProgressCounter(final int totalCount){
  mTotalCount = totalCount;
 }

 void countUp(){ count++; }

 /**
  * The value is count / total * 100, capped at 100; e.g. total 10 and count 3 give 30, and count
  * 12 gives 100.
  */
 float getPercent(){
  final float p = ( (float)count / (float)mTotalCount)*100f;
  if( p > 100f ) return 100f;
  return p;
 }
}
