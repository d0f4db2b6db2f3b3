/*
 * Static coordinator for a score service client on a MIDP device. init checks its arguments,
 * stores the MIDlet and starts a worker thread; loadConfig fills one shared JSON config from
 * MIDlet properties and the CON_CONF record store, then sets the initialized flag.
 * ensureInstallationCode posts registration fields through postRequest when no installation code
 * is held, and saveConfig writes the code and first execution date back to the store. The flags
 * initialized, active and started back the readiness checks, while awaitGate and releaseGate form
 * a wait/notify handshake on a shared SyncFlag. init must run before log or loadConfig, which read
 * the stored MIDlet.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class KitHttpManager {

    /**
     * Comma-joined debug entries; it grows only while the binMode application property is DEBUG.
     */
    private static StringBuffer logBuffer = new StringBuffer();
    private static MIDlet midlet;
    /**
     * Shared settings object; null until loadConfig runs, after which ensureInstallationCode and
     * saveConfig read and update it.
     */
    private static JsonObject config;
    /**
     * Set only by loadConfig, which also checks it so its loading runs just once.
     */
    private static boolean initialized = false;
    private static boolean started = false;
    /**
     * Starts true; beginRegistration clears it and setActive is the only way back, so isReady
     * reports false in between.
     */
    private static boolean active = true;
    
    private static ManagerHolder holder;
    /**
     * Its monitor guards the ready flag used by awaitGate and releaseGate.
     */
    private static SyncFlag gate = new SyncFlag();

    private KitHttpManager() {

    }

    /**
     * Initialize the KitHttpManager class with a KitScore object and the
     * MIDlet object, then starts the worker thread.
     */
    public static void init(KitScore kitScore, MIDlet midlet) {
        // Because only loadConfig sets initialized, every call made before the config loads passes
        // this check.
        if (!initialized) {
            try {
                if (kitScore == null) {
                    // Both argument failures are caught just below and printed, so init returns
                    // normally and starts no thread when an argument is null.
                    throw new KitException(KitException.clientCategory, "1");
                }
                if (midlet == null) {
                    throw new KitException(KitException.clientCategory, "2");
                }
                // The MIDlet must be stored before the worker starts, since log and loadConfig
                // read it.
                KitHttpManager.midlet = midlet;
                KitHttpManager.holder = new ManagerHolder();
                WorkerThread workerThread = new WorkerThread();
                workerThread.start();
            } catch (KitException ex) {
                ex.printStackTrace();
            }
        }
    }

    static void log(String message) {
        // Reads the MIDlet property on every call; with no binMode property, or any value other
        // than DEBUG, the message is dropped.
        String binMode = midlet.getAppProperty("binMode");
        if (binMode != null) {
            if (binMode.equals("DEBUG")) {
                // A comma is added only before the second and later entries, and newlines become
                // spaces so each entry stays on one line of the buffer.
                logBuffer.append(logBuffer.length() != 0 ? "," : "");
                logBuffer.append(message.replace('\n', ' '));
                System.out.println("[kit] " + message);
            }
        }
    }

    /**
     * Converts an array of bytes to a String.
     */
    private static String bytesToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        // Each byte is widened with its sign, so bytes 0x80 and above become chars from U+FF80
        // upward (byte 0xE9, which is -23, becomes U+FFE9). Only values 0 to 127 round-trip
        // through stringToBytes unchanged.
        for (int i = 0; i < bytes.length; i++) {
            sb.append((char) (bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Converts a String to an array of bytes.
     */
    private static byte[] stringToBytes(String string) {
        byte[] bytes = new byte[string.length()];
        // Keeps only the low 8 bits of each char, so for example U+0141 becomes byte 0x41; the
        // result is meant for text within the single-byte range.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) string.charAt(i);
        }
        return bytes;
    }

    /**
     * This method checks if the basic configuration has been loaded and the
     * manager is active.
     */
    public static boolean isReady() {
        if (initialized && active) {
            return true;
        }
        return false;
    }

    /**
     * This method checks if the configuration has been loaded, the manager is
     * active and the started flag is set.
     */
    public static boolean isFullyReady() {
        // started changes only through setStarted, so this stays false until that is called with
        // true.
        if (initialized && active && started) {
            return true;
        }
        return false;
    }

    /**
     * Marks the manager as inactive and starts the registration thread.
     */
    public static void beginRegistration() {
        // Clearing active first makes isReady and isFullyReady report false before the
        // registration thread begins, and it stays false until setActive(true) is called.
        active = false;
        RegistrationThread registrationThread = new RegistrationThread();
        registrationThread.start();
    }

    /**
     * This method asks if the installation code is already stored in the
     * config. In case it is not in the stored config yet, it will connect to
     * the server and ask for an installation code. Returns whether a valid
     * installation code is present afterwards.
     */
    private static boolean ensureInstallationCode() {
        try {
            // "-1" is the placeholder loadConfig stores when no saved config exists, so both it
            // and a null value trigger a server request.
            String installationcode = config.getString("installationcode");
            if (installationcode == null || installationcode.equals("-1")) {
                StringBuffer requestBuffer = new StringBuffer();
                JsonObject submitData = new JsonObject();
                // Any JsonException from these reads or puts skips the request and jumps to the
                // outer catch.
                submitData.put("gamecode", config.getString("gamecode"));
                submitData.put("gameversion", config.getString("gameversion"));
                submitData.put("language", config.getString("language"));
                submitData.put("totalgames", config.getInt("totalgames"));
                submitData.put("family", config.getString("family"));
                submitData.put("devicedata", config.getString("devicedata"));
                submitData.put("firstexecutiondate", config.getString("firstexecutiondate"));
                submitData.put("jsonadditionaldata", config.getString("jsonadditionaldata"));
                // Every parameter begins with an ampersand, so the posted body starts with
                // "&gamecode="; values are appended as read from submitData.
                requestBuffer.append("&gamecode=").append(submitData.getString("gamecode"));
                requestBuffer.append("&gameversion=").append(submitData.getString("gameversion"));
                requestBuffer.append("&language=").append(submitData.getString("language"));
                requestBuffer.append("&totalgames=").append(submitData.getInt("totalgames"));
                requestBuffer.append("&family=").append(submitData.getString("family"));
                requestBuffer.append("&devicedata=").append(submitData.getString("devicedata"));
                requestBuffer.append("&firstexecutiondate=").append(submitData.getString("firstexecutiondate"));
                requestBuffer.append("&jsonadditionaldata=").append(submitData.getString("jsonadditionaldata"));
                // Blocks on the network. A null result means no body was read, whether from an
                // HTTP error, an I/O failure or an empty reply.
                String kitResponse = postRequest("/getInstallationCode", requestBuffer.toString());
                try {
                    if (kitResponse == null) {
                        // The no-argument exception keeps code -1, so a missing response is
                        // reported as an unknown error.
                        throw new KitException();
                    }
                    JsonObject responseObject = new JsonObject(kitResponse);
                    String status = responseObject.getString("status");
                    if (!status.equals("OK")) {
                        String statusDetails = responseObject.getString("status_details");
                        // The status_details text becomes the low digits of the code; with a
                        // server category value of 1, details "09" give 109, the invalid JSON
                        // additional data message.
                        throw new KitException(KitException.serverCategory, statusDetails);
                    } else {
                        // The new code is kept only in memory; saveConfig must be called
                        // separately to persist it.
                        KitHttpManager.config.put("installationcode", responseObject.getString("installationcode"));
                    }
                } catch (KitException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (JsonException ex) {
            ex.printStackTrace();
            log("JSON exception => " + ex.getMessage());
        }
        try {
            // The result is decided by re-reading config rather than by the request's outcome, so
            // any failure above leaves the placeholder and returns false.
            String installationcode = config.getString("installationcode");
            if (installationcode != null && !installationcode.equals("-1")) {
                return true;
            }
        } catch (JsonException ex) {
            ex.printStackTrace();
            log("JSON exception => " + ex.getMessage());
        }
        return false;
    }

    /**
     * Posts the form data to the given path on the server and returns the
     * response body, or null if nothing was read.
     */
    private static String postRequest(String action, String postData) {
        HttpConnection connection = null;
        DataInputStream in = null;
        OutputStream out = null;
        StringBuffer result = new StringBuffer();
        try {
            String kitServer = "http://www.scores.example";
            String url = kitServer + action;
            // Connector.open returns a generic Connection; a non-HTTP one makes this cast fail,
            // which ends up as IllegalArgumentException below.
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Content-Length is the byte count in the platform default encoding, the same encoding
            // used for the body written below.
            String value = "" + postData.getBytes().length;
            connection.setRequestProperty("Content-Length", value);
            byte[] data = postData.getBytes();
            out = connection.openOutputStream();
            out.write(data);
            out.flush();
            int code = connection.getResponseCode();
            // Any status other than 200 becomes an IOException, so the shared catch logs it and
            // the method returns null.
            if (code != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP response code: " + code);
            }

            in = new DataInputStream(connection.openInputStream());
            // Read until the end of the stream is signalled by EOFException
            try {
                // The loop has no exit of its own: the EOFException that readUnsignedByte throws
                // at end of stream ends it. Each byte maps to a char from 0 to 255.
                while (true) {
                    int ch;
                    ch = in.readUnsignedByte();

                    result.append((char) ch);
                }
            } catch (EOFException ex) {
                log("EOF exception => " + ex.getMessage());
                try {
                    // Closed as soon as the body ends; the finally block below also attempts to
                    // close it.
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    log("General exception => " + e.getMessage());
                }
            } catch (Exception ex) {
                // Any other read failure keeps the bytes read so far, so a partial body can still
                // be returned.
                ex.printStackTrace();
                log("General exception => " + ex.getMessage());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            log("IO exception => " + ex.getMessage());
        } catch (ClassCastException ex) {
            log("Class cast exception => " + ex.getMessage());
            // This is the one failure that escapes the method; the finally block still closes
            // whatever was opened.
            throw new IllegalArgumentException("Not an HTTP URL");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so one failing close does not skip the
            // others.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                log("IO exception on DataInputStream for "
                        + "connection process => " + ex.getMessage());
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                log("IO exception on OutputStream for "
                        + "connection process => " + ex.getMessage());
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                log("IO exception on HttpConnection for "
                        + "connection process => " + ex.getMessage());
            }
        }
        // An empty body and a failed request both give null, which callers treat as no response.
        if (result.length() == 0) {
            return null;
        } else {
            return result.toString();
        }
    }

    static void awaitGate() {
        // Waits on the gate's monitor until takeReady reports true. The loop re-checks after every
        // wake-up, so spurious wake-ups and interrupts, which are only logged, go back to waiting.
        // A matching releaseGate from another thread is needed or the caller never returns.
        synchronized (gate) {
            while (!SyncFlag.takeReady(gate)) {
                try {
                    gate.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    log("Thread exception => " + ex.getMessage());
                }
            }
        }
    }

    static boolean getInitialized() {
        return initialized;
    }

    static boolean setStarted(boolean value) {
        return started = value;
    }

    static boolean setActive(boolean value) {
        return active = value;
    }

    static void releaseGate() {
        // Sets the flag and wakes one waiter while holding the same monitor as awaitGate, so the
        // flag change cannot slip between a waiter's check and its wait.
        synchronized (gate) {
            SyncFlag.setReady(gate);
            gate.notify();
        }
    }

    static void loadConfig() {
        if (!initialized) {
            config = new JsonObject();
            try {
                // MIDlet-1 is read only up to its first comma, so the property must contain a
                // comma.
                String appName = midlet.getAppProperty("MIDlet-1");
                appName = appName.substring(0, appName.indexOf(","));
                String dumpName = appName;
                int count = 0;
                int index = -1;
                // Counts underscores by repeatedly cutting the string after the next one, and
                // exactly two are required. For example "pool_42_fx" gives count 2, family "fx"
                // and game code "pool_42".
                while ((index = dumpName.indexOf("_")) != -1) {
                    dumpName = dumpName.substring(index + 1, dumpName.length());
                    ++count;
                }
                String gameCode;
                String family;
                try {
                    if (count != 2) {
                        throw new KitException(KitException.clientCategory, "3");
                    }
                    family = appName.substring(appName.lastIndexOf('_') + 1);
                    gameCode = appName.substring(0, appName.lastIndexOf('_'));
                } catch (KitException ex) {
                    ex.printStackTrace();
                    // On a bad name both parts fall back to defaults below: an empty game code and
                    // family "nofamily".
                    gameCode = null;
                    family = null;
                    log("Error in properties => " + ex.getMessage());
                }
                String gameVersion = midlet.getAppProperty("MIDlet-Version");
                String platform = System.getProperty("microedition.platform");
                // Defaults are stored for missing properties, so these keys are always present
                // after a successful pass.
                config.put("gamecode", gameCode != null ? gameCode : "");
                config.put("gameversion", gameVersion != null ? gameVersion : "0.0.0");
                config.put("language", new LanguageSetting(LanguageSetting.DEFAULT_LANGUAGE).toString());
                config.put("totalgames", 0);
                config.put("family", family != null ? family : "nofamily");
                config.put("devicedata", platform != null ? platform : "null");
                config.put("jsonadditionaldata", "");
            } catch (JsonException ex) {
                ex.printStackTrace();
                log("JSON exception => " + ex.getMessage());
            }

            RecordStore store = null;
            try {
                // Opened without creating it, so a first run raises RecordStoreNotFoundException
                // and takes the fresh-install path below.
                store = RecordStore.openRecordStore("CON_CONF", false);
                int totalRecords = store.getNumRecords();
                // A store holding anything but exactly one record is closed, deleted and handled
                // as if it never existed. store is set to null so the finally block does not close
                // it again.
                if (totalRecords != 1) {
                    store.closeRecordStore();
                    store = null;
                    RecordStore.deleteRecordStore("CON_CONF");
                    throw new RecordStoreNotFoundException();
                }
                // Record ID 1 is the first ID RMS assigns in a new store, which is where
                // saveConfig's addRecord puts the single config record.
                byte[] byteData = store.getRecord(1);
                try {
                    JsonObject jsonData = new JsonObject(bytesToString(byteData));
                    config.put("installationcode", jsonData.getString("installationcode"));
                    config.put("firstexecutiondate", jsonData.getString("firstexecutiondate"));
                } catch (JsonException ex) {
                    ex.printStackTrace();
                    log("JSON exception => " + ex.getMessage());
                }
            } catch (RecordStoreFullException ex) {
                ex.printStackTrace();
                log("RecordStore exception => " + ex.getMessage());
            } catch (RecordStoreNotFoundException ex) {
                log("RecordStore exception => " + ex.getMessage());
                try {
                    // Marks the installation code as not yet obtained, so ensureInstallationCode
                    // will request one.
                    config.put("installationcode", "-1");
                    Date date = new Date();
                    StringBuffer sb = new StringBuffer();
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    int year = c.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, hence the +1. Each field below 10 gets a
                    // leading zero, so month 3, hour 7 and second 5 appear as 03, 07 and 05 in the
                    // yyyy-mm-dd hh:mm:ss layout.
                    int month = c.get(Calendar.MONTH) + 1;
                    int day = c.get(Calendar.DATE);
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);
                    int second = c.get(Calendar.SECOND);
                    sb.append(year).append('-').append(month < 10 ? "0" : "").append(month).append('-');
                    sb.append(day < 10 ? "0" : "").append(day).append(' ').append(hour < 10 ? "0" : "").append(hour).append(':');
                    sb.append(minute < 10 ? "0" : "").append(minute).append(':').append(second < 10 ? "0" : "").append(second);
                    config.put("firstexecutiondate", sb.toString());
                } catch (JsonException exc) {
                    exc.printStackTrace();
                    log("JSON exception => " + exc.getMessage());
                }
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
                log("RecordStore exception => " + ex.getMessage());
            } finally {
                if (store != null) {
                    try {
                        store.closeRecordStore();
                    } catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                        log("RecordStore exception => " + ex.getMessage());
                    } catch (RecordStoreException ex) {
                        ex.printStackTrace();
                        log("RecordStore exception => " + ex.getMessage());
                    }
                }
            }
            // Set even when parts of loading failed, so later calls never reload and the defaults
            // stored above remain.
            initialized = true;
        }
    }

    static void saveConfig() {
        RecordStore store = null;
        try {
            // Creates the store if needed. Only the installation code and first execution date are
            // persisted; the other settings are rebuilt from properties on each load.
            store = RecordStore.openRecordStore("CON_CONF", true);
            JsonObject jsonData = new JsonObject();
            try {
                jsonData.put("installationcode", config.getString("installationcode"));
                jsonData.put("firstexecutiondate", config.getString("firstexecutiondate"));
            } catch (JsonException ex) {
                ex.printStackTrace();
                log("JSON exception => " + ex.getMessage());
            }
            byte[] byteData = stringToBytes(jsonData.toString());
            int totalRecords = store.getNumRecords();
            // An empty store gets its first record, ID 1, which loadConfig reads; otherwise record
            // 1 is overwritten so the store keeps a single record.
            if (totalRecords == 0) {
                store.addRecord(byteData, 0, byteData.length);
            } else {
                store.setRecord(1, byteData, 0, byteData.length);
            }
        } catch (RecordStoreFullException ex) {
            System.out.println("Config record full.");
            ex.printStackTrace();
            log("RecordStore exception => " + ex.getMessage());
        } catch (RecordStoreNotFoundException ex) {
            System.out.println("Config record not found.");
            log("RecordStore exception => " + ex.getMessage());
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            System.out.println("Config record unknown error.");
            ex.printStackTrace();
            log("RecordStore exception => " + ex.getMessage());
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreNotOpenException ex) {
                    System.out.println("Config record was not opened.");
                    ex.printStackTrace();
                    log("RecordStore exception => " + ex.getMessage());
                } catch (RecordStoreException ex) {
                    System.out.println("Config record unknown error.");
                    ex.printStackTrace();
                    log("RecordStore exception => " + ex.getMessage());
                }
            }
        }
    }

    static boolean hasInstallationCode() {
        // Package-level entry to the installation code check; it may block on a network request
        // when no code is held yet.
        return ensureInstallationCode();
    }
}
