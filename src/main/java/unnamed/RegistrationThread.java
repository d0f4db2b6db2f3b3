/*
 * Runs registration on a separate thread while holding the manager's gate. After a successful
 * initialization it marks the manager started and active, saving config only when an installation
 * code exists and otherwise clearing started. The finally block releases the gate whatever
 * happens.
 */
package unnamed;

final class RegistrationThread extends Thread {

	/**
	 * Registration process is performed in a secondary thread
	 */
	public final void run() {
		KitHttpManager.awaitGate();
		try {
			boolean initializeCorrectly = KitHttpManager.getInitialized();

			if (initializeCorrectly) {
				KitHttpManager.setStarted(true);

				if (KitHttpManager.hasInstallationCode()) {
					KitHttpManager.saveConfig();
				} else {
					KitHttpManager.setStarted(false);
				}
				KitHttpManager.setActive(true);
			} else {
				try {
					throw new KitException(KitException.clientCategory, "0");
				} catch (KitException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			KitHttpManager.log("General exception => " + ex.getMessage());
		} finally {
			KitHttpManager.releaseGate();
		}
	}
}
