/*
 * A one-shot ready flag that starts set: takeReady returns the flag and clears it, and setReady
 * sets it again.
 */
package unnamed;

final class SyncFlag {
   private boolean ready = true;

   private SyncFlag(byte marker) {
   }

   SyncFlag() {
      this((byte)0);
   }

   static boolean takeReady(SyncFlag flag) {
      boolean wasReady = flag.ready;
      flag.ready = false;
      return wasReady;
   }

   static void setReady(SyncFlag flag) {
      flag.ready = true;
   }
}
