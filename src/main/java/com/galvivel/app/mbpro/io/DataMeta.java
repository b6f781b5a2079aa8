/*
 * Holds the header and the count of list entries gathered by DataMetaReader; DataLoadVersion122
 * uses that count as its progress total.
 */
package com.galvivel.app.mbpro.io;

public class DataMeta {
   private DataHeader _dataHeader;
   private int _itemTotalCount;
   public DataMeta(){  }
   public final DataHeader getDataHeader(){
      // Created on first access, so callers always get a header.
      if( _dataHeader == null ){
         _dataHeader = new DataHeader();
      }
      return _dataHeader;
   }
   public final void setDataHeader(final DataHeader dataHeader){
      _dataHeader = dataHeader;
   }

   public final int getItemTotalCount(){ return _itemTotalCount; }
   public final void setItemTotalCount( final int itemTotalCount ){
      _itemTotalCount = itemTotalCount;
   }
}
