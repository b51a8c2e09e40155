/*
 * Stores in-app messages and a list of pending SHA strings as two JSON files in the
 * "NUInAppMessages" folder, using the FileCache in `state` to resolve, check and delete them.
 * Reads parse the whole file with Gson and give null when the file is missing or has no content.
 * Writes delete any existing content and then serialize the whole collection again. Each list has
 * its own public lock, held inside every read and write, so callers can also hold it around a
 * read-modify-write sequence. `state` must be set, through the FileCache constructor or `attach`,
 * before any file method runs.
 */
package app.cart;

import com.google.gson.reflect.TypeToken;
import com.jalrinia.android.tracker.iam.model.InAppMessage;
import com.jalrinia.android.util.FileUtils;
import com.jalrinia.android.util.GsonUtils;
import com.jalrinia.android.util.StringUtil;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.storage.FileCache;
import app.storage.TrackerModule;
import app.tracker.inapp.error.InAppException;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;

public class InAppMessageCache implements TrackerModule {
    public static Logger logger =LoggerFactory.getLogger(InAppMessageCache.class);

    /**
     * Supplies file resolution, content checks and deletion; it stays null after the no-argument
     * constructor until `attach` runs.
     */
    public FileCache state;
    /**
     * Cached handle that `getMessagesFile` resolves again whenever it is null or the file no
     * longer exists.
     */
    public File messagesFile;
    public File shaFile;
    /**
     * Public so that InAppMessageHandler can hold it across its own read-remove-add-write
     * sequence. Java monitors are reentrant, so readMessages and writeMessages can take it again
     * inside that block without deadlocking.
     */
    public final Object listLock = new Object();
    public final Object shaLock = new Object();

    /**
     * Used by TrackerManager.createModule through reflection, which then calls `attach` to supply
     * the file cache.
     */
    public InAppMessageCache() {
    }

    public InAppMessageCache(FileCache state) {
        this.state = state;
        this.initFiles();
    }

    /**
     * Takes the snapshot's file cache and resolves both file handles right away.
     */
    @Override
    public void attach(CartSnapshot state) {
        this.state = state.getFileCache();
        this.initFiles();

    }

    @Override
    public void disable() {

    }

    /**
     * Linear search by id over a fresh read of the file. It returns null on an empty or missing
     * list, when no id matches, or when the read fails, and that failure is logged rather than
     * thrown. Example: for stored ids 3 and 7, a call with 7 returns the second message.
     */
    public InAppMessage getMessageById(int id) {
        InAppMessage result = null;
        try {
            List<InAppMessage> messages = this.readMessages();
            if (messages != null) {
                if (messages.isEmpty()) {
                    return null;
                }
            } else
                return result;
            Iterator<InAppMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                InAppMessage message = iterator.next();
                int msgid = message.getId();
                if (msgid == id) {
                    result = message;
                    break;
                }
            }
        } catch (InAppException e) {
            logger.warn("Could not fetch inAppMessage #" + id, e);
        }
        return result;
    }

    /**
     * Returns null when the file is absent, when `state.hasContent` reports nothing, or when the
     * text is empty. Otherwise the Gson-parsed list is returned. Any exception, parse errors
     * included, is logged and wrapped in InAppException.
     */
    public List<InAppMessage> readMessages() throws InAppException {
        List<InAppMessage> result = null;
        synchronized (this.listLock) {
            try {
                File file = this.getMessagesFile();
                String jsonText = null;
                if (file != null && file.exists() && this.state.hasContent(file)) {
                    jsonText = FileUtils.readFromFile(file);
                }
                if (StringUtil.isEmpty(jsonText)) {
                    return null;
                } else {
                    result = GsonUtils.deserializeJSONObject(jsonText, new TypeToken<List<InAppMessage>>() {
                    }.getType());
                }
            } catch (Exception e) {
                logger.warn("Could not fetch inAppMessages from app cache:", e);
                throw new InAppException(e);
            }
        }
        return result;
    }

    /**
     * Same read path as readMessages, but for the list of SHA strings under `shaLock`.
     */
    public List<String> readShas() throws InAppException {
        List<String> result = null;
        synchronized (this.shaLock) {
            try {
                File file = this.getShaFile();
                String jsonText = null;
                if (file != null && file.exists() && this.state.hasContent(file)) {
                    jsonText = FileUtils.readFromFile(file);
                }
                if (StringUtil.isEmpty(jsonText)) {
                    return null;
                } else {
                    result = GsonUtils.deserializeJSONObject(jsonText, new TypeToken<List<String>>() {
                    }.getType());
                }
            } catch (Exception e) {
                logger.warn("Could not fetch sha list from app cache:", e);
                throw new InAppException(e);
            }
        }
        return result;
    }

    public void updateMessage(InAppMessage message) {
        synchronized (this.listLock) {
            if (message != null) {
                // The display limit is decremented on the caller's object before the file is read.
                // If the message is not found in the stored list, only that in-memory object
                // changes.
                message.setDisplayLimit(message.getDisplayLimit() - 1);
                boolean remove = false;
                // Example: a limit of 1 becomes 0, so the message is dropped; a limit of 3 becomes
                // 2, so it is kept.
                if (message.getDisplayLimit() <= 0) {
                    remove = true;
                }

                try {
                    List<InAppMessage> messages = this.readMessages();
                    if (messages != null) {
                        // Matching relies on InAppMessage equality. Removing and then adding moves
                        // a kept message to the end of the list, and the end is the entry
                        // InAppMessageHandler queues at session start.
                        if (messages.contains(message)) {
                            messages.remove(message);
                            if (!remove) {
                                messages.add(message);
                            }
                            this.writeMessages(messages);
                        }
                    }
                } catch (InAppException e) {
                    logger.warn("Could not update inAppMessage #" + message.getId(), e);
                }
            }
        }
    }

    /**
     * Both files live in the same folder. This is called from the FileCache constructor and from
     * `attach`.
     */
    public final void initFiles() {
        this.messagesFile = this.state.resolveFile("NUInAppMessages", "iams_json.json");
        this.shaFile = this.state.resolveFile("NUInAppMessages", "sha_json.json");
    }

    public final void writeMessages(Collection<InAppMessage> messages) throws InAppException {
        synchronized (this.listLock) {
            try {
                File file = getMessagesFile();
                // Existing content is deleted first, then the full collection is written. The file
                // therefore holds exactly the given collection and never an append.
                if (this.state.hasContent(file)) {
                    this.state.deleteFiles(file);
                }
                String jsonString = GsonUtils.serializeJSONObject(messages);
                FileUtils.writeToFile(file, jsonString);
            } catch (Exception e) {
                logger.warn("Could not persist messages to app cache:", e);
                throw new InAppException(e);

            }
        }
    }

    public final void writeShas(Collection<String> shas) throws InAppException {
        synchronized (this.shaLock) {
            try {
                File file = this.getShaFile();
                if (this.state.hasContent(file)) {
                    this.state.deleteFiles(file);
                }

                String jsonString = GsonUtils.serializeJSONObject(shas);

                FileUtils.writeToFile(file, jsonString);
            } catch (Exception e) {
                logger.warn("Could not persist sha list to app cache:", e);
                throw new InAppException(e);

            }
        }
    }

    /**
     * Resolution is lazy, so a file removed since the last call is asked of `state` again before
     * use.
     */
    public final File getMessagesFile() {
        if (this.messagesFile == null || !this.messagesFile.exists()) {
            this.messagesFile = this.state.resolveFile("NUInAppMessages", "iams_json.json");
        }

        return this.messagesFile;
    }

    public final File getShaFile() {
        if (this.shaFile == null || !this.shaFile.exists()) {
            this.shaFile = this.state.resolveFile("NUInAppMessages", "sha_json.json");
        }

        return this.shaFile;
    }


}
