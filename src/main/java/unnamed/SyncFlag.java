package unnamed;

final class SyncFlag {
   private boolean ready = true;

   private SyncFlag(byte marker) {
   }

   SyncFlag() {
      this((byte)0);
   }

   static boolean takeReady(SyncFlag flag) {
      SyncFlag target = flag;
      boolean wasReady = flag.ready;
      target.ready = false;
      return wasReady;
   }

   static void setReady(SyncFlag flag) {
      SyncFlag target = flag;
      flag.ready = true;
   }
}
