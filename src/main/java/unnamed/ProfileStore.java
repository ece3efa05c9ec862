/*
 * Loads named ZIP archives listed in a CSV table and hands them out as ResourceSource objects,
 * keeping local copies of what it downloads. The byte-array constructor parses the table into
 * parallel arrays indexed by row: names, versions, SD file names, SP flags and image path
 * patterns. A lookup finds the row by name. It then tries the SD-card copy when ResourceStore is
 * ready and the row has an SD name, and SharedArchiveStore otherwise. If neither gives an archive,
 * it downloads one, which may be written back to one of those stores. Public loads synchronize on
 * the instance, so one archive is fetched at a time, and loadResource places the result between
 * archiveData and the classpath source.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProfileStore {
    /**
     * リソースデータ
     */
    public ResourceSource archiveData;
    /**
     * Built with the no-argument constructor, so it holds only archiveData and no table rows, with
     * count at zero.
     */
    public static ProfileStore instance
            = new ProfileStore();

    /**
     * 格納ファイル名
     */
    private String[] zipNames;
    /**
     * データファイル
     */
    private String[] names;
    /**
     * バージョン
     */
    private short[] versions;
    /**
     * SPフラグ
     */
    private int[] flags;
    /**
     * イメージ
     */
    private String[] imagePaths;
    /**
     * データ数
     */
    private int count;

    /**
     * コンストラクタ
     */
    public ProfileStore() {
        // Only archiveData is set; the parallel arrays stay null and count stays zero.
        archiveData = new ZipArchive();
    }

    /**
     * コンストラクタ
     *
     * @param arcData  リソースデータ
     * @param netresData リソースリストデータ
     */
    public ProfileStore(byte[] arcData, byte[] netresData) {
        // Any exception while parsing is reported under arcUtil_init and swallowed; if it happens
        // before count is stored, the field stays zero and no row can be matched by the lookups.
        try {
            archiveData = new ZipArchive(arcData);
            GameThread.runGarbageCollection();

            CsvTable csv = new CsvTable(netresData,
                    "netres/netres.csv", 1,
                    IoUtils2.outputCharsetName);
            // Each CSV row becomes one index i into all five arrays. This local count shadows the
            // field, which is set only after every row has parsed.
            int count = csv.lineCount;
            this.versions = new short[count];
            this.names = new String[count];
            this.zipNames = new String[count];
            this.flags = new int[count];
            this.imagePaths = new String[count];
            for (int i = 0; i < count; i++) {
                csv.nextRow();
                // The version is read as a short. loadFromCache compares it with the int stored at
                // the head of the SD-card file.
                this.versions[i] = csv.getShort("\u30d0\u30fc\u30b8\u30e7\u30f3");
                this.names[i] = csv.getString("\u540d\u524d");
                // Because .zip is always appended, every name stored here is at least four
                // characters long, so the zipNames length checks elsewhere pass for every row this
                // constructor fills.
                this.zipNames[i] = csv.getString("SD\u4fdd\u5b58\u540d") + ".zip";
                this.flags[i] = csv.getInt("SP");
                // Each pattern is prefixed with encrypt_image/, and buildImagePath later swaps the
                // * in it for an image number.
                this.imagePaths[i] = "encrypt_image/"
                        + csv.getString("\u4fdd\u5b58\u753b\u50cf");
            }
            this.count = count;
            // テーブル重複check
            for (int i = 0; i < this.count; ++i) {
                // Every row's SP flag is compared with every row's, itself included. A flag used
                // once counts 1, so only a shared flag passes the > 1 test. With flags {1, 2, 1},
                // rows 0 and 2 each count 2 and the error dialog is raised twice.
                int arcUtilno = 0;
                for (int index = 0; index < this.count; ++index) {
                    if (this.flags[i] == this.flags[index]) {
                        arcUtilno++;
                    }
                }
                if (arcUtilno > 1) {
                    GameThread
                            .showError(
                                    MessageUtils
                                            .getText(0x84),
                                    MessageUtils
                                            .getText(0x85));
                }
            }
        } catch (Exception ex) {
            GameThread.reportErrorWith("arcUtil_init", ex);
        }
    }

    /**
     * データ読み込み
     *
     * @param output  出力データサイズ
     * @param output2 出力バッファ
     * @param index   出力ポジション
     * @param istream イメージ
     * @return データ
     * @throws IOException IOエラー(istream)
     */
    private ZipArchive readArchive(int[] output, byte[] output2, int index,
                                   InputStream istream) throws IOException {
        ZipArchive zipArchive;

        // With a buffer, the rest of the stream is read into output2 from index, the archive is
        // built over those bytes and the byte count goes to output[0], so output needs at least
        // one slot. Without a buffer, output and index are not used and the archive reads the
        // stream itself.
        if (output2 != null) {
            int byteCount = IoUtils2.readExactly(output2, index, istream);
            zipArchive = new ZipArchive(output2, index, byteCount);
            output[0] = byteCount;
        } else {
            zipArchive = new ZipArchive(istream, "???");
        }
        GameThread.runGarbageCollection();

        return zipArchive;
    }

    /**
     * データ取得
     *
     * @param output  出力データサイズ
     * @param output2 出力バッファ
     * @param index   出力ポジション
     * @param archiveName アーカイブ名
     * @return ZIP Entry
     */
    private ZipArchive loadFromCache(int[] output, byte[] output2, int index, String archiveName) {
        // データ位置取得
        int archiveIndex = CoreUtil.indexOf(this.names, 0,
                this.count, archiveName);
        // A name missing from the table throws at once, before any storage or network access.
        if (archiveIndex < 0) {
            throw new RuntimeException(archiveName + ":no such arc");
        }
        ZipArchive zipArchive = null;
        // バージョン取得
        short version = this.versions[archiveIndex];
        ServerRequests.notifyLogin();

        // SDカードから読込む
        if (this.zipNames[archiveIndex].length() > 0
                && ResourceStore.isReady()) {
            // In the SD-card branch, a missing file leaves zipArchive null. Any exception is
            // reported, ResourceStore.disable() is called, and the load falls through to the
            // network.
            try {
                // データがあるか
                if (ResourceStore.exists(this.zipNames[archiveIndex])) {
                    // Load from SDCard
                    InputStream istream = null;
                    DataInputStream dis = null;
                    try {
                        istream = ResourceStore
                                .openFile(this.zipNames[archiveIndex]);
                        // The file begins with a 4-byte int version. DataInputStream reads it
                        // straight from istream without buffering, so readArchive continues on
                        // istream at the first byte after that header.
                        dis = new DataInputStream(istream);
                        // バージョン取得
                        int streamVersion = dis.readInt();
                        // バージョンが違う場合は再度取得する、同じ場合は読み込む
                        if (streamVersion != version) {
                            // ダウンロード
                            istream.close();
                            // On a mismatch, such as table version 3 against file header 2, the
                            // stream is closed and nulled so the finally block has nothing to
                            // close. The null zipArchive then sends the load to the network.
                            istream = null;
                            zipArchive = null;
                        } else {
                            zipArchive = readArchive(output, output2, index, istream);
                        }
                    } finally {
                        IoUtils2.closeQuietly(istream);
                    }
                }
            } catch (Exception ex) {
                GameThread.reportErrorWith(MessageUtils
                        .getText(0x07), ex);
                ResourceStore.disable();
                zipArchive = null;
            }
        } else {
            // 外部データより取得
            try {
                // SharedArchiveStore gets the row's name, SP flag and table version; a null stream
                // leaves zipArchive null.
                InputStream istream = SharedArchiveStore.instance.openStream(this.names[archiveIndex],
                        this.flags[archiveIndex], version);
                if (istream != null) {
                    try {
                        zipArchive = readArchive(output, output2, index, istream);
                    } finally {
                        IoUtils2.closeQuietly(istream);
                    }
                }
            } catch (Exception ex) {
                // Failures here are reported but, unlike the SD branch, disable nothing.
                GameThread.reportErrorWith(MessageUtils
                        .getText(0x0b), ex);
                zipArchive = null;
            }
        }

        // loadFromNetwork leaves its loop only after a read succeeds, and readArchive always
        // builds a new archive, so the value returned here is non-null.
        if (zipArchive == null) {
            // Download from network
            zipArchive = loadFromNetwork(output, output2, index, archiveName);
        }
        return zipArchive;
    }

    /**
     * ネットワークからデータロード
     *
     * @param output  出力データサイズ
     * @param output2 出力バッファ
     * @param index   出力ポジション
     * @param name    アーカイブ名
     * @return データ
     */
    private ZipArchive loadFromNetwork(int[] output, byte[] output2, int index, String name) {
        // データ位置取得
        int pos = CoreUtil.requireIndexOf(this.names, 0,
                this.count, name);
        // A row named title is requested as netres/title.zip.
        String resName = "netres/" + this.names[pos] + ".zip";
        // バージョン取得
        short version = this.versions[pos];
        // Download from network
        ZipArchive zipArchive = null;
        GameThread.runGarbageCollection();
        // There is no retry limit. Each failure shows a confirmation and calls exitWithError when
        // Diagnostics.askConfirm returns false, then goes round again; only a successful read
        // reaches break.
        while (true) {
            try {
                InputStream istream = null;
                try {
                    istream = RemoteResourceSource.instance2
                            .openStreamOrThrow(resName);
                    zipArchive = readArchive(output, output2, index, istream);
                } finally {
                    IoUtils2.closeQuietly(istream);
                }
            } catch (Exception ex) {
                if (!Diagnostics.askConfirm(MessageUtils
                        .getText(0x0f) + " " + name)) {
                    GameThread
                            .exitWithError(MessageUtils.getText(0x10));
                }
                // 失敗時は再試行
                continue;
            }
            break;
        }
        // Write to SDCard
        if (!Arena.isCreated()) {
            // Write-back happens only while Arena.isCreated() is false. The stream covers exactly
            // dataLength bytes from dataOffset of the archive's backing array.
            ByteArrayInputStream bstream = new ByteArrayInputStream(
                    zipArchive.data, zipArchive.dataOffset,
                    zipArchive.dataLength);
            // The SD card is used when it is ready and the row has an SD name, and the table
            // version is passed along. A write failure disables ResourceStore, but the downloaded
            // archive is still returned.
            if (ResourceStore.isReady()
                    && this.zipNames[pos].length() > 0) {
                try {
                    ResourceStore.writeStreamAt(this.zipNames[pos],
                            version, bstream);
                } catch (Exception ex) {
                    GameThread.reportErrorWith(MessageUtils
                            .getText(0x09), ex);
                    ResourceStore.disable();
                }
            } else {
                // 外部データへ保存
                try {
                    // Up to six images, numbered 1 to 6 through buildImagePath, are read from the
                    // default ResourceSource. The first missing name drops them all and the
                    // archive is stored without images: if 1 and 2 exist but 3 does not, the two
                    // already read are discarded.
                    byte[][] images = new byte[6][];
                    int number = 0;
                    ResourceSource loader = ResourceSource.instance;
                    for (; number < images.length; ++number) {
                        String name2 = buildImagePath(pos,
                                number + 1);
                        if (!loader.has(name2)) {
                            images = null;
                            break;
                        } else {
                            images[number] = IoUtils2.readResource(loader,
                                            name2);
                        }
                    }
                    if (images == null) {
                        SharedArchiveStore.instance.write(this.names[pos],
                                this.flags[pos], bstream,
                                version, zipArchive.dataLength);
                    } else {
                        SharedArchiveStore.instance.writeWithImages(this.names[pos],
                                this.flags[pos], bstream,
                                version, zipArchive.dataLength,
                                images);
                    }
                } catch (Exception ex) {
                    // Shared-store write failures are only reported; the download is still
                    // returned.
                    GameThread.reportErrorWith(MessageUtils
                            .getText(0x0d), ex);
                }
            }
            // bstream is closed and memory collected after either storage path.
            IoUtils2.closeQuietly(bstream);
            GameThread.runGarbageCollection();
        }
        return zipArchive;
    }

    /**
     * @param index 添字
     * @param number 画像番号
     * @return イメージパス
     */
    private String buildImagePath(int index, int number) {
        // The * in the row's pattern is replaced by CoreUtil.pad2(number), so one pattern gives a
        // distinct path for each image number.
        String string = this.imagePaths[index];
        String replaseStr = CoreUtil.pad2(number);
        string = CoreUtil.replace(string, "*", replaseStr);
        return string;
    }

    /**
     * リソース取得
     *
     * @param archiveName アーカイブ名
     */
    public ResourceSource getResource(String archiveName) {
        // The instance lock is held across the whole load, network retries included, so concurrent
        // callers wait. The archive is returned alone, without the layers loadResource adds.
        synchronized (this) {
            GameThread.runGarbageCollection();

            return loadFromCache(null, null, 0, archiveName);
        }
    }

    /**
     * リソース取得<br>
     * output[0] 解凍後データサイズ
     *
     * @param output  出力データサイズ
     * @param output2 出力バッファ
     * @param index   出力ポジション
     * @param archiveName アーカイブ名
     */
    public final ResourceSource loadResource(int[] output, byte[] output2, int index, String archiveName) {
        // The lock is taken inside loadArchive and released before the result is wrapped.
        return wrapWithFallback(loadArchive(output, output2, index, archiveName));
    }

    /**
     * Number of archives listed in netres.csv.
     */
    public int getCount() {
        return this.count;
    }

    /**
     * An archive by name, backed by archiveData and the classpath. The locale code and variant
     * select nothing: netres.csv lists one archive per name.
     */
    public ResourceSource openSource(String localeCode, String localeVariant, int index, String archiveName) {
        // localeCode and localeVariant are not used. index becomes the buffer offset, which
        // readArchive ignores because the buffer is null.
        return loadResource(null, null, index, archiveName);
    }

    public ResourceSource openFileSource(String archiveName) {
        return loadResource(null, null, 0, archiveName);
    }

    /**
     * フラグ取得
     *
     * @return フラグ
     */
    public int getCombinedFlags() {
        // The result comes from CoreUtil.max over the flags array, which the no-argument
        // constructor leaves null.
        return CoreUtil.max(this.flags);
    }

    /**
     * データ取得
     *
     * @param output  出力データサイズ
     * @param output2 出力バッファ
     * @param offset  出力ポジション
     * @param archiveName アーカイブ名
     * @return ZIP Entry
     */
    public ResourceSource loadArchive(int[] output, byte[] output2, int offset, String archiveName) {
        synchronized (this) {
            return loadFromCache(output, output2, offset, archiveName);
        }
    }

    /**
     * @param rsource リソース
     * @return データ
     */
    public ResourceSource wrapWithFallback(ResourceSource rsource) {
        // A new CompositeSource is built on each call, listing archiveData first, then the given
        // source, then the classpath source.
        return new CompositeSource(new ResourceSource[]{
                archiveData, rsource,
                ClasspathResourceSource.instance});
    }
}
