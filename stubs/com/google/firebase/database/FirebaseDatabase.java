// Stand-in for FirebaseDatabase: one Realtime Database held in memory. getReferenceFromUrl ignores
// the host and keeps the path. All data work runs on one daemon thread, in the order it was asked
// for; listener calls run on the main thread, as the Android SDK delivers them, but those the game
// server stand-in asks for run on that daemon thread.
// Plain entry points for other stand-ins and tests: read/write/push/flush/reset and failCode.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** When not 0, writes complete with a DatabaseError of this code and value listeners are cancelled with it. */
    public volatile int failCode;

    private volatile Thread thread;
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final ExecutorService worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, queue, r -> {
        Thread t = new Thread(r, "FirebaseDatabaseWorker");
        t.setDaemon(true);
        thread = t;
        return t;
    });
    private final List<Reg> regs = new CopyOnWriteArrayList<>();
    private Object root;
    private long lastKey;

    private static final class Reg {
        final Query q;
        final Object listener;
        final boolean once;
        final Handler handler = target();
        volatile boolean removed;
        boolean ready;
        Object last;

        Reg(Query q, Object listener, boolean once) {
            this.q = q;
            this.listener = listener;
            this.once = once;
        }
    }

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(this, path(url));
    }

    /** The value at a path or URL as plain Java (Map, List, String, Long, Double, Boolean), or null. */
    public Object read(String pathOrUrl) {
        return call(() -> Mapper.plain(get(root, path(pathOrUrl))));
    }

    /** Writes a value, map or bean (null removes), fires the listeners, and returns once done. */
    public void write(String pathOrUrl, Object value) {
        Object tree = Mapper.toTree(value);
        call(() -> {
            apply(path(pathOrUrl), tree);
            return null;
        });
    }

    /** Writes value under a fresh push key below the path and returns the key. */
    public String push(String pathOrUrl, Object value) {
        String key = pushKey();
        write(join(path(pathOrUrl), key), value);
        return key;
    }

    /** Waits until all work asked for so far has run; the main thread's listener calls are then queued there. */
    public void flush() {
        while (Thread.currentThread() != thread && !call(queue::isEmpty)) {
            Thread.yield();
        }
    }

    /** Drops all data and all listeners, and clears failCode. */
    public void reset() {
        call(() -> {
            for (Reg r : regs) {
                r.removed = true;
            }
            regs.clear();
            root = null;
            failCode = 0;
            return null;
        });
    }

    synchronized String pushKey() {
        lastKey = Math.max(System.currentTimeMillis() * 1000, lastKey + 1);
        return String.format("-%019d", lastKey);
    }

    void set(String path, Object tree, DatabaseReference.CompletionListener listener) {
        Handler handler = target();
        worker.execute(() -> {
            if (failCode != 0) {
                if (listener != null) {
                    run(handler, () -> listener.onComplete(new DatabaseError(failCode)));
                }
                return;
            }
            apply(path, tree);
            if (listener != null) {
                run(handler, () -> listener.onComplete(null));
            }
        });
    }

    void add(Query q, Object listener, boolean once) {
        Reg r = new Reg(q, listener, once);
        regs.add(r);
        worker.execute(() -> {
            if (r.removed) {
                return;
            }
            if (failCode != 0) {
                regs.remove(r);
                if (listener instanceof ValueEventListener) {
                    run(r.handler, () -> ((ValueEventListener) listener).onCancelled(new DatabaseError(failCode)));
                }
                return;
            }
            if (once) {
                regs.remove(r);
            }
            r.ready = true;
            deliver(r, null, r.last = view(r), true);
        });
    }

    /** Removes the listener from this path: from every query on it when q is the plain reference. */
    void remove(Query q, Object listener) {
        Set<String> views = new HashSet<>();
        for (Reg r : regs) {
            if (r.listener == listener && r.q.path.equals(q.path) && (q.isDefault() || r.q.params().equals(q.params()))
                    && views.add(r.q.params())) {
                r.removed = true;
                regs.remove(r);
            }
        }
    }

    private void apply(String path, Object tree) {
        root = put(root, segs(path), 0, resolve(tree, System.currentTimeMillis()));
        for (Reg r : regs) {
            if (r.ready && !r.removed) {
                Object now = view(r);
                deliver(r, r.last, now, false);
                r.last = now;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Reg r, Object before, Object now, boolean initial) {
        String[] s = segs(r.q.path);
        if (r.listener instanceof ValueEventListener) {
            if (initial || !Objects.equals(before, now)) {
                DataSnapshot snap = new DataSnapshot(s.length == 0 ? null : s[s.length - 1], now);
                post(r, () -> ((ValueEventListener) r.listener).onDataChange(snap));
            }
            return;
        }
        ChildEventListener l = (ChildEventListener) r.listener;
        Map<String, Object> old = before == null ? Collections.emptyMap() : (Map<String, Object>) before;
        Map<String, Object> cur = (Map<String, Object>) now;
        for (Map.Entry<String, Object> en : old.entrySet()) {
            if (!cur.containsKey(en.getKey())) {
                DataSnapshot snap = new DataSnapshot(en.getKey(), en.getValue());
                post(r, () -> l.onChildRemoved(snap));
            }
        }
        for (Map.Entry<String, Object> en : cur.entrySet()) {
            DataSnapshot snap = new DataSnapshot(en.getKey(), en.getValue());
            if (!old.containsKey(en.getKey())) {
                post(r, () -> l.onChildAdded(snap));
            } else if (!Objects.equals(old.get(en.getKey()), en.getValue())) {
                post(r, () -> l.onChildChanged(snap));
            }
        }
    }

    private void post(Reg r, Runnable event) {
        run(r.handler, () -> {
            if (!r.removed) {
                event.run();
            }
        });
    }

    /**
     * The main thread's handler, or null for this daemon thread: the game server stand-in holds
     * its lock while it handles a request and waits for its calls, as a server-side SDK would.
     */
    private static Handler target() {
        return Looper.getMainLooper() == null || Thread.holdsLock(GameServer.INSTANCE) ? null : new Handler(Looper.getMainLooper());
    }

    private void run(Handler handler, Runnable call) {
        if (handler != null) {
            handler.post(call);
        } else {
            worker.execute(call);
        }
    }

    @SuppressWarnings("unchecked")
    private Object view(Reg r) {
        Object node = get(root, r.q.path);
        boolean child = r.listener instanceof ChildEventListener;
        if (!child && r.q.isDefault()) {
            return node;
        }
        List<Map.Entry<String, Object>> list = node instanceof Map
                ? new ArrayList<>(((Map<String, Object>) node).entrySet()) : new ArrayList<>();
        String by = r.q.orderBy;
        list.sort((x, y) -> {
            int d = by == null ? 0 : compareValues(get(x.getValue(), by), get(y.getValue(), by));
            return d != 0 ? d : compareKeys(x.getKey(), y.getKey());
        });
        if (r.q.limit > 0 && list.size() > r.q.limit) {
            list = list.subList(list.size() - r.q.limit, list.size());
        }
        Map<String, Object> v = new LinkedHashMap<>();
        for (Map.Entry<String, Object> en : list) {
            v.put(en.getKey(), en.getValue());
        }
        return child || !v.isEmpty() ? v : null;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static int compareValues(Object x, Object y) {
        int d = rank(x) - rank(y);
        if (d != 0 || x == null) {
            return d;
        }
        if (x instanceof Boolean) {
            return ((Boolean) x).compareTo((Boolean) y);
        }
        if (x instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return x instanceof String ? ((String) x).compareTo((String) y) : 0;
    }

    private static int compareKeys(String x, String y) {
        int i = Mapper.index(x);
        int j = Mapper.index(y);
        return i >= 0 && j >= 0 ? Integer.compare(i, j) : i >= 0 ? -1 : j >= 0 ? 1 : x.compareTo(y);
    }

    /** Replaces ServerValue.TIMESTAMP placeholders with the time of the write. */
    private static Object resolve(Object t, long now) {
        if (!(t instanceof Map)) {
            return t;
        }
        Map<?, ?> m = (Map<?, ?>) t;
        if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) {
            return now;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> en : m.entrySet()) {
            out.put((String) en.getKey(), resolve(en.getValue(), now));
        }
        return out;
    }

    /** Copy-on-write put, so trees handed out earlier never change; empty maps disappear. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] s, int i, Object value) {
        if (i == s.length) {
            return value;
        }
        Map<String, Object> m = node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : new LinkedHashMap<>();
        Object child = put(m.get(s[i]), s, i + 1, value);
        if (child == null) {
            m.remove(s[i]);
        } else {
            m.put(s[i], child);
        }
        return m.isEmpty() ? null : m;
    }

    private static Object get(Object node, String path) {
        for (String seg : segs(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(seg) : null;
        }
        return node;
    }

    static String path(String url) {
        int s = url.indexOf("://");
        int p = s < 0 ? 0 : url.indexOf('/', s + 3);
        return join("", p < 0 ? "" : url.substring(p));
    }

    static String join(String base, String child) {
        StringBuilder sb = new StringBuilder(base);
        for (String seg : child.split("/")) {
            if (!seg.isEmpty()) {
                sb.append(sb.length() > 0 ? "/" : "").append(seg);
            }
        }
        return sb.toString();
    }

    private static String[] segs(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    private <T> T call(Callable<T> task) {
        try {
            if (Thread.currentThread() == thread) {
                return task.call();
            }
            return worker.submit(task).get();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(ex);
        } catch (ExecutionException ex) {
            throw new IllegalStateException(ex.getCause());
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
