package unnamed;

final class WorkerThread extends Thread {

	public final void run() {
		HttpManager.awaitGate();
		try {
			HttpManager.loadConfig();

		} catch (Exception ex) {
			ex.printStackTrace();
			HttpManager.log("General exception: " + ex.getMessage());
		}
		HttpManager.releaseGate();
	}
}
