/*
 * A JUnit rule that starts a game server in the same process before each test, points
 * ApiClient.baseUrl at it and stops it afterwards. Tests use register to create accounts directly
 * on the server, login to sign in through the real LoginActivity, and await to run the main looper
 * until the replies ApiClient posts there have been handled.
 */
package com.melletec.marathi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.melletec.marathi.api.ApiClient;
import com.melletec.marathi.api.ApiService;

import gameserver.GameServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in game server in-process for one test and points the app at it.
 */
public class GameServerRule extends ExternalResource {

    /**
     * Public so tests can change its app version or hold its lock to keep replies back.
     */
    public GameServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 is passed in, and the port actually used is read back from getPort.
        server = GameServer.start(0, new File("stubs/server/crosswords"));
        ApiClient.baseUrl = "http://localhost:" + server.getPort() + "/";
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: the server's replies come back on
     * OkHttp's threads and are posted to the main thread.
     */
    public static void await(BooleanSupplier condition) {
        // Gives up with an AssertionError after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs posted callbacks, so a condition that is already met returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers a new user straight on the server. */
    public void register(String userName, String password, String playerName) throws Exception {
        // execute runs the call synchronously on the test thread, so no looper is needed; the last
        // argument is sent empty.
        int result = ApiClient.getRetrofit().create(ApiService.class)
                .register(userName, password, playerName, "").execute().body().get("result").getAsInt();
        // The result must be 1, so any refusal fails the test.
        assertEquals(1, result);
    }

    /** Signs the user in through LoginActivity, as the Dashboard opens it for a size. */
    public LoginActivity login(String userName, String password, String selectedSize) {
        android.content.Intent intent = new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class);
        // A null size is allowed, and callers pass it when the next screen doesn't matter.
        intent.putExtra("selectedSize", selectedSize);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.etuser)).setText(userName);
        ((EditText) login.findViewById(R.id.etcpwd)).setText(password);
        login.login(login.findViewById(R.id.overlay));
        // Returns only after LoginActivity finishes, so the user has been stored by then.
        await(login::isFinishing);
        return login;
    }
}
