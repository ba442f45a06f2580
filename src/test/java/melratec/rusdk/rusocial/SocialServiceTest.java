/*
 * Exercises SocialService through the game activity: login and logout via the login activity's
 * result, user and friend reads, profile picture downloads, publish permission, posting a message
 * and sharing a feed. Graph reads and writes go to a temporary JSON file, named by a system
 * property and keyed by graph path. A local HTTP server serves the pictures, and every result is
 * checked through the native call it produces.
 */
package melratec.rusdk.rusocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import melratec.app.game.rushrally2.RushRally2Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import stubs.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class SocialServiceTest {
    /**
     * Keys are graph paths; Cy has no picture entry, which the friends test reads as an empty url.
     */
    private static final String GRAPH = "{\"me\": {\"id\": \"10\", \"name\": \"Ann\", \"picture\": {\"data\": {\"url\": \"http://pictures/10.png\"}}},"
            + " \"me/friends\": {\"data\": [{\"id\": \"11\", \"name\": \"Bob\"}, {\"id\": \"12\", \"name\": \"Cy\"}]}}";

    private Activity activity;
    private SocialService service;
    private File graph;

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(RushRally2Activity.class).setup().get();
        service = SocialService.getInstance();
        // The service is one shared instance, so each test logs out first in order to start
        // without a session.
        service.logout();
        graph = File.createTempFile("graph", ".json");
        Files.write(graph.toPath(), GRAPH.getBytes(StandardCharsets.UTF_8));
        // Set in every test so that each one reads its own fresh file, which a test may overwrite
        // or postMessage may write into.
        System.setProperty(GraphRequest.GRAPH_FILE_PROPERTY, graph.getPath());
        // Cleared last so that calls caused by the logout above don't count.
        NativeCalls.clear();
    }

    @After
    public void deleteGraph() {
        graph.delete();
    }

    /** Answers the login activity that the service started; returns the permissions it asked for. */
    private List<String> answerLogin(int resultCode, Intent result) {
        // Takes the activity the service started for a result; the test fails if none was started
        // or if it is not a login.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_ACTION, login.intent.getAction());
        List<String> requested = login.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS);
        // A successful answer grants exactly the permissions that were asked for by echoing them
        // back.
        if (result != null && resultCode == Activity.RESULT_OK) {
            result.putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, new ArrayList<String>(requested));
        }
        // Delivers the result to the activity's onActivityResult, which hands it to the service
        // through the listener list.
        shadowOf(activity).receiveResult(login.intent, resultCode, result);
        return requested;
    }

    private void logIn() {
        service.login();
        answerLogin(Activity.RESULT_OK, new Intent());
        NativeCalls.await("onLoginSuccess");
    }

    @Test
    public void loginThroughTheActivityResultThenLogout() {
        service.login();
        // A plain login asks for the profile and friends permissions only.
        assertEquals(List.of("public_profile", "user_friends"), answerLogin(Activity.RESULT_OK, new Intent()));
        NativeCalls.await("onLoginSuccess");
        assertTrue(service.isLoggedIn());

        service.logout();
        assertFalse(service.isLoggedIn());
    }

    @Test
    public void cancelledOrFailedLoginIsAnError() {
        service.login();
        answerLogin(Activity.RESULT_CANCELED, null);
        // A cancel with no result data is reported as Cancelled.
        assertEquals("Cancelled", NativeCalls.await("onLoginError")[0]);

        service.login();
        // An OK result that carries an error still fails and passes its message through.
        answerLogin(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "Network down"));
        assertEquals("Network down", NativeCalls.await("onLoginError")[0]);
        assertFalse(service.isLoggedIn());
    }

    @Test
    public void userAndFriendsComeFromTheGraph() {
        logIn();
        service.requestUser();
        SocialUser user = (SocialUser) NativeCalls.await("onSessionRequestUserSuccess")[0];
        assertEquals("10", user.getId());
        assertEquals("Ann", user.mName);
        assertEquals("http://pictures/10.png", user.mPictureUrl);
        // Users read from the graph are tagged with the Facebook network.
        assertEquals("Facebook", user.mNetwork);

        service.requestFriends();
        SocialUser[] friends = (SocialUser[]) NativeCalls.await("onSessionRequestFriendsSuccess")[0];
        assertEquals(2, friends.length);
        assertEquals("12", friends[1].getId());
        // Friends keep the graph's order, and a friend with no picture gets an empty string, not
        // null.
        assertEquals("", friends[1].mPictureUrl);
    }

    @Test
    public void graphRequestsFailLoggedOutOrWithNothingInTheGraph() throws Exception {
        service.requestUser();
        assertEquals("requestUser() failure - Not logged in", NativeCalls.await("onSessionRequestUserFailure")[0]);
        service.requestFriends();
        assertEquals("requestFriends() failure - Not logged in", NativeCalls.await("onSessionRequestFriendsFailure")[0]);

        // With an empty graph the friends path is absent, so the request fails even while logged
        // in.
        Files.write(graph.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        logIn();
        service.requestFriends();
        NativeCalls.await("onSessionRequestFriendsFailure");
    }

    @Test
    public void profilePicturesAreDownloadedAndScaled() throws Exception {
        // A 128x32 image at size 64 fits to 64x16 with scale 0.5, and 4 bytes per pixel give 4096
        // bytes.
        BufferedImage image = new BufferedImage(128, 32, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port; late.png blocks until it is released, and
        // missing.png answers 404 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/late.png")) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            boolean found = !exchange.getRequestURI().getPath().equals("/missing.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            logIn();
            service.requestProfilePictures(new String[] {"1", "2", "3"}, new String[] {"Facebook", "Google", "Facebook"},
                    new String[] {base + "a.png", base + "b.png?sz=50", base + "missing.png"}, 64);

            // The two successes may arrive in either order, so only the entry with id 2 is checked
            // for the rewritten url.
            for (int i = 0; i < 2; i++) {
                Object[] picture = NativeCalls.await("onSessionRequestProfilePictureSuccess");
                if (picture[0].equals("2")) {
                    // The requested size replaces the sz parameter of the Google url.
                    assertEquals(base + "b.png?sz=64", picture[2]);
                }
                assertEquals(64, picture[3]);
                assertEquals(16, picture[4]);
                assertEquals(64 * 16 * 4, ((byte[]) picture[5]).length);
            }
            // The download that got a 404 fails with its user id as argument 0.
            assertEquals("3", NativeCalls.await("onSessionRequestProfilePictureFailure")[0]);

            // A download still running at logout reports nothing
            service.requestProfilePictures(new String[] {"4"}, new String[] {"Facebook"}, new String[] {base + "late.png"}, 64);
            // Logout comes while late.png is still held; the release and the wait then let that
            // download finish and any posted work run.
            service.logout();
            release.countDown();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(NativeCalls.names().isEmpty());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void publishPermissionIsGrantedThroughTheLoginFlow() {
        logIn();
        // Logging in grants only read permissions.
        assertFalse(service.hasPublishPermissions());

        service.requestPublishPermissions();
        // Publish permission goes through a second login that asks for publish_actions alone.
        assertEquals(List.of("publish_actions"), answerLogin(Activity.RESULT_OK, new Intent()));
        assertTrue(service.hasPublishPermissions());
    }

    @Test
    public void messageIsPostedToTheTargetsFeed() throws Exception {
        logIn();
        service.postMessage("11", "Beat my time");
        // Running the main looper lets the post finish before the file is read back.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject posted = new JSONObject(new String(Files.readAllBytes(graph.toPath()), StandardCharsets.UTF_8));
        // The message is appended under the target's feed path in the graph file.
        assertEquals("Beat my time", posted.getJSONArray("11/feed").getJSONObject(0).getString("message"));
    }

    @Test
    public void feedOpensTheShareDialog() {
        logIn();
        SocialFeed feed = new SocialFeed();
        feed.mName = "New record";
        feed.mDescription = "Lap in 61.5 s";
        feed.mUrl = "http://game/record";
        feed.mPictureUrl = "http://game/record.png";
        service.postFeed(feed);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDialog.SHARE_ACTION, share.getAction());
        // The feed's url, name, description and picture url map to the url, title, description and
        // image_url extras.
        assertEquals("http://game/record", share.getStringExtra("url"));
        assertEquals("New record", share.getStringExtra("title"));
        assertEquals("Lap in 61.5 s", share.getStringExtra("description"));
        assertEquals("http://game/record.png", share.getStringExtra("image_url"));
    }
}
