/*
 * Reads one gzip-compressed JSON document that has a "header" object and a "list" array, and
 * writes its page and items into the data source. Header fields are collected into a DataHeader.
 * When "list" is reached, a Page is built from that header, passed through the shared UuidMapUtil
 * and saved. Each list entry is then re-serialized, parsed as a Node, Stroke or Group according to
 * its "dataType", remapped and saved. Without refresh, each save keeps whichever of the stored and
 * imported copies is newer; with refresh, everything is saved.
 */
package com.galvivel.app.mbpro.io;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.db.model.Group;
import com.galvivel.app.mbpro.db.model.IData;
import com.galvivel.app.mbpro.db.model.Node;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.PageItemKey;
import com.galvivel.app.mbpro.db.model.PageItemKeyRes;
import com.galvivel.app.mbpro.db.model.Stroke;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;
import com.galvivel.app.mbpro.gd.PageUpdate;
import com.galvivel.app.mbpro.io.data.GroupJson;
import com.galvivel.app.mbpro.io.data.NodeJson;
import com.galvivel.app.mbpro.io.data.StrokeJson;
import com.galvivel.app.mbpro.task.LoadGroupTask;
import com.galvivel.app.mbpro.task.LoadNodeTask;
import com.galvivel.app.mbpro.task.LoadPageTask;
import com.galvivel.app.mbpro.task.LoadStrokeTask;
import com.galvivel.app.mbpro.utils.ColorCsvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Loads a gzipped JSON page file (data version 122) into the data source.
 *
 */
public class DataLoadVersion122 {

   private final IDataSource mDs;
   /**
    * When true, each parsed object is saved without being compared to stored data; the flag is
    * also handed to UuidMapUtil.
    */
   private final boolean mRefresh;
   private final IProgressObserver mPob;
   /**
    * Denominator for the progress percentage; it is a float so that idx / total is not integer
    * division, for example 25 of 200 entries gives 12.5.
    */
   private final float mItemTotalCount;

   private static final String ENC = "UTF-8";

   /**
    * Falls back to 100 when there is no metadata, so the reported percentage then equals the
    * number of entries processed so far.
    */
   private static int getItemTotalCount( final DataMeta dataMeta ){
      return (dataMeta==null) ? 100 : dataMeta.getItemTotalCount();
   }

   /**
    * No progress observer, so the total of 100 only matters if one were set.
    */
   public DataLoadVersion122( IDataSource ds, boolean refresh ){
      this( ds, refresh, null, (DataMeta)null );
   }


   public DataLoadVersion122( final IDataSource ds, final boolean refresh,
                          final IProgressObserver pob , final DataMeta dataMeta){
         this( ds, refresh, pob, getItemTotalCount( dataMeta ) );
   }

   public DataLoadVersion122( final IDataSource ds, final boolean refresh,
                          final IProgressObserver pob, final int itemTotalCount ){
      super();
      mDs = ds;
      mRefresh = refresh;
      mPob = pob;
      mItemTotalCount = itemTotalCount;
   }

   /**
    * Checked only when an entry's "json" value is reached; the page and any items already saved
    * stay written.
    */
   private boolean canceled;
   public void doCancel(){ canceled = true; }

   /**
    * Returns null when the file can't be opened or its gzip header is invalid, because both throw
    * IOException; otherwise returns the result of proc(GZIPInputStream).
    */
   public final Page proc( final File file ){

      GZIPInputStream gzin = null;
      FileInputStream fin = null;
      try{

         fin = new FileInputStream( file );
         gzin = new GZIPInputStream( fin );
         return proc( gzin );

      } catch (IOException ex) {
         return null;
      } finally {
         // Closing the gzip stream also closes the FileInputStream beneath it, so fin is closed on
         // its own only when the gzip constructor failed.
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
   /**
    * Returns null if no "header" key appears. An IOException during parsing is swallowed, so a
    * header read before the failure still yields whatever page was built, which is null if "list"
    * was never reached.
    */
   public final Page proc( GZIPInputStream gzin ){

      // One map serves the whole call, so the page uuid and every item's own and referenced uuids
      // all pass through the same instance.
      final UuidMapUtil uuidMap = new UuidMapUtil( mRefresh );

      Page page = null;
      boolean success = false;
      JsonReader jReader = null;
      try {

         final DataHeader dataHeader = new DataHeader();

         // The gzip bytes are decoded as UTF-8 and buffered before the JSON reader sees them.
         jReader = new JsonReader( new BufferedReader( new InputStreamReader( gzin, ENC ) ) );
         jReader.beginObject();

         int idx = 0;
         while( jReader.hasNext() ){
            final String name = jReader.nextName();
            if( name.equals( "header" ) ){

               // Set as soon as the header key is entered, before its fields are read, so a header
               // cut short by a parse error still counts as found.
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
                     // Unknown header keys are skipped, so extra fields don't stop reading.
                     jReader.skipValue();
                  }
               }
               jReader.endObject();


               // Runs after the whole header has been read, so key order inside it doesn't matter.
               // Each pen without its own list gets a separate copy of the shared list, so
               // changing one pen's list leaves the others alone.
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

               // The page is built from whatever header fields were read before "list"; a header
               // that comes after the list is still parsed but no longer affects this page.
               page = createPage( dataHeader );
               refreshUuidIfNecessary( uuidMap, page );
               // The page is written before any of its entries is loaded.
               saveIfNecessary( page );


               jReader.beginArray();

               while( jReader.hasNext() ){

                  // idx advances only when an observer is set; with a total of 40, the tenth entry
                  // (idx 9) reports 9 / 40 * 100 = 22.5.
                  if( mPob != null ){
                     mPob.callbackProgress( (float) idx / mItemTotalCount * 100f );
                     idx++;
                  }

                  jReader.beginObject();

                  // Reset for each entry. "dataType" must come before "json" inside an entry;
                  // otherwise the type is still null here and the value is skipped.
                  String dataTypeNm = null;
                  while( jReader.hasNext() ){

                     final String name2 = jReader.nextName();

                     if( name2.equals( "dataType" ) ){

                        dataTypeNm = jReader.nextString();

                     }else if( name2.equals( "json" ) ){
                     
                        // The value is skipped on cancel or a missing type. Otherwise it is read
                        // whole before loading, so a failed load keeps the reader positioned at
                        // the next name.
                        boolean success2 = false;

                        // Once canceled, every later entry's value is skipped unread, but the loop
                        // still walks the array so the enclosing objects close in order.
                        if( !canceled && dataTypeNm != null ){

                           // The value is copied out as text first, so the item parsers get their
                           // own reader and cannot leave jReader in the middle of a value.
                           final JsonReader itemReader = new JsonReader(
                                 new StringReader( readValueAsString( jReader ) ) );
                           itemReader.setLenient( true );
                           // Stays true from here on because the value is already consumed; an
                           // unrecognised type number also leaves it true, so nothing is saved and
                           // nothing is skipped twice.
                           success2 = true;

                           try {

                              // 2 is loaded as a Node, 0 as a Stroke and 1 as a Group; any other
                              // number loads nothing.
                              final int dataType = DataSaveUtils.getDataTypeAsInt( dataTypeNm );

                              if (dataType == 2) {
                                 /*- Node -*/

                                 final Node node = NodeJson.loadFromJsonReader( itemReader );
                                 refreshUuidIfNecessary( uuidMap, node );
                                 // The node's page uuid is taken from this call's page, whose uuid
                                 // has already passed through the map.
                                 node.setPageUuid( page.getUuid() );

                                 saveIfNecessary( node );

                                 success2 = true;
                              } else if( dataType == 0 ){
                                 /*- Stroke -*/

                                 final Stroke stroke = StrokeJson.loadFromJsonReader( itemReader );
                                 refreshUuidIfNecessary( uuidMap, stroke );

                                 saveIfNecessary( stroke );

                                 success2 = true;
                              } else if( dataType == 1 ){
                                 /*- Group -*/

                                 final Group group = GroupJson.loadFromJsonReader( itemReader );
                                 refreshUuidIfNecessary( uuidMap, group );

                                 saveIfNecessary( group );

                                 success2 = true;

                              }

                           } catch (Exception e) {
                              /* ignore; the value was already read */
                           }

                        }


                        // Reached only on cancel or when no type was seen, where the value is
                        // still unread.
                        if( !success2 ){
                           jReader.skipValue();
                        }


                     }else{
                        jReader.skipValue();
                     }
                  }
                  jReader.endObject();

               }
               jReader.endArray();

            }else{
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

      // Cleared after parsing, whether or not parsing succeeded.
      uuidMap.clear();

      // Without a header, null is returned even if a list was present and its page and items were
      // already saved.
      if(!success){
         // no header
         return null;
      }

      return page;


   }






   /**
    * Serializes the next value of any kind back to JSON text and leaves r just past it. The writer
    * is lenient because a non-lenient JsonWriter refuses a top-level value that isn't an object or
    * an array.
    */
   private static String readValueAsString( final JsonReader r ) throws IOException {
      final StringWriter sw = new StringWriter();
      final JsonWriter w = new JsonWriter( sw );
      w.setLenient( true );
      copyValue( r, w );
      w.close();
      return sw.toString();
   }

   /**
    * Recurses through arrays and objects, keeping member names and their order.
    */
   private static void copyValue( final JsonReader r, final JsonWriter w ) throws IOException {
      switch( r.peek() ){
         case BEGIN_ARRAY:
            r.beginArray(); w.beginArray();
            while( r.hasNext() ) copyValue( r, w );
            r.endArray(); w.endArray();
            break;
         case BEGIN_OBJECT:
            r.beginObject(); w.beginObject();
            while( r.hasNext() ){ w.name( r.nextName() ); copyValue( r, w ); }
            r.endObject(); w.endObject();
            break;
         // Numbers are rebuilt from their literal text through BigDecimal, so the digits are kept
         // exactly instead of being rounded through double; for example 12345678901234567890 stays
         // as written.
         case NUMBER: w.value( new BigDecimal( r.nextString() ) ); break;
         case BOOLEAN: w.value( r.nextBoolean() ); break;
         case NULL: r.nextNull(); w.nullValue(); break;
         // Strings are written here.
         default: w.value( r.nextString() ); break;
      }
   }

   /**
    * Without refresh, a stored page with the same uuid is loaded and compared key by key through
    * PageUpdate. The imported page is saved only if at least one key reports a change, and it then
    * takes the later of each create and update time. A failed lookup leaves page0 null, so the
    * page is saved as new.
    */
   private void saveIfNecessary(final Page page) {

      if( !mRefresh ){

         Page page0 = null;
         try {
            page0 = mDs.getDbService().submit( new LoadPageTask( mDs,
                  page.getUuid() ) )
                  .get();
         } catch (Exception e) {  }

         if (page0 != null) {

            final PageUpdate pageUpdate = new PageUpdate( page, page0 );

            boolean updated = false;
            for( PageItemKey key : PageItemKeyRes.KEY_LIST ){
               if( pageUpdate.call(key)){
                  updated = true;
               }
            }

            if (updated) {
               // For example, stored and imported create times of 500 and 800 give 800.
               page.setCreateTime( Math.max( page0
                     .getCreateTime(), page
                     .getCreateTime() ) );
               page.setUpdateTime( Math.max( page0
                     .getUpdateTime(), page
                     .getUpdateTime() ) );
               save( page );
            }

         } else {
            save( page );
         }


      }else{
         save( page );
      }


   }

   /**
    * With refresh unset, the stored node is kept unless the imported one is strictly newer:
    * imported 1000 against stored 1000 is not saved, but 1001 is. A failed lookup counts as
    * nothing stored, so the node is saved.
    */
   private void saveIfNecessary(final Node node) {

      if( !mRefresh ){
   
         Node node0 = null;
         try {
            node0 = mDs.getDbService()
                  .submit(new LoadNodeTask( mDs,node.getUuid())).get();
         } catch (Exception e) { }

         if (node0 != null) {

            if( node.getUpdateTime() > node0.getUpdateTime()){
               save( node );
            }else{
               /* ignore */
            }

         } else {
            save( node );
         }
      }else{
         save( node );
      }
   }

   /**
    * Same rule as for nodes: saved when refresh is set, when no stroke is stored, or when strictly
    * newer than the stored stroke.
    */
   private void saveIfNecessary(final Stroke stroke) {

      if( !mRefresh ){

         Stroke stroke0 = null;
         try {
            stroke0 = mDs.getDbService().submit(
                  new LoadStrokeTask( mDs,stroke.getUuid() ) )
                     .get();
         } catch (Exception e) {  }

         if (stroke0 != null) {

            if( stroke.getUpdateTime() > stroke0.getUpdateTime()){
               save( stroke );
            }else{
               /* ignore */
            }

         } else {
            save( stroke );
         }

      }else{
         save( stroke );
      }
   }

   /**
    * Same newer-wins rule, applied to groups.
    */
   private void saveIfNecessary(final Group group) {

      if( !mRefresh ){
   
         Group group0 = null;
         try {
            group0 = mDs.getDbService()
                  .submit( new LoadGroupTask( mDs,group.getUuid() ) )
                  .get();
         } catch (Exception e) {  }

         if (group0 != null) {

            if( group.getUpdateTime() > group0.getUpdateTime()){
               save( group );
            }else{
               //ignore
            }

         } else {
            save( group );
         }

      }else{
         save( group );
      }


   }

   
   /**
    * Every save writes into the data source's main data.
    */
   private void save(final Page page) {
      page.save( mDs.getMainData() );
   }

   private void save(final Node node) {
      node.save( mDs.getMainData() );
   }

   private void save(final Stroke stroke) {
      stroke.save( mDs.getMainData() );
   }
   private void save(final Group group) {
      group.save( mDs.getMainData() );
   }


   /**
    * map uuids through uuidMap
    * @param uuidMap
    * @param page
    */
   private void refreshUuidIfNecessary(final UuidMapUtil uuidMap,
         final Page page){
      _refreshUuidIfNecessary( uuidMap, page );
   }

   /**
    * map uuids through uuidMap
    * @param uuidMap
    * @param node
    */
   private void refreshUuidIfNecessary(final UuidMapUtil uuidMap,
         final Node node) {
      _refreshUuidIfNecessary( uuidMap, node );
      // The parent node uuid goes through the same map as the node's own uuid.
      node.setParentNodeUuid( uuidMap.getUuid( node.getParentNodeUuid() ) );
   }

   /**
    * map uuids through uuidMap
    * @param uuidMap
    * @param stroke
    */
   private void refreshUuidIfNecessary(final UuidMapUtil uuidMap,
         final Stroke stroke) {
      _refreshUuidIfNecessary( uuidMap, stroke );
      stroke.setXxxUuid( uuidMap.getUuid( stroke.getXxxUuid() ) );
      // The parent group uuid is translated only for strokes inside a group.
      if (stroke.isInGroup()) {
         stroke.setParentGroupUuid( uuidMap.getUuid( stroke.getParentGroupUuid() ) );
      }
   }

   /**
    * map uuids through uuidMap
    * @param uuidMap
    */
   private void refreshUuidIfNecessary(final UuidMapUtil uuidMap,
         final Group group) {
      _refreshUuidIfNecessary( uuidMap, group );
      group.setXxxUuid( uuidMap.getUuid( group.getXxxUuid() ) );
      if (group.isInGroup()) {
         group.setParentGroupUuid( uuidMap.getUuid( group.getParentGroupUuid() ) );
      }

   }
   
   
   /**
    * map the uuid through uuidMap
    * @param uuidMap
    * @param o
    */
   private void _refreshUuidIfNecessary(final UuidMapUtil uuidMap, final IData o){
      // Replaces the object's uuid with whatever the map returns for it.
      o.setUuid( uuidMap.getUuid( o.getUuid() ) );      
   }

   
   /**
    * Pen colors, pen color lists and the background are copied only when present, so absent header
    * fields leave whatever Page.getInstance gave the page.
    */
   private Page createPage(final DataHeader dataHeader) {

      final String themeName = dataHeader.getThemeName();
      // A missing theme name falls back to the default theme's name.
      final Page page = Page.getInstance( XThemeConfigFactory
            .createThemeConfig( themeName != null ? themeName : XDefaultThemeConfig.NAME ) );
      
      page.setUuid( dataHeader.getPageUuid() );
      page.setContents( dataHeader.getContents() );
      page.setUseLabelColor( dataHeader.isUseLabelColor() );
      page.setLabelColor( dataHeader.getLabelColor() );
      page.setCanvasScale( dataHeader.getCanvasScale() );
      page.setRemoved( dataHeader.isRemoved() );
      page.setFolderId( dataHeader.getFolderId() );
      if( dataHeader.getPen0Color() !=null )
         page.setPen0Color( dataHeader.getPen0Color() );
      if( dataHeader.getPen1Color() !=null )
         page.setPen1Color( dataHeader.getPen1Color() );
      if( dataHeader.getPen2Color() !=null )
         page.setPen2Color( dataHeader.getPen2Color() );
      if( dataHeader.getPen0ColorList() != null )
         page.setPen0ColorList( dataHeader.getPen0ColorList() );
      if( dataHeader.getPen1ColorList() != null )
         page.setPen1ColorList( dataHeader.getPen1ColorList() );
      if( dataHeader.getPen2ColorList() != null )
         page.setPen2ColorList( dataHeader.getPen2ColorList() );
      if( dataHeader.getBackgroundColor() != null )
         page.setBackgroundColor( dataHeader.getBackgroundColor() );

      return page;

   }

}
