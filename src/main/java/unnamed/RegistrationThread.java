package unnamed;

final class RegistrationThread extends Thread {

	/**
	 * Registration process is performed in a secondary thread
	 */
	public final void run() {
		HttpManager.awaitGate();
		try {
			boolean initializeCorrectly = HttpManager.getInitialized();

			if (initializeCorrectly) {
				HttpManager.setStarted(true);

				if (HttpManager.hasInstallationCode()) {
					HttpManager.saveConfig();
				} else {
					HttpManager.setStarted(false);
				}
				HttpManager.setActive(true);
			} else {
				try {
					throw new ServiceException(ServiceException.clientCategory, "0");
				} catch (ServiceException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			HttpManager.log("General exception => " + ex.getMessage());
		} finally {
			HttpManager.releaseGate();
		}
	}
}
