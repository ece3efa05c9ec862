package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * スクラッチパッド等のデータアクセスをサポートするストリーム作成機。
 *
 */
public class ScratchpadConnector extends StreamFactory {
    /**
     * Entry n of GameApp2.instance.ids is the byte length of scratchpad n, so ids = {100, 50}
     * yields a 100-byte _scratchpad_000 and a 50-byte _scratchpad_001. Open or write failures
     * propagate as IOException.
     */
    public ScratchpadConnector() throws IOException {
        for (int nGameId = 0; nGameId < GameApp2.instance.ids.length; nGameId++) {
            String scratchpadName = String.format("_scratchpad_%03d",
                    nGameId);
            File scratchpadFile = AppHost.activity
                    .getFileStreamPath(scratchpadName);
            if (!scratchpadFile.exists()) {
                // Create new one and fill in with NUL for the length specified
                // by the gameapp.
                FileOutputStream out = AppHost.activity.openFileOutput(
                        scratchpadName, Context.MODE_PRIVATE);
                try {
                    out.write(new byte[GameApp2.instance.ids[nGameId]]);
                } finally {
                    out.close();
                }
            } else if (scratchpadFile.length() != GameApp2.instance.ids[nGameId]) {
                // Resize the scratchpad for the length specified by the
                // gameapp.
                FileOutputStream out = AppHost.activity.openFileOutput(
                        scratchpadName, Context.MODE_PRIVATE
                                | Context.MODE_APPEND);
                // MODE_APPEND keeps the existing bytes; opening without it would empty the file
                // before the resize.
                try {
                    // A 100-byte file with a configured length of 150 gets 50 zero bytes appended;
                    // a longer file is truncated, dropping bytes past the new length.
                    if (scratchpadFile.length() < GameApp2.instance.ids[nGameId]) {
                        // Expand
                        out.write(new byte[GameApp2.instance.ids[nGameId]
                                - (int) scratchpadFile.length()]);
                    } else {
                        // Shrink
                        out.getChannel().truncate(
                                GameApp2.instance.ids[nGameId]);
                    }
                } finally {
                    out.close();
                }
            }
        }
    }

    /**
     * Any other scheme throws IOException, and the message includes the URL.
     */
    @Override
    public StreamConnection openUri(String url, int timeouts, boolean read_only)
            throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return new HttpConnection2(url, timeouts, read_only);
        } else {
            throw new IOException("inv_uri:" + url);// Invalid URI
        }
    }

    @Override
    public OutputStream openOutputStream(String url) throws IOException {
        if (url.startsWith("scratchpad:///")) {
            //<scheme>:<scheme-specific-part>
            //URLからパラメータを抽出する。
            Pattern pat = Pattern.compile("^scratchpad:///(\\d+);?(?:pos=)?(\\d*)");
            Matcher matcher = pat.matcher(url);
            // Check if stream format matches required one strictly.
            if (matcher.find()) {
                // The pattern guarantees digits, but an id beyond int range makes parseInt throw
                // NumberFormatException.
                int id = Integer.parseInt(matcher.group(1));
                // Extract optional pos value.
                int pos = 0;
                if (matcher.groupCount() >= 2 && matcher.group(2).length() > 0) {
                    pos = Integer.parseInt(matcher.group(2));
                }
                // 指定されたポートへ直接書き込むためのストリームを提供する
                String scratchpadName = String.format("_scratchpad_%03d", id);
                FileOutputStream out = AppHost.activity.openFileOutput(scratchpadName, Context.MODE_APPEND);
                FileChannel pos_seek = out.getChannel();
                // The channel is positioned at pos before the stream is returned; the caller owns
                // the stream.
                pos_seek.position(pos);
                return out;
            } else {
                throw new IllegalArgumentException("IllegarScratchPadParam:"+url);
            }
        } else if (url.startsWith("dojamodoki://")) {
            String command = url.substring("dojamodoki://".length());

            if (command.startsWith("SaveBin")) {
                // replace removes every occurrence of SaveBin?, not only the prefix; the rest is a
                // path relative to the files directory.
                String filename = command.replace("SaveBin?", "");
                File file = resolveInFilesDir(filename);
                file.createNewFile();
                // append false truncates an existing file, so each SaveBin replaces the whole
                // file.
                return new FileOutputStream(file, false);
            }
        }

        return super.openOutputStream(url);
    }

    @Override
    public InputStream openResourceStream(String url) {
        try {
            InputStream result = null;

            if (url.startsWith("resource:///")) {
                try {
                    result = ((AppHost) (GameApp2.instance))
                            .openInternalResource(url.substring("resource:///"
                                    .length()));
                    // The catch below turns this into an IOException without the URL, which the
                    // outer catch rethrows.
                    if (result == null) {
                        throw new FileNotFoundException(url);
                    }
                } catch (FileNotFoundException fnfe) {
                    throw new IOException();
                }
            } else if (url.startsWith("scratchpad:///")) {
                // <scheme>:<scheme-specific-part>
                //URLからパラメータを抽出する。
                Pattern pat = Pattern.compile("^scratchpad:///(\\d+);?(?:pos=)?(\\d*)");
                Matcher matcher = pat.matcher(url);
                // Check if stream format matches required one strictly.
                if (matcher.find()) {
                    int id = Integer.parseInt(matcher.group(1));
                    // Extract optional pos value.
                    int pos = 0;
                    if (matcher.groupCount() >= 2 && matcher.group(2).length() > 0) {
                        pos = Integer.parseInt(matcher.group(2));
                    }
                    // 指定されたポートから直接読み込むためのストリームを提供する
                    String scratchpadName = String.format("_scratchpad_%03d", id);
                    FileInputStream out = AppHost.activity.openFileInput(scratchpadName);
                    // A missing scratchpad raises FileNotFoundException from openFileInput, which
                    // reaches the caller through sneakyThrow.
                    out.skip(pos);
                    return out;
                } else {
                    throw new IllegalArgumentException("IllegarScratchPadParam:"
                            + url);
                }

            } else if (url.startsWith("dojamodoki://")) {
                // Results are buffered in memory and returned as a ByteArrayInputStream; an
                // unrecognised command yields an empty stream.
                final String command = url.substring("dojamodoki://".length());
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                final DataOutputStream data = new DataOutputStream(bytes);
                // Exceptions are captured and rethrown after the try, runtime ones first; other
                // checked exceptions are wrapped in RuntimeException.
                final IOException[] _ioex = {null};
                final RuntimeException[] _rex = {null};
                try {
                    if (command.equals("GetGoogleAccountList")) {
                        AccountManager am = AccountManager.get(AppHost.activity);
                        Account[] gmailaccounts = am.getAccountsByType("com.google");
                        // Layout: a 4-byte big-endian count, then each name as writeUTF, a 2-byte
                        // length plus modified UTF-8.
                        data.writeInt(gmailaccounts.length);
                        for (int i = 0; i < gmailaccounts.length; i++) {
                            data.writeUTF(gmailaccounts[i].name);
                        }
                    } else if (command.startsWith("LoadBinTry?")) {
                        String filename = command.replace("LoadBinTry?", "");
                        File file = resolveInFilesDir(filename);
                        // A missing file yields an empty stream rather than an error.
                        if (file.exists()) {
                            byte[] tmp = new byte[1024];
                            InputStream fin = new FileInputStream(file);
                            try {
                                int read_bytes;
                                while ((read_bytes = fin.read(tmp)) >= 0) {
                                    data.write(tmp, 0, read_bytes);
                                }
                            } finally {
                                fin.close();
                            }
                        }
                    } else if (command.startsWith("AuthGoogle?")) {
                        // AuthGoogleGalnenia? does not match this prefix, because its eleventh
                        // character is G rather than ?, so the order of these two checks does not
                        // matter.
                        String account_name = command.replace("AuthGoogle?", "");
                        data.writeUTF(GoogleAuthHelper.getGoogleToken(AppHost.activity, account_name, true));
                    } else if (command.startsWith("AuthGoogleGalnenia?")) {
                        String account_name = command.replace("AuthGoogleGalnenia?", "");
                        data.writeUTF(GoogleAuthHelper.getGalneniaToken(AppHost.activity, account_name));
                    }
                } catch (IOException ioex2) {
                    _ioex[0] = ioex2;
                } catch (RuntimeException rex) {
                    _rex[0] = rex;
                } catch (Exception ex) {
                    _rex[0] = new RuntimeException(ex);
                }
                if (_rex[0] != null) {
                    throw _rex[0];
                }
                if (_ioex[0] != null) {
                    throw _ioex[0];
                }

                result = new ByteArrayInputStream(bytes.toByteArray());
            } else {
                result = super.openResourceStream(url);
            }

            return result;
        } catch (IOException e) {
            // The overridden method declares no checked exceptions, so the
            // IOException is passed on unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * Canonicalizing resolves .. and symbolic links before the prefix check, so SaveBin?../x
     * throws inv_path. The appended separator also rejects sibling directories whose names start
     * with the base name.
     */
    private static File resolveInFilesDir(String filename) throws IOException {
        File base = AppHost.activity.getFilesDir().getCanonicalFile();
        File file = new File(base, filename).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("inv_path:" + filename);
        }
        return file;
    }

    /**
     * The cast to T is erased, so the checked exception is thrown unchanged while callers infer an
     * unchecked T. The method never returns; the return type lets callers write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
