/*
 * Persists settings and tournament progress in two RMS record stores, RSS_SYS and RSS_REC. Each
 * write empties the store and adds one record from the static saveBuffer, which saveData fills
 * beforehand and releases afterwards. Reads keep the last record, and they delete the store when
 * it is empty or unreadable. loadData copies the bytes into GameState and MatchState and sets
 * dataLoaded to show whether a record was found.
 */
package unnamed;

import com.renrolia.riosupersoccer.GameState;
import com.renrolia.riosupersoccer.MatchState;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public final class SaveData {
   public static boolean dataLoaded;
   private static byte[] saveBuffer;
   private static RecordStore recordStore = null;

   /**
    * Opens the store with create enabled, then closes and deletes it, so no store of that name
    * remains. A RecordStoreException still returns true; only other exceptions return false.
    */
   private static boolean resetStore(String name) {
      recordStore = null;

      try {
         if((recordStore = RecordStore.openRecordStore(name, true)) != null) {
            recordStore.closeRecordStore();
            RecordStore.deleteRecordStore(name);
            recordStore = null;
         }

         return true;
      } catch (RecordStoreException recordStoreException) {
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Records are read by ID from 1 upward and each read replaces the previous one, so the highest
    * ID wins. An empty store, a missing store (opened without create) or any error deletes the
    * store and returns null.
    */
   private static byte[] readRecord(String name) {
      byte[] data = null;
      int numRecords = 0;
      recordStore = null;

      try {
         recordStore = RecordStore.openRecordStore(name, false);
         if((numRecords = recordStore.getNumRecords()) == 0) {
            recordStore.closeRecordStore();
            resetStore(name);
            return null;
         }

         for(int i = 0; i < numRecords; ++i) {
            data = recordStore.getRecord(i + 1);
         }

         recordStore.closeRecordStore();
         return data;
      } catch (Exception e) {
         resetStore(name);
         return null;
      }
   }

   /**
    * Stores the first length bytes of saveBuffer as the only record of a freshly emptied store;
    * nothing is written if the reset fails. Too little space throws RecordStoreFullException, and
    * any failure deletes the store before rethrowing.
    */
   private static void writeRecord(String name, int length) throws Exception {
      if(resetStore(name)) {
         recordStore = null;

         try {
            recordStore = RecordStore.openRecordStore(name, true);
            if(length > recordStore.getSizeAvailable()) {
               recordStore.closeRecordStore();
               throw new RecordStoreFullException();
            }

            recordStore.addRecord(saveBuffer, 0, length);
            recordStore.closeRecordStore();
         } catch (Exception e) {
            resetStore(name);
            throw e;
         }

      }
   }

   /**
    * A type of 1 reads the settings and 2 reads tournament progress; any other value does nothing.
    */
   public static void loadData(int type) {
      if(type == 1) {
         byte[] data;
         if((data = readRecord("RSS_SYS")) != null) {
            dataLoaded = true;
            GameState.language = data[0];
            GameState.gameMode = data[1];
            GameState.texts = Sprite2.loadTexts(GameState.language);
         } else {
            dataLoaded = false;
         }
      } else if(type == 2) {
         byte[] data;
         if((data = readRecord("RSS_REC")) != null) {
            dataLoaded = true;

            // a record written before the group's opponent and points were saved holds 19 entries
            for(int i = 0; i < data.length >> 3; ++i) {
               // Each entry takes 8 bytes; the value is read from the first 4
               MatchState.savedProgress[i] = ((data[i << 3] & 255) << 24)
            		   + ((data[(i << 3) + 1] & 255) << 16) 
            		   + ((data[(i << 3) + 2] & 255) << 8) 
            		   + (data[(i << 3) + 3] & 255);
            }

            // Fixed slots: 0 to 6 hold the selection, opponent, stage and counters, slot 7 onward
            // fills teams in order, and 19 to 22 hold the second opponent and the points.
            MatchState.selected = (byte) MatchState.savedProgress[0];
            MatchState.opponent = MatchState.savedProgress[1];
            MatchState.stage = MatchState.savedProgress[2];
            MatchState.matchesWon = MatchState.savedProgress[3];
            MatchState.matchesPlayed = MatchState.savedProgress[4];
            MatchState.tournamentsWon = MatchState.savedProgress[5];
            MatchState.tournamentsPlayed = MatchState.savedProgress[6];
            MatchState.secondOpponent = MatchState.savedProgress[19];
            MatchState.playerPoints = MatchState.savedProgress[20];
            MatchState.opponentPoints = MatchState.savedProgress[21];
            MatchState.secondOpponentPoints = MatchState.savedProgress[22];

            for(int i = 0; i < MatchState.teams.length; ++i) {
               MatchState.teams[i] = MatchState.savedProgress[i + 7];
            }
         } else {
            // With no record, every progress value is zeroed.
            for(int i = 0; i < MatchState.savedProgress.length; ++i) {
               MatchState.savedProgress[i] = 0;
               dataLoaded = false;
            }
         }
      }

   }

   public static void saveData(int type) {
      if(type == 1) {
         // Only two bytes, language and game mode, are stored, though the buffer holds 8.
         saveBuffer = new byte[8];

         try {
            saveBuffer[0] = GameState.language;
            saveBuffer[1] = (byte)GameState.gameMode;
            writeRecord("RSS_SYS", 2);
            System.out.println("Preferencias del sitema guardadas.");
         } catch (Exception e) {
            e.printStackTrace();
         }

         saveBuffer = null;
      } else if(type == 2) {
         saveBuffer = new byte[8 * MatchState.savedProgress.length];

         // Each value fills 8 bytes, with byte j taken from the value shifted right by 56 minus
         // 8j, which matches the 8-byte stride that loadData reads.
         for(int i = 0; i < MatchState.savedProgress.length; ++i) {
            for(int j = 0; j < 8; ++j) {
               saveBuffer[(i << 3) + j] = (byte)(MatchState.savedProgress[i] >> 56 - (j << 3));
            }
         }

         try {
            writeRecord("RSS_REC", saveBuffer.length);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The buffer is dropped after every save, whether or not writeRecord threw.
         saveBuffer = null;
      }

   }
}
