// Stand-in for the game server behind wss://game-server.example:8443, reached in this JVM through
// the Java-WebSocket client stand-in (WebSocketImpl). It answers the JSON requests GameServerClient
// sends and keeps users/, clans/, clan_chats/, lives/ and records/ in the Firebase database
// stand-in. A second player joins through another WebSocketClient, over the same protocol. A
// player whose connection closes, or who sends LOGOUT or LOGIN, during a game loses it by
// disconnection, and the opponent is sent %DISCONNECTED and #WIN.
package gameserver;

import com.brireza.shogi.brilenix.common.DateFormats;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Piece;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;
import com.brireza.shogi.brilenix.common.model.entity.User;
import com.brireza.shogi.brilenix.common.util.CsaNotation;
import com.brireza.shogi.brilenix.model.entity.ChatItemExtension;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.java_websocket.WebSocketImpl;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class GameServer {
    public static final GameServer INSTANCE = new GameServer();
    private static final String DB = "https://game-db.example/";
    /** Seconds sent as Connection_Timeout in the game summary. */
    private static final int CONNECTION_TIMEOUT = 30;

    /** Lowest request version check_version accepts; a higher value makes it answer version_error. */
    public volatile int minVersion = 2;
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    /** Time control (LOGIN mode) to the player waiting for an opponent. */
    private final Map<Integer, Player> waiting = new HashMap<>();
    /** Never reset, so game ids stay unique for the client's message numbering. */
    private int gameCount;

    private static final class Player {
        final String uid;
        WebSocketImpl conn;
        Match match;

        Player(String uid) {
            this.uid = uid;
        }
    }

    private static final class Match {
        final String id;
        final int mode;
        final Player black, white;
        /** Play texts sent to each player in this game; message_number n is entry n - 1. */
        final Map<Player, List<String>> sent = new HashMap<>();
        final StringBuilder moves = new StringBuilder();
        boolean blackAgreed, whiteAgreed, started, over;
        Game game;
        GameRecord record;

        Match(String id, int mode, Player black, Player white) {
            this.id = id;
            this.mode = mode;
            this.black = black;
            this.white = white;
        }

        Player other(Player p) {
            return p == black ? white : black;
        }
    }

    private GameServer() {}

    /** Forgets sessions, the queue and games (not the data in the database stand-in). */
    public synchronized void reset() {
        uidByToken.clear();
        players.clear();
        waiting.clear();
        minVersion = 2;
    }

    /** A connection closed: its players leave the queue and their running games. */
    public synchronized void onClose(WebSocketImpl conn) {
        for (Player p : players.values()) {
            if (p.conn == conn) {
                try {
                    leave(p);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /** One request from a client. */
    public synchronized void onMessage(WebSocketImpl conn, String text) {
        try {
            JSONObject req = new JSONObject(text);
            String id = req.getString("id");
            String method = req.getString("method");
            Player p = players.get(uidByToken.get(req.optString("auth_token")));
            if (p != null) {
                p.conn = conn;
            }
            switch (method) {
                case "check_version":
                    reply(conn, id, method, req.optInt("version") >= minVersion ? "ok" : "version_error", new JSONObject());
                    break;
                case "login":
                    login(conn, id, req.getJSONObject("content"));
                    break;
                case "update_name":
                case "create_clan":
                case "join_clan":
                case "leave_clan":
                    JSONObject content = req.getJSONObject("content");
                    String result = p != null && p.uid.equals(content.optString("uid")) && account(method, p.uid, content) ? "ok" : "failed";
                    reply(conn, id, method, result, new JSONObject().put("result", result));
                    break;
                case "play":
                case "heartbeat":
                    if (p == null) {
                        reply(conn, id, "play", "authentication_error", new JSONObject());
                    } else if (method.equals("play")) {
                        play(p, req.getString("content").trim());
                    } else if (p.match != null) {
                        List<String> sent = p.match.sent.get(p);
                        for (int n = req.getJSONObject("content").optInt("message_number"); n < sent.size(); n++) {
                            push(p, p.match.id, n + 1, sent.get(n));
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException | RuntimeException ex) {
            // a malformed request is dropped; the connection stays open
            ex.printStackTrace();
        }
    }

    private void login(WebSocketImpl conn, String id, JSONObject content) throws JSONException {
        String uid = content.optString("uid");
        String token = read("user_privates/" + uid + "/token", String.class);
        boolean ok = !uid.isEmpty() && token != null && token.equals(content.optString("token"))
                && (read("users/" + uid, User.class) != null || write(ref("users/" + uid), new User(uid)));
        JSONObject answer = new JSONObject().put("result", ok ? "ok" : "failed");
        if (ok) {
            String authToken = UUID.randomUUID().toString();
            uidByToken.put(authToken, uid);
            players.computeIfAbsent(uid, Player::new).conn = conn;
            answer.put("auth_token", authToken);
        }
        reply(conn, id, "login", ok ? "ok" : "failed", answer);
    }

    /** update_name, create_clan, join_clan and leave_clan on users/ and clans/. */
    private boolean account(String method, String uid, JSONObject content) throws JSONException {
        User user = read("users/" + uid, User.class);
        if (user == null) {
            return false;
        }
        if (method.equals("update_name")) {
            user.setName(content.optString("new_name"));
            return write(ref("users/" + uid), user);
        }
        String clanId = method.equals("create_clan") ? UUID.randomUUID().toString() : content.optString("clan_id");
        Clan clan = method.equals("create_clan")
                ? new Clan(clanId, content.optString("name"), content.optString("introduction"), uid)
                : read("clans/" + clanId, Clan.class);
        boolean leave = method.equals("leave_clan");
        if (clan == null || (leave ? !clan.getMembers().contains(uid) || !clanId.equals(user.getClanId()) : user.getClanId() != null)) {
            return false;
        }
        if (method.equals("join_clan")) {
            clan.addMember(uid);
        } else if (leave) {
            clan.removeMember(uid);
        }
        user.setClanId(leave ? null : clanId);
        user.setClanName(leave ? null : clan.getName());
        return write(ref("clans/" + clanId), clan.getMembers().isEmpty() ? null : clan) && write(ref("users/" + uid), user)
                && adminChat(clanId, clan.getName(), new JSONObject().put("type", "type_" + method).put("uid", uid).put("name", user.getName()));
    }

    /** A line AdminChatParser reads: uid "admin", the JSON as text. */
    private boolean adminChat(String clanId, String clanName, JSONObject text) {
        ChatItem item = new ChatItem("admin", "admin", text.toString());
        item.setClanId(clanId);
        item.setClanName(clanName);
        return write(ref("clan_chats/" + clanId).push(), new ChatItemExtension(item));
    }

    private void play(Player p, String line) throws JSONException {
        Match m = p.match;
        if (line.startsWith("LOGIN")) {
            leave(p);
            int mode;
            try {
                mode = Integer.parseInt(line.split(" ")[1]);
            } catch (RuntimeException ex) {
                push(p, null, 0, "LOGIN:incorrect");
                return;
            }
            push(p, null, 0, "LOGIN:" + p.uid + " OK");
            Player other = waiting.remove(mode);
            if (other == null) {
                waiting.put(mode, p);
            } else {
                begin(new Match(String.format("%tY%<tm%<td%<tH%<tM%<tS_%d", new Date(), ++gameCount), mode, other, p));
            }
        } else if (line.startsWith("LOGOUT")) {
            leave(p);
            push(p, null, 0, "LOGOUT:completed");
        } else if (m == null || m.over) {
            // no game to act on
        } else if (line.startsWith("AGREE")) {
            if (line.substring(5).trim().equals(m.id)) {
                m.blackAgreed |= p == m.black;
                m.whiteAgreed |= p == m.white;
                if (m.blackAgreed && m.whiteAgreed && !m.started) {
                    start(m);
                }
            }
        } else if (!m.started) {
            // moves before START are ignored
        } else if (line.startsWith("%TORYO") || line.startsWith("%TIME_UP")) {
            boolean resign = line.startsWith("%TORYO");
            m.moves.append(resign ? "%TORYO\n" : "%TIME_UP\n");
            end(m, p == m.black ? 2 : 1, resign ? GameRecord.RESULT_DETAIL_RESIGN : GameRecord.RESULT_DETAIL_TIMEOUT);
            send(m, m.other(p), resign ? "%TORYO\n#RESIGN\n#WIN\n" : "%TIME_UP\n#TIME_UP\n#WIN\n");
        } else {
            move(m, p, line);
        }
    }

    /**
     * Leaves the queue; a matched game that has not started is rejected for the opponent, and a
     * running one is lost by disconnection.
     */
    private void leave(Player p) throws JSONException {
        waiting.values().remove(p);
        Match m = p.match;
        if (m != null && !m.started && !m.over) {
            m.over = true;
            send(m, m.other(p), "REJECT:" + m.id + " by " + p.uid + "\n");
        } else if (m != null && !m.over) {
            m.moves.append(p == m.black ? "%+" : "%-").append("ILLEGAL_ACTION\n'DISCONNECTED\n");
            end(m, p == m.black ? 2 : 1, GameRecord.RESULT_DETAIL_DISCONNECTED);
            send(m, m.other(p), "%DISCONNECTED\n#WIN\n");
        }
    }

    private void begin(Match m) throws JSONException {
        for (Player p : new Player[] {m.black, m.white}) {
            p.match = m;
            m.sent.put(p, new ArrayList<>());
            send(m, p, "BEGIN Game_Summary\nProtocol_Version:1.1\nFormat:Shogi 1.0\nGame_ID:" + m.id
                    + "\nName+:" + m.black.uid + "\nName-:" + m.white.uid + "\nYour_Turn:" + (p == m.black ? "+" : "-")
                    + "\nTo_Move:+\nTime_Control:" + m.mode + "\nConnection_Timeout:" + CONNECTION_TIMEOUT + "\nEND Game_Summary\n");
        }
    }

    private void start(Match m) throws JSONException {
        m.started = true;
        m.game = new Game(m.mode);
        User black = read("users/" + m.black.uid, User.class);
        User white = read("users/" + m.white.uid, User.class);
        black = black != null ? black : new User(m.black.uid);
        white = white != null ? white : new User(m.white.uid);
        GameRecord r = m.record = new GameRecord();
        r.setGameId(m.id);
        r.setBlackId(black.getUid());
        r.setBlackName(black.getName());
        r.setBlackGameClass(black.getGameClass());
        r.setWhiteId(white.getUid());
        r.setWhiteName(white.getName());
        r.setWhiteGameClass(white.getGameClass());
        r.setTimeControl(m.mode);
        r.setStartDate(date());
        r.setCsaGameRecord(csa(m));
        write(ref("lives/" + m.id), r);
        for (User u : new User[] {black, white}) {
            User o = u == black ? white : black;
            if (u.getClanId() != null) {
                adminChat(u.getClanId(), u.getClanName(), new JSONObject().put("type", "type_game_start").put("game_id", m.id)
                        .put("member_uid", u.getUid()).put("member_name", u.getName()).put("member_game_class", u.getGameClass())
                        .put("opponent_uid", o.getUid()).put("opponent_name", o.getName()).put("opponent_game_class", o.getGameClass()));
            }
        }
        send(m, m.black, "START:" + m.id + "\n");
        send(m, m.white, "START:" + m.id + "\n");
    }

    /** A CSA move or drop of the player to move, checked by the engine, recorded and relayed. */
    private void move(Match m, Player p, String line) throws JSONException {
        boolean black = p == m.black;
        GameEvent ev = CsaNotation.parseMoveRecord(line);
        if (ev == null || ev.black != black || m.game.blackToMove != black) {
            return;
        }
        if (ev instanceof MoveRecord) {
            MoveRecord mv = (MoveRecord) ev;
            Piece piece = m.game.getPiece(mv.fromFile, mv.fromRank);
            if (piece == null || m.game.makeMove(black, mv.fromFile, mv.fromRank, mv.toFile, mv.toRank,
                    piece.kind != mv.pieceKind, mv.seconds) < 0) {
                return;
            }
        } else if (!(ev instanceof DropRecord)
                || m.game.dropPiece(((DropRecord) ev).pieceKind, ((DropRecord) ev).toFile, ((DropRecord) ev).toRank, ev.seconds) < 0) {
            return;
        }
        m.moves.append(line).append('\n');
        m.record.setNumMoves(m.record.getNumMoves() + 1);
        int state = m.game.state;
        if ((state & 1) == 0) {
            // repetition ended the game in the engine; both clients see it on their own boards
            end(m, (state & 0x80) != 0 ? 1 : (state & 0x100) != 0 ? 2 : 3,
                    (state & 0x10) != 0 ? GameRecord.RESULT_DETAIL_PERPETUAL_CHECK : GameRecord.RESULT_DETAIL_REPETITION);
        } else {
            m.record.setCsaGameRecord(csa(m));
            write(ref("lives/" + m.id), m.record);
        }
        send(m, m.other(p), line + "\n");
    }

    /** Ends a game: records/{id} and the final lives/{id} written, lives/{id} removed, both users' records and counts added. */
    private void end(Match m, int result, int detail) {
        m.over = true;
        m.record.setEndDate(date());
        m.record.setResult(result);
        m.record.setResultDetail(detail);
        m.record.setCsaGameRecord(csa(m));
        write(ref("records/" + m.id), m.record);
        write(ref("lives/" + m.id), m.record);
        write(ref("lives/" + m.id), null);
        count(m.black, m.white, m.id, result == 3 ? 0 : result == 1 ? 1 : -1, detail);
        count(m.white, m.black, m.id, result == 3 ? 0 : result == 2 ? 1 : -1, detail);
    }

    /** won: 1 win, -1 loss, 0 draw. */
    private void count(Player p, Player opponent, String gameId, int won, int detail) {
        User u = read("users/" + p.uid, User.class);
        if (u == null) {
            return;
        }
        u.addGameRecord(gameId);
        u.setPrevOpponentUid(opponent.uid);
        u.setNumGames(u.getNumGames() + 1);
        u.setNumWinStreaks(won > 0 ? u.getNumWinStreaks() + 1 : 0);
        if (won > 0) {
            u.setNumWins(u.getNumWins() + 1);
        } else if (won < 0) {
            u.setNumLoses(u.getNumLoses() + 1);
            u.setNumLosesByTimeout(u.getNumLosesByTimeout() + (detail == GameRecord.RESULT_DETAIL_TIMEOUT ? 1 : 0));
            u.setNumLosesByPerpetualCheck(u.getNumLosesByPerpetualCheck() + (detail == GameRecord.RESULT_DETAIL_PERPETUAL_CHECK ? 1 : 0));
            u.setNumLosesByDisconnection(u.getNumLosesByDisconnection() + (detail == GameRecord.RESULT_DETAIL_DISCONNECTED ? 1 : 0));
        } else {
            u.setNumDraws(u.getNumDraws() + 1);
            u.setNumDrawsByRepetition(u.getNumDrawsByRepetition() + (detail == GameRecord.RESULT_DETAIL_REPETITION ? 1 : 0));
        }
        u.setWinPercentage((double) u.getNumWins() / u.getNumGames());
        write(ref("users/" + p.uid), u);
    }

    private static String csa(Match m) {
        GameRecord r = m.record;
        int seconds = new Game(m.mode).getTimeLeft(true);
        return "V2.2\nN+" + r.getBlackName() + "\nN-" + r.getWhiteName() + "\n$START_TIME:" + r.getStartDate()
                + (r.getEndDate() != null ? "\n$END_TIME:" + r.getEndDate() : "")
                + String.format("\n$TIME_LIMIT:%02d:%02d+00\nPI\n+\n", seconds / 3600, seconds / 60 % 60) + m.moves;
    }

    private static String date() {
        return ((DateFormat) DateFormats.CSA_DATE_FORMAT.clone()).format(new Date());
    }

    /** A play text numbered in the game's sequence for that player. */
    private void send(Match m, Player p, String text) throws JSONException {
        List<String> sent = m.sent.get(p);
        sent.add(text);
        push(p, m.id, sent.size(), text);
    }

    private static void push(Player p, String gameId, int number, String text) throws JSONException {
        JSONObject content = new JSONObject().put("content", text);
        if (gameId != null) {
            content.put("game_id", gameId).put("message_number", number);
        }
        reply(p.conn, UUID.randomUUID().toString(), "play", "ok", content);
    }

    private static void reply(WebSocketImpl conn, String id, String method, String result, JSONObject content) throws JSONException {
        if (conn != null) {
            conn.deliver(new JSONObject().put("version", 2).put("id", id).put("method", method).put("result", result)
                    .put("content", content).toString());
        }
    }

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReferenceFromUrl(DB + path);
    }

    /** Waits for a single-value read; null when absent, unreadable or failed. */
    private static <T> T read(String path, Class<T> type) {
        List<T> box = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    box.add(snapshot.exists() ? snapshot.getValue(type) : null);
                } finally {
                    done.countDown();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                done.countDown();
            }
        });
        return await(done) && !box.isEmpty() ? box.get(0) : null;
    }

    /** Waits for a setValue (null removes); true when it succeeded. */
    private static boolean write(DatabaseReference ref, Object value) {
        boolean[] ok = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        ref.setValue(value, error -> {
            ok[0] = error == null;
            done.countDown();
        });
        return await(done) && ok[0];
    }

    private static boolean await(CountDownLatch done) {
        try {
            return done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
