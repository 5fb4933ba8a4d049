/*
 * Keeps a six-entry high-score table in static arrays and persists it as a single record in the
 * record store "rms". saveScores sorts the arrays in place, then writes each entry as an int score
 * followed by a UTF name. loadScores reads the pairs back in the same order into the caller's
 * arrays. Any exception is dropped silently, and a load may leave the arrays partly filled.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore
{
   static byte[] bytes;
   static RecordStore store;
   static ByteArrayOutputStream arrayoutputstream;
   static DataOutputStream dataoutputstream;
   static ByteArrayInputStream arrayinputstream;
   static DataInputStream datainputstream;
   static String[] topNames;
   static int[] topScores;
   /**
    * Index of the entry that started at slot 5, read after a save.
    */
   static int highlight;

   static
   {
  ScoreStore.topNames = new String[] { "A",
    "B", "C", "D", "E", "F" };
  ScoreStore.topScores = new int[] { 0, 0, 0,
    0, 0, 0 };
   }
   // Sorts by score, descending; highlight follows the entry that started at index 5.
   static final void sortScores(String[] names, int[] scores) {
     ScoreStore.highlight = 5;
     // Strict < leaves tied scores in their existing order. For example, {50,40,30,20,10,35} ends
     // as {50,40,35,30,20,10} with highlight 2. names must be at least as long as scores.
     for (int i = 0; i < scores.length - 1; ++i) {
       for (int j = i + 1; j < scores.length; ++j) {
         if (scores[i] < scores[j]) {
           final int temp = scores[i];
           scores[i] = scores[j];
           if (ScoreStore.highlight == j) { ScoreStore.highlight = i; }
           scores[j] = temp;
           final String s = names[i];
           names[i] = names[j];
           names[j] = s;
         }
       }
     }
   }
   static final void saveScores(final String[] names, final int[] scores) {
     try {
       ScoreStore.store = RecordStore.openRecordStore("rms", true);
       ScoreStore.arrayoutputstream = new ByteArrayOutputStream();
       ScoreStore.dataoutputstream = new DataOutputStream(ScoreStore.arrayoutputstream);
       sortScores(names, scores);
       for (int i = 0; i < names.length; ++i) {
         ScoreStore.dataoutputstream.writeInt(scores[i]);
         ScoreStore.dataoutputstream.writeUTF(names[i]);
       }
       ScoreStore.bytes = ScoreStore.arrayoutputstream.toByteArray();
       // Saving overwrites record ID 1 once any record exists; the first addRecord in a new store
       // gets ID 1.
       if (ScoreStore.store.getNumRecords() > 0) {
         ScoreStore.store.setRecord(1, ScoreStore.bytes, 0, ScoreStore.bytes.length);
       } else {
         ScoreStore.store.addRecord(ScoreStore.bytes, 0, ScoreStore.bytes.length);
       }
       ScoreStore.store.closeRecordStore();
       ScoreStore.dataoutputstream = null;
       ScoreStore.arrayoutputstream = null;
     }
     catch (Exception ex) {}
   }
   static final void loadScores(final String[] names, final int[] scores) {
     try {
       ScoreStore.store = RecordStore.openRecordStore("rms", true);
       if (ScoreStore.store.getNumRecords() > 0) {
         ScoreStore.bytes = ScoreStore.store.getRecord(1);
         ScoreStore.arrayinputstream = new ByteArrayInputStream(ScoreStore.bytes);
         ScoreStore.datainputstream = new DataInputStream(ScoreStore.arrayinputstream);
         // The loop runs to names.length, so the stored record must hold at least that many pairs,
         // or readInt fails and the catch ends the load.
         for (int i = 0; i < names.length; ++i) {
           scores[i] = ScoreStore.datainputstream.readInt();
           names[i] = ScoreStore.datainputstream.readUTF();
         }
         ScoreStore.datainputstream = null;
         ScoreStore.arrayinputstream = null;
       }
       ScoreStore.store.closeRecordStore();
     }
     catch (Exception ex) {}
   }
}
