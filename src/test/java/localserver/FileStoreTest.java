package localserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The served OSS SDK against the local file store: put, get, presigned get, and a wrongly signed request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowInetAddresses.class)
public class FileStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FileStore store;

    @Before
    public void start() throws Exception {
        store = new FileStore(0, tmp.newFolder("oss"), "routeman");
    }

    @After
    public void stop() {
        store.stop();
    }

    private OSSClient client(String id, String secret, String token) {
        ClientConfiguration cc = new ClientConfiguration();
        cc.setMaxErrorRetry(0);
        return new OSSClient(RuntimeEnvironment.getApplication(), store.endPoint(),
                new OSSStsTokenCredentialProvider(id, secret, token), cc);
    }

    @Test
    public void putThenGetAndPresignedGetGiveTheSameBytes() throws Exception {
        FileStore.Keys k = store.issueKeys();
        OSSClient oss = client(k.id, k.secret, k.securityToken);
        byte[] data = "avatar bytes \u8def\u4eba".getBytes(StandardCharsets.UTF_8);
        oss.putObject(new PutObjectRequest("routeman", "avatar/contact/a b.jpg", data));

        try (InputStream in = oss.getObject(new GetObjectRequest("routeman", "avatar/contact/a b.jpg")).getObjectContent()) {
            assertArrayEquals(data, in.readAllBytes());
        }
        // The SDK leaves the end point's port out of a presigned URL (it fits a store on port 80); put it back.
        String url = oss.presignConstrainedObjectURL("routeman", "avatar/contact/a b.jpg", 3600);
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace("http://localhost/", store.endPoint() + "/")).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
    }

    @Test
    public void aRequestSignedWithTheWrongSecretIsRefused() throws Exception {
        FileStore.Keys k = store.issueKeys();
        try {
            client(k.id, "wrong-secret", k.securityToken).putObject(new PutObjectRequest("routeman", "x", new byte[]{1}));
            fail();
        } catch (ServiceException e) {
            assertEquals(403, e.getStatusCode());
            assertEquals("AccessDenied", e.getErrorCode());
        }
    }
}
