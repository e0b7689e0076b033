/*
 * Checks the building blocks the screen tests rely on, under Robolectric: how ExceptionHandler
 * turns throwables into user messages, how RsaUtils and RSAEncryptRequestParameter encrypt in
 * 117-byte RSA blocks, how PreferenceHelper keeps encrypted and plain keys, and how
 * LockPatternView turns gestures into digit strings. Each test stands alone. Only the preference
 * test calls TestSupport.newProcess, because PreferenceHelper keeps a single instance in a static
 * field.
 */
package com.belvalin.mobileaudit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belvalin.mobileaudit.model.RSAEncryptRequestParameter;
import com.belvalin.mobileaudit.net.exception.ExceptionHandler;
import com.belvalin.mobileaudit.util.EncodeUtils;
import com.belvalin.mobileaudit.util.PreferenceHelper;
import com.belvalin.mobileaudit.util.RsaUtils;
import com.belvalin.mobileaudit.widget.LockPatternView;
import com.google.gson.JsonParseException;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The rules that jobs J1–J11 rest on: error messages, the login's encryption, the session store, gesture strings. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    // J2, J8: every failure of a server call reaches the user as the message of its kind
    @Test
    public void failuresBecomeMessages() {
        // Each kind of network failure has its own message. Timeouts from the socket and from the
        // HTTP client's connect share one message.
        assertEquals("未检测到网络连接或网络不可用", message(new UnknownHostException("host")));
        assertEquals("网络连接失败", message(new ConnectException("refused")));
        assertEquals("请求网络超时", message(new SocketTimeoutException()));
        assertEquals("请求网络超时", message(new ConnectTimeoutException()));
        // HTTP errors are told apart by status: 404, 500 and 503 each have a message, and any
        // other status, here 418, gets the unknown-error text.
        assertEquals("服务器地址未找到", message(http(404)));
        assertEquals("服务器出错", message(http(500)));
        assertEquals("服务器不可用", message(http(503)));
        assertEquals("未知错误", message(http(418)));
        assertEquals("数据解析错误", message(new JsonParseException("bad")));
        assertEquals("证书验证失败", message(new SSLHandshakeException("bad certificate")));
        // Anything unmatched, and a null throwable, still gives the generic retry message instead
        // of throwing.
        assertEquals("网络连接失败，请稍后再试", message(new IllegalStateException()));
        assertEquals("网络连接失败，请稍后再试", message(null));
    }

    // J2: the login is RSA-encrypted in blocks of at most 117 bytes, each readable with the private key, one Base64 line
    @Test
    public void loginIsEncryptedInBlocks() throws Exception {
        // A 1024-bit key gives 128-byte RSA blocks. With PKCS#1 v1.5 padding, each block carries
        // at most 128 − 11 = 117 bytes of plain text.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        char[] chars = new char[100];
        Arrays.fill(chars, '审'); // 300 bytes in UTF-8: blocks of 117, 117 and 66
        String plain = new String(chars);
        // The public key follows the app's path: DER bytes are Base64-encoded by EncodeUtils and
        // then parsed back by RsaUtils, so that round trip is covered too.
        String sent = RsaUtils.encryptByPublicKey(RsaUtils.parsePublicKey(EncodeUtils.encode(keys.getPublic().getEncoded())), plain);
        assertFalse(sent.contains("\n"));
        byte[] cipherText = EncodeUtils.decode(sent);
        // 300 bytes split as 117 + 117 + 66 give three blocks of 128 cipher bytes each, 384 in
        // all.
        assertEquals(3 * 128, cipherText.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Each 128-byte slice must decrypt on its own, which shows the blocks are independent. The
        // bytes are joined before UTF-8 decoding.
        for (int i = 0; i < cipherText.length; i += 128) {
            read.write(cipher.doFinal(Arrays.copyOfRange(cipherText, i, i + 128)));
        }
        assertEquals(plain, new String(read.toByteArray(), StandardCharsets.UTF_8));

        // the login parameter encrypts its JSON with the embedded key: a long password takes a second block
        RSAEncryptRequestParameter login = new RSAEncryptRequestParameter();
        login.setUserName("inspector");
        login.setPassword("secret");
        // User name plus a short password makes JSON under 117 bytes, so one 128-byte block.
        assertEquals(128, EncodeUtils.decode(login.toString()).length);
        // A 100-character password pushes the JSON past 117 bytes, so it takes two blocks, 256
        // bytes.
        login.setPassword(new String(new char[100]).replace('\0', 'p'));
        assertEquals(256, EncodeUtils.decode(login.toString()).length);
    }

    // J2–J10: session values are stored encrypted and read back; lock flags and keys are plain
    @Test
    public void preferencesKeepEncryptedAndPlainKeys() throws Exception {
        // PreferenceHelper is a singleton; dropping it makes getInstance build a fresh one for
        // this test's application.
        TestSupport.newProcess();
        PreferenceHelper preferences = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());

        preferences.putEncryptedString("cache_username", "inspector");
        String stored = preferences.getRawString("cache_username");
        // The raw stored text differs from the value, so it was stored encrypted.
        assertNotEquals("inspector", stored);
        assertEquals("inspector", preferences.getEncryptedString("cache_username"));
        preferences.putEncryptedString("cache_code", "inspector");
        // Two keys holding the same value store identical text. The encrypted form depends only on
        // the value, not on the key or any per-write randomness.
        assertEquals(stored, preferences.getRawString("cache_code")); // same value, same text
        // An empty value is stored as empty, not encrypted, and reads back empty.
        preferences.putEncryptedString("cache_username", "");
        assertEquals("", preferences.getRawString("cache_username"));
        assertEquals("", preferences.getEncryptedString("cache_username"));
        assertEquals("", preferences.getEncryptedString("cache_userId")); // never stored
        // A stored value that does not decrypt reads as empty rather than throwing.
        preferences.put("cache_organizeid", "330200001"); // plain text is no encrypted value
        assertEquals("", preferences.getEncryptedString("cache_organizeid"));

        preferences.put("inspector_lock_key", "0124");
        // The cast picks the String overload of put.
        preferences.put("inspector_lock_key", (String) null); // ignored
        assertEquals("0124", preferences.getRawString("inspector_lock_key"));
        preferences.put("inspector_lock_isavalable", true);
        assertTrue(preferences.getRawBoolean("inspector_lock_isavalable"));
        // A boolean never written reads false.
        assertFalse(preferences.getRawBoolean("inspectorlock_isset"));
    }

    // J3, J4: a gesture is stored as one digit a cell (row*3+column) and read back as the same cells
    @Test
    public void gesturesAreDigitStrings() {
        // Order counts as well as content: "0125836" holds the same cells with the last two
        // swapped and must not compare equal.
        List<LockPatternView.PatternCell> cells = LockPatternView.stringToPattern("0125863");
        assertEquals("0125863", LockPatternView.patternToString(cells));
        assertEquals(cells, LockPatternView.stringToPattern("0125863"));
        assertNotEquals(cells, LockPatternView.stringToPattern("0125836"));
    }

    /**
     * Passes the throwable through ExceptionHandler and returns the text the user would see.
     */
    private static String message(Throwable e) {
        return ExceptionHandler.fromThrowable(e).getErrorMsg();
    }

    /**
     * Builds the exception Retrofit raises for an error answer. Response.error accepts only
     * statuses of 400 and above.
     */
    private static HttpException http(int status) {
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.parse("text/plain"), "")));
    }
}
