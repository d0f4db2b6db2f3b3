/*
 * Loads the manager's config on a separate thread inside its gate, logging any exception before
 * releasing.
 */
package unnamed;

final class WorkerThread extends Thread {

	public final void run() {
		KitHttpManager.awaitGate();
		try {
			KitHttpManager.loadConfig();

		} catch (Exception ex) {
			ex.printStackTrace();
			KitHttpManager.log("General exception: " + ex.getMessage());
		}
		KitHttpManager.releaseGate();
	}
}
