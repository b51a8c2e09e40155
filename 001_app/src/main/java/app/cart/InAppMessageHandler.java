/*
 * Turns completed tasks into in-app message work. After tracked events it dispatches an
 * IAM_CHECK_EVENT with the serialized event context. On session start or a cache check it
 * re-queues the newest cached message and re-dispatches NEW_INSTANT_IAM for each pending SHA. For
 * a NEW_INSTANT_IAM result it parses the message, sends a "_delivered" tracking event, stores the
 * message as newest in InAppMessageCache, queues its id on InAppModule and removes its storage
 * identifier from the pending SHA list. It depends on TrackerManager having already created
 * InAppMessageCache and InAppModule, which come before this handler in the module list built at
 * application init.
 */
package app.cart;

import com.google.gson.Gson;
import com.jalrinia.android.tracker.core.rest.model.NUInAppMessageResponse;
import com.jalrinia.android.tracker.iam.model.InAppMessage;
import com.jalrinia.android.util.GsonUtils;
import com.jalrinia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.task.core.Task;
import app.task.core.TaskExecutor;
import app.task.core.TaskListener;
import app.storage.TaskType;
import app.storage.TrackerModule;
import app.remote.task.CollectEventsTask;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.tracker.inapp.EventTracker;
import app.tracker.inapp.error.InAppException;

/**
 * Listens to tasks like new in-app messages and session init.
 */
public class InAppMessageHandler implements TaskListener, TrackerModule {

    public static Logger logger = LoggerFactory.getLogger(InAppMessageHandler.class);

    /**
     * Created in `attach`. Its `events` list is replaced by each new message's tracking parameters
     * before "_delivered" is sent.
     */
    public EventTracker trackingStore;


    @Override
    public void attach(CartSnapshot cart) {

        // Registering here means the handler only sees tasks that finish after TrackerManager
        // creates it during APPLICATION_INITIALIZATION success.
        TaskExecutor.getInstance().addListener(this);
        this.trackingStore = new EventTracker();
    }

    @Override
    public void onSuccess(Task task) {

        switch (task.getTaskType()) {
            case TRACK_EVENT: {
                CollectEventsTask contextTask = (CollectEventsTask) task;
                // The server is asked whether the tracked events bring an in-app message.
                Dispatcher.dispatch(TaskType.IAM_CHECK_EVENT, GsonUtils.serializeJSONObject(contextTask.contextData));
                break;
            }
            // On session init or CHECK_IAM_CACHES, the newest cached message (the last in the list)
            // is queued, and each pending SHA is dispatched as NEW_INSTANT_IAM.
            case SESSION_INITIALIZATION:
            case CHECK_IAM_CACHES: {
                try {
                    Class<InAppMessageCache> moduleClass = InAppMessageCache.class;
                    List<InAppMessage> inAppMessages = TrackerManager.getInstance().getModule(moduleClass).readMessages();
                    if (inAppMessages != null && !inAppMessages.isEmpty()) {
                        // Only the last cached message is queued here; earlier entries stay on
                        // disk until they are re-added or dropped through display-limit updates.
                        this.enqueueMessageId(inAppMessages.get(inAppMessages.size()-1));
                    }

                    List<String> shaList = TrackerManager.getInstance().getModule(moduleClass).readShas();
                    if (shaList != null && !shaList.isEmpty()) {
                        for (String sha : shaList) {
                            // Each pending SHA is dispatched again, so its NEW_INSTANT_IAM result
                            // comes back through the case below.
                            Dispatcher.dispatch(TaskType.NEW_INSTANT_IAM, sha);
                        }
                    }
                } catch (InAppException e) {
                    logger.error(e.getMessage());
                }
                break;
            }
            case NEW_INSTANT_IAM: {
                // The cast assumes that NEW_INSTANT_IAM tasks carry an NUInAppMessageResponse as
                // their result.
                NUInAppMessageResponse iamResponse = (NUInAppMessageResponse) task.getResult();
                InAppMessage message = null;
                try {
                    if (StringUtil.isEmpty(iamResponse.getMessage())) {
                        // This `break` inside the `try` leaves the whole switch, so an empty
                        // message body skips all persistence and queuing.
                        break;
                    }

                    message = (new Gson()).fromJson(iamResponse.getMessage(), InAppMessage.class);
                    if (message == null) {
                        break;
                    }

                    // The parameters are comma-separated, for example "a,b" becomes ["a","b"].
                    // When they are empty, `events` keeps whatever the previous message set.
                    String trackingParams = message.getInteractions().getNuTrackingParams();
                    if (!StringUtil.isEmpty(trackingParams)) {
                        this.trackingStore.events = Arrays.asList(trackingParams.split(","));
                    }
                    this.trackingStore.sendEvent("_delivered");

                    Class<InAppMessageCache> moduleClass = InAppMessageCache.class;
                    InAppMessageCache cache = TrackerManager.getInstance().getModule(moduleClass);
                    // The list lock is held across read, remove, add and write so that
                    // `updateMessage` cannot rewrite the file in between. The nested locking
                    // inside the cache methods is reentrant.
                    synchronized (cache.listLock) {
                        try {
                            List<InAppMessage> messages = cache.readMessages();
                            if (messages == null) {
                                messages = new ArrayList();
                            }

                            // Removing an equal entry first and then adding places the message
                            // last, which makes it the newest one picked at the next session
                            // start.
                            if (messages.contains(message)) {
                                messages.remove(message);
                            }

                            messages.add(message);
                            cache.writeMessages(messages);
                        } catch (InAppException e) {
                            InAppMessageCache.logger.warn("Could not persist inAppMessage:", e);
                        }
                    }
                    // The id is queued only after the message has been persisted, so a later
                    // lookup by id can find it in the file.
                    this.enqueueMessageId(message);

                    cache = TrackerManager.getInstance().getModule(InAppMessageCache.class);
                    String sha = message.getStorageIdentifier();

                    synchronized (cache.shaLock) {
                        try {
                            List<String> shaList = cache.readShas();
                            if (shaList != null && !shaList.isEmpty()) {
                                // The pending list is keyed by the message's storage identifier.
                                // The list is written back even when nothing was removed.
                                shaList.remove(sha);
                            }
                            cache.writeShas(shaList);
                        } catch (InAppException e) {
                            InAppMessageCache.logger.warn("Could not add new sha to app cache:", e);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this case, such as a missing module or null interactions, is
                    // reduced to a logged message.
                    logger.error(e.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Task task) {

    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void disable() {

    }


    /**
     * Adds the id to InAppModule's queue only when it is not already present, then posts
     * `showNext` on that module's handler in either case. A missing module or any other exception
     * is logged and swallowed.
     */
    public final void enqueueMessageId(InAppMessage message){
        try {
            Class<InAppModule> moduleClass = InAppModule.class;
            InAppModule inAppModule = TrackerManager.getInstance().getModule(moduleClass);
            int id = message.getId();
            if (!inAppModule.messageIds.contains(id)) {
                inAppModule.messageIds.offer(id);
            }
            inAppModule.handler.post(inAppModule::showNext);
        }catch (Exception e){
            logger.error(e.getMessage());
        }
    }
}
