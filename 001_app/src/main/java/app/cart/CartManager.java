/*
 * Keeps a shopping cart's state and funnels every cart call through one background worker thread.
 * attach loads the state from the "cart" preference as JSON, or starts an empty one, then builds
 * the queue and starts the worker. The public cart methods only enqueue a CartTask, and the worker
 * takes the tasks one at a time and applies them in handleTask. Most changes are saved with
 * saveCart and then sent as a "cart" user variable by syncUserVariables, with the synced flag
 * recording whether the last state reached the server. attach must run before any cart method,
 * because the queue and the state are created there.
 */
package app.cart;

import app.storage.TaskType;
import app.storage.TrackerModule;
import app.sdk.core.tracker.cart.state.model.CartSnapshot;
import app.tracker.impl.core.module.model.cart.CartState;
import app.task.core.AnalyticsHelper;
import app.task.core.TaskBase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrinia.android.tracker.NUCartManager;
import com.jalrinia.android.tracker.model.NUCartItem;
import com.jalrinia.android.tracker.model.NUPurchaseDetails;
import com.jalrinia.android.tracker.model.NUUserVariables;
import com.jalrinia.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CartManager implements TrackerModule, NUCartManager {
    public static Logger LOG = LoggerFactory.getLogger(CartManager.class);
    public List<String> itemIds;

    /**
     * After attach, handleTask changes this on the worker thread, and clear replaces the whole
     * object instead of emptying it, so no reference to it should be held across tasks.
     */
    public CartState state;
    public Gson exposeGson;
    public Gson gson;
    public BlockingQueue<CartTask> queue;
    public Thread worker;

    @Override
    public void attach(CartSnapshot snapshot) {
        try {
            gson = new Gson();
            exposeGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Reads back what saveCart stores under the same "cart" key, and an empty value starts
            // a fresh CartState.
            String stateStr = AnalyticsHelper.getPreference(TrackerManager.getInstance().application, "cart", null);
            if (!StringUtil.isEmpty(stateStr)) {
                state = gson.fromJson(stateStr, CartState.class);
            } else {
                state = new CartState();
            }

            // Unbounded; offer always queues the task, so no cart call is dropped while the worker is busy.
            queue = new LinkedBlockingQueue<>();

            worker = new Thread(new CartWorker());
            worker.join();
            // Started only once queue and state exist, because run reads manager.queue at once.
            worker.start();
        } catch (InterruptedException e) {
            LOG.error("Cart worker interrupted.");
        }
    }

    @Override
    public void disable() {
    }

    // Worker for cart manager
    public class CartWorker implements Runnable {
        public final CartManager manager;

        public CartWorker() {
            // Holds the enclosing CartManager so it can be passed to the static handleTask.
            manager = CartManager.this;
        }

        @Override
        public void run() {
            // Loops for the life of the thread: take blocks until a task arrives, and any
            // exception, including an interrupt, is logged, so one bad task does not stop the
            // worker.
            while (true) {
                try {
                    CartTask task = manager.queue.take();
                    handleTask(manager, task);
                } catch (Exception e) {
                    LOG.warn("Exception on cart task", e);
                }
            }
        }
    }

    @Override
    public synchronized void setTotal(double value) {
        // Only enqueues, and the new total takes effect later on the worker, so reading state
        // right after this call may still show the old value.
        queue.offer(new CartTask(CartAction.total, value));
    }

    @Override
    public synchronized void setDetails(NUPurchaseDetails purchaseDetails) {
        queue.offer(new CartTask(CartAction.details, purchaseDetails));
    }

    @Override
    public synchronized void addOrUpdateItem(NUCartItem item) {
        queue.offer(new CartTask(CartAction.addOrUpdate, item));
    }

    @Override
    public synchronized void removeCartItem(String itemId) {
        queue.offer(new CartTask(CartAction.removeItem, itemId));
    }

    @Override
    public void clearCart() {
        // Queued like the other calls, so it runs after every task offered before it.
        queue.offer(new CartTask(CartAction.clear, null));
    }

    @Override
    public void checkout() {
        queue.offer(new CartTask(CartAction.checkout, null));
    }

    /**
     * Applies one task to manager.state on the worker thread, so tasks take effect in queue order
     * and never run at the same time.
     */
    public static void handleTask(CartManager manager, CartTask task) {
        switch (task.action) {
            case total:
                // The payload is the boxed Double from setTotal, and the cast unboxes it.
                double total = (double) task.payload;
                manager.state.total = total;
                // Marks the cart as changed so that syncUserVariables will send it.
                manager.state.synced = false;
                manager.saveCart();
                manager.syncUserVariables();
                break;
            case details:
                NUPurchaseDetails details = (NUPurchaseDetails) task.payload;
                manager.state.purchaseDetails = details;
                // Details are saved but not synced, and synced is left as it was.
                manager.saveCart();
                break;
            case addOrUpdate:
                NUCartItem item = (NUCartItem) task.payload;
                boolean update = false;

                // Guards against a null items list before any read or add.
                if (manager.state.items == null) {
                    manager.state.items = new ArrayList<>();
                }

                // A quantity of 0 or less means removal, and update is true only if removeItem
                // reports a removal. For example, quantity 0 for an id that is not in the cart
                // skips both the save and the sync.
                if (item.getQuantity() <= 0) {
                    update = manager.state.removeItem(item.getId());
                } else {
                    // Matching uses NUCartItem.equals, so an equal item already in the cart keeps
                    // its object and takes only the new quantity, and the other fields of the
                    // incoming item are dropped.
                    if (manager.state.items.contains(item)) {
                        for (NUCartItem i : manager.state.items) {
                            if (i.equals(item)) {
                                i.setQuantity(item.getQuantity());
                            }
                        }
                    } else {
                        manager.state.items.add(item);
                    }
                    // Any positive quantity counts as a change, even one equal to the current
                    // quantity.
                    update = true;
                }

                if (update) {
                    manager.state.synced = false;
                    manager.saveCart();
                    manager.syncUserVariables();
                }
                break;
            case removeItem:
                String itemId = (String) task.payload;
                if (manager.state.removeItem(itemId)) {
                    manager.state.synced = false;
                    manager.saveCart();
                    manager.syncUserVariables();
                }
                break;
            case clear:
                // The new CartState discards the items, the total and the details together.
                manager.state = new CartState();
                manager.saveCart();
                manager.syncUserVariables();
                break;
            case checkout:
                // A purchase is tracked only when there is at least one item and a nonzero total,
                // so items with a total of 0.0 do nothing. The clear is queued instead of run
                // inline, so it runs after any tasks already waiting.
                if (!manager.state.items.isEmpty() && manager.state.total != 0.0) {
                    TrackerManager.getInstance().track(manager.state, TaskType.TRACK_PURCHASE);
                    manager.queue.offer(manager.new CartTask(CartAction.clear, null));
                }
                break;
            case trackCart:
                // Resends the current state if it has not been synced yet.
                manager.syncUserVariables();
                break;
            default:
                break;
        }
    }

    public void saveCart() {
        // Stores every field through gson under the "cart" key that attach reads back.
        AnalyticsHelper.setPreference(TrackerManager.getInstance().application, "cart", gson.toJson(state));
    }

    public final void syncUserVariables() {
        // The condition reduces to skipping the send only when there are no items and the total is
        // nonzero. For example, no items with a total of 5.0 is skipped, while no items with a
        // total of 0 is sent.
        if (!(state.items.isEmpty() && (state.total != 0 || !state.items.isEmpty()))) {
            if (!state.synced) {
                NUUserVariables userVariables = new NUUserVariables();
                userVariables.addVariable("cart", exposeGson.toJson(state));
                TaskBase trackUserVariablesTask =
                        Dispatcher.createTask(TaskType.TRACK_USER_VARIABLES, userVariables, TrackerManager.getInstance().state.config, TrackerManager.getInstance().handler);
                // Runs the task inline on the calling thread, so the worker waits for it before
                // taking the next task. synced is set and saved again only on success, so a failed
                // send is retried on the next change.
                trackUserVariablesTask.result = trackUserVariablesTask.execute();
                if (trackUserVariablesTask.result.isSuccess()) {
                    state.synced = true;
                    saveCart();
                }
            }
        }
    }

    public enum CartAction {
        total,
        details,
        addOrUpdate,
        removeItem,
        clear,
        checkout,
        trackCart
    }

    /**
     * An inner class, so each instance needs an enclosing manager, which is why handleTask writes
     * manager.new. The payload type depends on the action: Double, NUPurchaseDetails, NUCartItem,
     * String, or null.
     */
    public class CartTask {
        public CartAction action;
        public Object payload;

        public CartTask(CartAction action, Object payload) {
            this.action = action;
            this.payload = payload;
        }
    }
}
