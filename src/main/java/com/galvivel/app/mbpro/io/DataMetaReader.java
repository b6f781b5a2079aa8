/*
 * Reads the same gzip JSON layout that DataLoadVersion122 loads, but only to gather metadata.
 * Header fields go into the DataMeta's header with the same parsing and pen-list fallback, and
 * each entry of "list" is counted without being parsed. The count is what DataLoadVersion122
 * divides by when reporting progress. read(File) opens and closes the streams while
 * read(GZIPInputStream) does the parsing; null from either means the file couldn't be opened or
 * had no "header" key.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;

import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class DataMetaReader{

   private static final String ENC = "UTF-8";

   /**
    * An open failure or an invalid gzip header throws IOException, which returns null.
    */
   public final DataMeta read( final File file ){

      GZIPInputStream gzin = null;
      FileInputStream fin = null;
      try{

         fin = new FileInputStream( file );
         gzin = new GZIPInputStream( fin );
         return read( gzin );

      } catch (IOException ex) {
         return null;
      } finally {
         // Closing the gzip stream closes the file stream beneath it; fin is closed on its own
         // only when the gzip constructor failed.
         if( gzin != null ){
            try {
               gzin.close();
            } catch (IOException e) { /* ignore */ }
         } else if( fin != null ){
            try {
               fin.close();
            } catch (IOException e) { /* ignore */ }
         }
      }

   }
   public final DataMeta read( GZIPInputStream gzin ){

      final DataMeta dataMeta = new DataMeta();

      // The header is filled in place through getDataHeader, so the returned DataMeta already
      // holds it.
      final DataHeader dataHeader = dataMeta.getDataHeader();


      JsonReader jReader = null;
      boolean success = false;
      try {


         jReader = new JsonReader( new BufferedReader( new InputStreamReader( gzin, ENC ) ) );
         jReader.beginObject();


         while( jReader.hasNext() ){

            final String name = jReader.nextName();
            if( name.equals( "header" ) ){

               // Set on the header key itself. A later IOException is swallowed, so a truncated
               // file can still return a DataMeta whose count covers only the entries read before
               // the failure.
               success = true;
               jReader.beginObject();
               while (jReader.hasNext()) {
                  final String name2 = jReader.nextName();
                  if( name2.equals( "version" ) )
                     dataHeader.setVersion( jReader.nextString() );
                  else if( name2.equals( "updateTime" ) )
                     dataHeader.setUpdateTime( jReader.nextLong() );
                  else if( name2.equals( "deviceUuid" ) )
                     dataHeader.setDeviceUuid( jReader.nextString() );
                  else if( name2.equals( "pageUuid" ) )
                     dataHeader.setPageUuid( jReader.nextString() );
                  else if( name2.equals( "themeName" ) )
                     dataHeader.setThemeName( jReader.nextString() );
                  else if( name2.equals( "canvasScale" ) )
                     dataHeader.setCanvasScale( (float)jReader.nextDouble() );
                  else if( name2.equals( "contents" ) )
                     dataHeader.setContents( jReader.nextString() );
                  else if( name2.equals( "useLabelColor" ) )
                     dataHeader.setUseLabelColor( jReader.nextBoolean() );
                  else if( name2.equals( "labelColor" ) )
                     dataHeader.setLabelColor( jReader.nextInt() );
                  else if( name2.equals( "penColor0" ) )
                     dataHeader.setPen0Color( jReader.nextInt() );
                  else if( name2.equals( "penColor1" ) )
                     dataHeader.setPen1Color( jReader.nextInt() );
                  else if( name2.equals( "penColor2" ) )
                     dataHeader.setPen2Color( jReader.nextInt() );
                  else if( name2.equals( "penColorList" ) )
                     dataHeader.setPenColorList( ColorCsvUtils.toList( jReader.nextString() ) );
                  else if( name2.equals( "backgroundColor" ) )
                     dataHeader.setBackgroundColor( jReader.nextInt() );
                  else if( name2.equals( "pen0ColorList" ) )
                     dataHeader.setPen0ColorList( ColorCsvUtils.toList( jReader.nextString() ) );
                  else if( name2.equals( "pen1ColorList" ) )
                     dataHeader.setPen1ColorList( ColorCsvUtils.toList( jReader.nextString() ) );
                  else if( name2.equals( "pen2ColorList" ) )
                     dataHeader.setPen2ColorList( ColorCsvUtils.toList( jReader.nextString() ) );
                  else if( name2.equals( "branchColor" ) )
                     dataHeader.setBranchColor( jReader.nextInt() );
                  else if( name2.equals( "borderColor" ) )
                     dataHeader.setBorderColor( jReader.nextInt() );
                  else if( name2.equals( "folderId" ) )
                     dataHeader.setFolderId( jReader.nextInt() );
                  else if( name2.equals( "removed" ) )
                     dataHeader.setRemoved( jReader.nextBoolean() );
                  
                  else{
                     jReader.skipValue();
                  }
               }
               jReader.endObject();

               // Each pen with no list of its own gets a separate copy of penColorList. This runs
               // after the header closes, so key order inside it doesn't matter.
               if( dataHeader.getPenColorList() != null ){
                  if( dataHeader.getPen0ColorList() == null )
                     dataHeader.setPen0ColorList( new ArrayList< Integer >(dataHeader.getPenColorList()) );
                  if( dataHeader.getPen1ColorList() == null )
                     dataHeader.setPen1ColorList( new ArrayList< Integer >(dataHeader.getPenColorList()) );
                  if( dataHeader.getPen2ColorList() == null )
                     dataHeader.setPen2ColorList( new ArrayList< Integer >(dataHeader.getPenColorList()) );

               }

               dataHeader.setEmpty( false );


            }else if( name.equals( "list" ) ){

               jReader.beginArray();

               while( jReader.hasNext() ){

                  // Counted before the entry is opened; a list of three objects gives 3, and an
                  // empty list leaves 0.
                  dataMeta.setItemTotalCount( dataMeta.getItemTotalCount() + 1 );

                  // Each entry must be an object; any other value makes beginObject throw, which
                  // ends reading.
                  jReader.beginObject();

                  while( jReader.hasNext() ){

                     /*- items are only counted here, their contents are skipped -*/
                     jReader.skipValue();
                  }
                  jReader.endObject();

               }
               jReader.endArray();

            }else{
               // Keys other than "header" and "list" are skipped.
               jReader.skipValue();
            }

         }
         jReader.endObject();


      } catch (IOException ex) {
         /* ignore */
      } finally {
         if( jReader != null ){
            try {  jReader.close();  } catch (IOException e) {/* ignore */}
         }
      }

      if(!success){
         // no header
         return null;
      }

      return dataMeta;

   }

}
