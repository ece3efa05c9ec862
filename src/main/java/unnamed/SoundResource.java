/*
 * Prepares a sound for playback from an input stream or a file path, and tracks whether it is
 * prepared, released or disposed. For stream sources, attachChild reads all bytes once and checks
 * the first four bytes. MLD data ("melo") is converted by convertMldToMidi into a one-track
 * standard MIDI file. Standard MIDI data ("MThd") is kept as is after parseMidi extracts loop
 * markers, and any other data is kept unchanged. The result is written to a temp file under the
 * app's sndtmp directory, while path sources play the given file directly. Loop data and, for MLD
 * only, durationMs are filled during parsing and read through copyLoopData, getLoopCount and
 * getDurationMs.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Lifecycle: onEnter or attachChild prepares, onExit deletes the temp file and allows preparing
 * again while rawData is kept, and release disposes for good. A disposed instance throws
 * StatusException3(1) from onExit and from any preparation that reaches the disposed check.
 */
public class SoundResource implements ReadableSource {
    /**
     * Empties the sndtmp directory under the app files dir; deleteRecursive removes its contents
     * but not the directory itself.
     */
    public static void clearTempDir() {
        File tmpDir = new File(AppHost.activity.getFilesDir().getPath() + "/sndtmp");
        if (tmpDir.exists()) {
            deleteRecursive(tmpDir.getPath());
        }
    }

    /**
     * The stream is only read on the first preparation in attachChild, which also closes it; null
     * is rejected here at once rather than at that later point.
     */
    public SoundResource(InputStream source) {
        if (source == null)
            throw new NullPointerException();
        this.inputStream = source;
    }

    /**
     * For a path source, attachChild only marks it prepared and getPlaybackFile returns this file.
     * shortEffect is set when the file name, cut at its first dot, matches a listed name; for
     * example "snd/se_open.ogg" gives basePart "se_open". A path without "/" returns before the
     * check, leaving shortEffect false, and a file name with no dot makes substring(0, -1) throw
     * StringIndexOutOfBoundsException.
     */
    public SoundResource(String pathInfo) {

        sourceFile = new File(pathInfo);

        int slashPos = pathInfo.lastIndexOf("/");
        if (slashPos < 0) {
            return;
        }

        String seNames[] = {
                "se_submit1", "se_cursor1", "se_submit2", "se_cursor2",
                "se_open", "se_notice", "se_notice_yes", "se_chat",
                "se_turn", "se_pointup1", "se_itembuy", "se_getitem",
                "se_heal", "se_beat1",
        };

        String fileName = pathInfo.substring(slashPos + 1);
        String basePart = fileName.substring(0, fileName.indexOf("."));
        for (int i = 0; i < seNames.length; i++) {
            if (seNames[i].equals(basePart)) {
                shortEffect = true;
                break;
            }
        }
    }

    /**
     * A nonzero rawResId makes hasRawResource true and makes openFileDescriptor open the raw
     * resource instead of a file.
     */
    public SoundResource(String pathInfo, int rawResId) {
        this(pathInfo);
        this.rawResId = rawResId;
    }

    /**
     * 可変長数値の読み取り
     */
    private void readVarLenFrom(byte head, DataInputStream in,
                                int ret[]) throws IOException {

        // Decodes a MIDI variable-length number whose first byte was already read as head: 7 bits
        // per byte, with the high bit set on every byte but the last. ret[1] counts only the bytes
        // taken from the stream, so head is excluded; head 0x81 followed by 0x00 gives ret[0] =
        // 128 and ret[1] = 1.
        int value = 0;
        int bytesRead = 0;

        do {
            if (bytesRead > 0) {
                head = in.readByte();
            }
            bytesRead++;
            value = value << 7 | head & 0x7f;
        } while ((head & 0x80) != 0);

        ret[0] = value;
        ret[1] = bytesRead - 1;
    }

    private void readVarLen(DataInputStream in,
                            int ret[]) throws IOException {

        // Same decoding as readVarLenFrom, but every byte comes from the stream, so ret[1] counts
        // all of them: 0x81 0x00 gives 128 and 2, and a single 0x40 gives 64 and 1. Running off
        // the end raises EOFException from readByte.
        int value = 0;
        byte data;
        int bytesRead = 0;

        do {
            data = in.readByte();
            bytesRead++;
            value = value << 7 | data & 0x7f;
        } while ((data & 0x80) != 0);

        ret[0] = value;
        ret[1] = bytesRead;
    }


    /**
     * Deletes every entry below dirPath depth-first, emptying subdirectories before deleting them
     * because File.delete does not remove a non-empty directory; dirPath itself stays.
     */
    private static void deleteRecursive(String dirPath) {

        String fileList[] = (new File(dirPath)).list();
        for (int i = 0; i < fileList.length; i++) {
            File file = new File(dirPath + "/" + fileList[i]);
            if (file.isDirectory()) {
                deleteRecursive(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * Returns a new array holding src followed by growth zeroed slots; src is left unchanged.
     */
    private int[] growIntArray(int[] src, int growth) {

        int newArray[] = new int[src.length + growth];
        System.arraycopy(src, 0, newArray, 0, src.length);
        return newArray;
    }

    /**
     * Scans the first track of a standard MIDI file for tempo changes and marker meta events only,
     * turning marker times into milliseconds. A marker text starting with "L00" gives the loop
     * start and one starting with "L0F" gives the loop end, and the loop fields are set only if
     * both were found. On any IOException, including running past the end, it logs and returns
     * with the loop fields untouched.
     */
    private void parseMidi(byte midiData[]) {

        int markerStart = -1;
        int markerEnd = -1;

        DataInputStream midiStream = new DataInputStream(
                new ByteArrayInputStream(midiData));

        try {
            // The 12 bytes are the MThd tag, header length, format and track count, which leaves
            // the stream at the time division; only the first track chunk is read afterwards.
            midiStream.skip(12); // ヘッダ読み捨て
            int timeDiv = midiStream.readUnsignedShort();
            midiStream.skip(4); // トラックID読み捨て

            int dataSize = midiStream.readInt();
            // tempo is microseconds per quarter note and starts at the standard MIDI default.
            // accumulatedTick holds milliseconds already fixed at earlier tempos, and
            // deltaTimeValue holds the ticks since the last tempo change.
            int tempo = 500000;
            int accumulatedTick = 0;
            int deltaTimeValue = 0;
            int readBytes[] = new int[2];
            byte midiStatus = 0;
            // dataIdx counts the bytes consumed from the track, so the loop stops at the length
            // given in the track header.
            int dataIdx = 0;
            while (dataIdx < dataSize) {
                readVarLen(midiStream, readBytes); // デルタタイム
                deltaTimeValue += readBytes[0];
                dataIdx += readBytes[1];

                byte midiEvent = midiStream.readByte(); // MIDIイベント
                dataIdx++;
                byte midiData1;
                // Running status: a byte with the high bit set is a new status followed by its
                // first data byte; otherwise the byte is already the first data byte and the
                // previous status applies.
                if ((midiEvent & 0x80) != 0) {
                    midiData1 = midiStream.readByte(); // データ1
                    midiStatus = midiEvent;
                    dataIdx++;
                } else {
                    midiData1 = midiEvent;
                    midiEvent = midiStatus;
                }
                // midiData1 is already consumed, so skipCount is what remains of the event:
                // nothing for the one-data-byte messages 0xc0 and 0xd0, and one byte for the
                // two-data-byte channel messages.
                int skipCount = 0;
                switch (midiEvent & 0xf0) {
                    case 0xc0:
                    case 0xd0:
                        break;
                    case 128: // 0x80
                    case 144: // 0x90
                    case 160: // 0xa0
                    case 176: // 0xb0
                    case 224: // 0xe0
                        skipCount = 1;
                        break;
                    case 240: // 0xf0
                        // -1 is 0xff as a signed byte, a meta event, so midiData1 is the meta type
                        // and a variable-length data length follows.
                        if (midiEvent == -1) {
                            readVarLen(midiStream, readBytes); // データ長
                            int dataLen = readBytes[0];
                            dataIdx += readBytes[1];
                            switch (midiData1) {
                                case 81: // 0x51テンポ
                                    int newTempo = 0;
                                    for (int b = 0; b < dataLen; b++) {
                                        newTempo = newTempo << 8
                                                | (midiStream.readByte() & 0xff);
                                        dataIdx++;
                                    }
                                    // 変更前のテンポで経過時間を確定させる
                                    accumulatedTick += (int) ((long) deltaTimeValue
                                            * tempo / 1000L / timeDiv);
                                    tempo = newTempo;
                                    deltaTimeValue = 0;
                                    break;

                                case 6: // 0x06マーカー
                                    byte markerBytes[] = new byte[dataLen];
                                    midiStream.read(markerBytes);
                                    dataIdx += dataLen;
                                    // Decoded with the platform default charset; only the ASCII
                                    // prefixes below are compared.
                                    String markerText = new String(markerBytes);
                                    // Marker time is the ms fixed at earlier tempos plus the ticks
                                    // since the last tempo change at the current tempo; a later
                                    // marker with the same prefix overwrites an earlier one.
                                    int markerMs = (int) ((long) deltaTimeValue
                                            * tempo / 1000L / timeDiv)
                                            + accumulatedTick;
                                    if (markerText.startsWith("L00")) {
                                        markerStart = markerMs;
                                    } else if (markerText.startsWith("L0F")) {
                                        markerEnd = markerMs;
                                    }
                                    break;
                                default:
                                    skipCount = dataLen;
                                    break;
                            }
                        } else if (midiStatus == -16 || midiStatus == -9) { // 0xf0または0xf7
                            readVarLenFrom(midiData1, midiStream, readBytes);
                            skipCount = readBytes[0];
                            dataIdx += readBytes[1];
                        }
                        break;

                }
                // Skips the remaining bytes of the current event and keeps dataIdx in step with
                // the stream.
                midiStream.skip(skipCount);
                dataIdx += skipCount;
            }
        } catch (IOException e) {
            System.out.println("MIDIﾌｧｲﾙ読込失敗");
            e.printStackTrace();
            return;
        } finally {
            try {
                midiStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Two entries: index 0 is the loop start with enabled false, and index 1 is the loop end
        // with enabled true; counters and play counts are 0.
        if (markerStart >= 0 && markerEnd >= 0) {
            loopTicks = new int[]{markerStart, markerEnd};
            loopCounters = new int[]{0, 0};
            loopEnabled = new boolean[]{false, true};
            loopPlayCounts = new int[]{0, 0};
        }
    }

    /**
     * 可変長数値への変換
     */
    private byte[] encodeVarLen(int value) {

        // maxShift is the number of 7-bit groups, found from the highest set bit, and 0 needs one
        // byte. For 200 the highest bit is 7, so 7/7+1 = 2 bytes: 200>>7 = 1 becomes 0x81 with the
        // continuation bit, then 200&0x7f = 0x48. A negative value skips the bit search and yields
        // one byte holding its low 7 bits.
        int maxShift = 1;
        if (value > 0) {
            int msbPos = 0;
            for (int i = 0; i < 32; i++) {
                if ((value >> i & 1) != 0) {
                    msbPos = i;
                }
            }
            maxShift = msbPos / 7 + 1;
        }

        byte encoded[] = new byte[maxShift];
        // Groups are written most significant first, and every byte but the last gets 0x80 so a
        // reader knows more follow.
        for (int i = 0; i < maxShift; i++) {
            encoded[i] = (byte) (value >> 7 * (maxShift - 1 - i) & 0x7f);
            if (i < maxShift - 1)
                encoded[i] |= 0x80;
        }

        return encoded;
    }

    /**
     * Converts MLD data into a format 0 MIDI file with 48 ticks per quarter. Header tags are read
     * first and embedded audio chunks are skipped. Each track's events then become MIDI events
     * with absolute ticks in eventArray and tickArray, which are sorted, turned into deltas and
     * written out. Tempo changes and loop markers collected on the way give the loop points in
     * milliseconds, and durationMs is set from the last event. Returns null on an IOException
     * while reading.
     */
    private byte[] convertMldToMidi(byte[] mldBytes) {
        // Work arrays for loop markers from 0xdd events, with eight slots; they are copied into
        // the fields at the end, trimmed to markerCount.
        int loopTickWork[] = new int[8];
        int loopCounterWork[] = new int[8];
        boolean loopEnabledWork[] = new boolean[8];
        int loopPlayCountWork[] = new int[8];
        int markerCount = 0;
        // Parallel arrays of tempo events (tick, resolution and tempo byte), grown ten at a time
        // and used only to turn loop marker ticks into ms.
        int tempoCapacity = 10;
        int tempoResolutions[] = new int[tempoCapacity];
        int tempoValues[] = new int[tempoCapacity];
        int tempoTicks[] = new int[tempoCapacity];
        int tempoCount = 0;
        int noteFormat = 0;
        int audioChunkCount = 0;
        // eventArray[i] holds the bytes of one MIDI event and tickArray[i] its absolute tick; both
        // grow by 1000 together.
        int eventCapacity = 4000;
        byte[][] eventArray = new byte[4000][];
        int tickArray[] = new int[4000];
        int totalEvents = 0;

        DataInputStream midiInputStream = new DataInputStream(
                new ByteArrayInputStream(mldBytes));
        try {

            // The header size read next also counts the 2 skipped bytes and the track count byte,
            // hence the tag loop runs while chunkOffset < headerSize - 3.
            midiInputStream.skip(8); //ﾍｯﾀﾞｽｷｯﾌﾟ
            int headerSize = midiInputStream.readUnsignedShort();
            midiInputStream.skip(2);
            byte trackCount = midiInputStream.readByte();
            //タグ部分読み込み
            for (int chunkOffset = 0; chunkOffset < headerSize - 3; ) {

                // Each tag is a 4-byte type and a 2-byte size; chunkOffset advances by those 6
                // bytes here and by chunkSize after the switch.
                int tagType = midiInputStream.readInt(); //種別
                int chunkSize = midiInputStream.readUnsignedShort(); //サイズ
                chunkOffset += 4 + 2;
                switch (tagType) {
                    case 0x61696e66: //ainf
                    {
                        // The first ainf byte is the number of audio chunks after the header. The
                        // rest is skipped, and chunkSize is decremented so the offset still
                        // advances by the full size.
                        audioChunkCount = midiInputStream.readUnsignedByte();
                        chunkOffset++;
                        chunkSize--;
                        midiInputStream.skip(chunkSize);
                        break;
                    }
                    case 0x65787374: //exst
                    {
                        midiInputStream.readUnsignedShort();
                        break;
                    }
                    case 0x6e6f7465: //note
                        noteFormat = midiInputStream.readUnsignedShort();
                        break;
                    case 0x736f7263: //sorc
                    {
                        midiInputStream.readByte();
                        break;
                    }
                    default:
                    {
                        midiInputStream.skip(chunkSize);
                        break;
                    }
                }
                chunkOffset += chunkSize;
            }

            //音声データ部分は読み飛ばす
            if (audioChunkCount > 0) {
                // Each audio chunk is a 4-byte tag and a 4-byte size followed by that many bytes.
                for (int chunkIdx = 0; chunkIdx < audioChunkCount; chunkIdx++) {
                    byte tempBuf[] = new byte[4];
                    midiInputStream.read(tempBuf);
                    int chunkDataSize = midiInputStream.readInt();
                    midiInputStream.skip(chunkDataSize);
                }
            }

            //GMシステムオン
            eventArray[totalEvents] = new byte[]{(byte) 0xf0, (byte) 0x05, (byte) 0x7e, (byte) 0x7f, (byte) 0x09, (byte) 0x01, (byte) 0xf7};
            tickArray[totalEvents] = 0;
            totalEvents++;
            //チャンネルごとの未処理の消音イベント位置
            int pendingNoteOff[] = new int[16];
            // pendingNoteOff[ch] is the index of the earliest note-off on channel ch that may
            // still lie after the current tick, or -1, and it bounds the backward search when a
            // note repeats. Sixteen entries match the four-bit channel in a status byte.
            for (int i = 0; i < pendingNoteOff.length; i++) {
                pendingNoteOff[i] = -1;
            }
            //トラックループ
            for (int trackIdx = 0; trackIdx < trackCount; trackIdx++) {
                byte tagBuf[] = new byte[4];
                midiInputStream.read(tagBuf);
                // trackEventPtr counts bytes against this track length. trackDeltaTick restarts at
                // 0 for each track, since it holds the absolute tick within the track.
                int trackDataSize = midiInputStream.readInt();
                //イベントループ
                for (int trackEventPtr = 0, trackDeltaTick = 0; trackEventPtr < trackDataSize; ) {
                    //配列サイズ拡張(1イベントで最大3件追加される)
                    if (totalEvents >= eventCapacity - 3) {
                        byte[][] tempArray = new byte[eventArray.length + 1000][];
                        for (int eventIdx = 0; eventIdx < eventArray.length; eventIdx++) {
                            tempArray[eventIdx] = eventArray[eventIdx];
                        }
                        eventArray = tempArray;
                        tickArray = growIntArray(tickArray, 1000);
                        eventCapacity += 1000;
                    }

                    // Every event starts with a one-byte delta and a second byte that is either
                    // 0xff (-1) for a control event or a note byte.
                    int deltaTickVal = midiInputStream.readUnsignedByte();
                    trackDeltaTick += deltaTickVal;
                    byte noteNo = midiInputStream.readByte();
                    trackEventPtr += 1 + 1;
                    if (noteNo == -1) {
                        byte type = midiInputStream.readByte(); //種別
                        trackEventPtr += 1;
                        if ((byte) (type & 0xf0) == -64) //0xc0はﾃﾝﾎﾟ変更
                        {
                            if (tempoCount >= tempoCapacity) {
                                tempoResolutions = growIntArray(tempoResolutions, 10);
                                tempoValues = growIntArray(tempoValues, 10);
                                tempoTicks = growIntArray(tempoTicks, 10);
                                tempoCapacity += 10;
                            }

                            int typeParam = type & 0xf;
                            //上位1bitで基数(6または15)、下位3bitで2のべき乗を表す
                            int base = ((typeParam >> 3 & 1) == 0) ? 6 : 15;
                            // For typeParam 3 this is 2^3*6 = 48 ticks per beat, and for 0xb it is
                            // 2^3*15 = 120.
                            int resolution = (int) Math.pow(2.0, typeParam & 7) * base; //分解能

                            int tempo = midiInputStream.readUnsignedByte();
                            trackEventPtr += 1;
                            // Converts beats per minute at this resolution into MIDI microseconds
                            // per 48 output ticks; a tempo byte of 120 at resolution 48 gives
                            // 500000. A tempo byte of 0 divides by zero.
                            int midiTempo = (int) (60000000L * 48 / ((long) tempo * resolution));
                            //MIDIテンポ形式のメタイベントに変換
                            eventArray[totalEvents] = new byte[]{(byte) 0xff, (byte) 0x51, (byte) 0x03, (byte) (midiTempo >> 16 & 0xff), (byte) (midiTempo >> 8 & 0xff), (byte) (midiTempo & 0xff)};
                            tickArray[totalEvents] = trackDeltaTick;
                            totalEvents++;
                            // Recorded separately so loop markers can later be converted to ms
                            // segment by segment; tracks are appended in order, so these are
                            // sorted by tick afterwards.
                            tempoTicks[tempoCount] = trackDeltaTick;
                            tempoResolutions[tempoCount] = resolution;
                            tempoValues[tempoCount] = tempo;
                            tempoCount++;
                            // continue skips the event-type switch below, which has no case for
                            // the 0xc0 range.
                            continue;
                        }
                        switch (type) { //ｲﾍﾞﾝﾄ種別
                            case (byte) 0xb0: //マスターボリューム
                            {
                                type = midiInputStream.readByte();
                                trackEventPtr += 1;
                                // The single parameter byte is carried inside a system exclusive
                                // event at the current tick.
                                eventArray[totalEvents] = new byte[]{(byte) 0xf0, (byte) 0x07, (byte) 0x7f, (byte) 0x7f, (byte) 0x04, (byte) 0x01, (byte) 0x00, type, (byte) 0xf7};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                break;
                            }
                            // 0xd0, 0xdf and the default case each drop a one-byte parameter.
                            case (byte) 0xd0:
                            {
                                midiInputStream.readByte();
                                trackEventPtr += 1;
                                break;
                            }
                            case (byte) 0xdc:
                            case (byte) 0xde:
                            {
                                // Only the newest collected event is adjusted: if it is a note-off
                                // on any channel still later than the current tick, this event's
                                // own delta is added to it. A note-off at tick 60, with current
                                // tick 40 and delta 10, moves to 70.
                                midiInputStream.skip(1);
                                trackEventPtr += 1;

                                //直前の消音イベントを遅らせる
                                if (totalEvents > 0 && (eventArray[totalEvents - 1][0] & 0xf0) == 0x80 && tickArray[totalEvents - 1] > trackDeltaTick) {
                                    tickArray[totalEvents - 1] = deltaTickVal + tickArray[totalEvents - 1];
                                }
                                break;
                            }
                            case (byte) 0xdd: //ループ情報
                            {
                                type = midiInputStream.readByte();
                                trackEventPtr += 1;
                                // Parameter bits: the top two give the loop counter, bits 2 to 5
                                // give the play count, and enabled is true when the low two bits
                                // equal 1; the tick is absolute within the current track.
                                loopCounterWork[markerCount] = type >> 6 & 3;
                                loopPlayCountWork[markerCount] = type >> 2 & 0xf;
                                loopEnabledWork[markerCount] = (type & 3) == 1;
                                loopTickWork[markerCount] = trackDeltaTick;
                                markerCount++;
                                break;
                            }
                            case (byte) 0xdf:
                            {
                                midiInputStream.skip(1);
                                trackEventPtr += 1;
                                break;
                            }
                            case (byte) 0xe1: //プログラムチェンジ(直後にE0が続く)
                            {
                                type = midiInputStream.readByte();
                                // Channel comes from the top two bits, and the low bit becomes
                                // program bit 6. skip(1) passes over the next event's delta, whose
                                // next two bytes read as a short must be 0xff then 0xe0 (-32);
                                // anything else throws SoundFormatException.
                                int channelNo = (type >> 6 & 3) + (trackIdx * 4);
                                int bankBit = (type & 1) << 6;
                                midiInputStream.skip(1);
                                short nextEvent = midiInputStream.readShort();
                                trackEventPtr += 1 + 1 + 2;
                                if (nextEvent != -32) {
                                    throw new SoundFormatException("E1->E0になっていない");
                                }
                                // The E0 byte supplies the low six program bits; with bank bit 1
                                // and byte 0x05, programNo is 5 | 64 = 69.
                                int programNo = midiInputStream.readByte() & 0x3f | bankBit;
                                trackEventPtr += 1;
                                eventArray[totalEvents] = new byte[]{(byte) (0xc0 | channelNo), (byte) programNo};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                break;
                            }
                            case (byte) 0xe2: //ボリューム
                            {
                                type = midiInputStream.readByte();
                                trackEventPtr += 1;
                                int channelNo = (type >> 6 & 3) + (trackIdx * 4);
                                // param is the six-bit value doubled (0 to 126), so param>>7 is
                                // always 0 and the paired LSB controller (7|0x20) is sent as 0.
                                int param = (type & 0x3f) << 1;
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) 7, (byte) (param & 0x7f),};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) (0x20 | 7), (byte) (param >> 7 & 0x7f),};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;

                                break;
                            }
                            case (byte) 0xe3: //パン
                            {
                                type = midiInputStream.readByte();
                                trackEventPtr += 1;
                                int channelNo = (type >> 6 & 3) + (trackIdx * 4);
                                // Same scaling as volume, on controller 10 and its LSB controller
                                // 42.
                                int param = (type & 0x3f) << 1;
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) 0x0a, (byte) (param & 0x7f),};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) (0x20 | 0x0a), (byte) (param >> 7 & 0x7f),};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;

                                break;
                            }
                            case (byte) 0xe4: //ピッチベンド
                            {
                                type = midiInputStream.readByte();
                                trackEventPtr += 1;
                                // Pitch bend data is LSB then MSB, so the doubled value lands in
                                // the MSB and the LSB is 0; a six-bit 32 gives MSB 64, the centre.
                                int param = ((type & 0x3f) << 1);
                                eventArray[totalEvents] = new byte[]{(byte) (0xe0 | ((type >> 6 & 3) + (trackIdx * 4))), (byte) (param >> 7 & 0x7f), (byte) (param & 0x7f),};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                break;
                            }
                            case (byte) 0xe7: //ピッチベンドセンシティビティ(RPN)
                            {
                                type = midiInputStream.readByte();
                                trackEventPtr += 1;
                                int channelNo = (type >> 6 & 3) + (trackIdx * 4);
                                // Controllers 100 and 101 set to 0 select registered parameter 0,
                                // and data entry 6 then sets it to the six-bit value.
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) 100, 0,};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) 101, 0,};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) 6, (byte) ((type & 0x3f) & 0x7f),};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                break;
                            }
                            case (byte) 0xea: //モジュレーション
                            {
                                type = midiInputStream.readByte();
                                trackEventPtr += 1;
                                int channelNo = (type >> 6 & 3) + (trackIdx * 4);
                                // Modulation is controller 1 with the six-bit value doubled.
                                eventArray[totalEvents] = new byte[]{(byte) (0xb0 | channelNo), (byte) 1, (byte) (((type & 0x3f) << 1) & 0x7f),};
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                break;
                            }
                            case (byte) 0xf0:
                            {
                                // 0xf0 and 0xff carry a two-byte length and are skipped whole;
                                // 0xf1 has a fixed five-byte body.
                                int dataSize = midiInputStream.readUnsignedShort();
                                midiInputStream.skip(dataSize);
                                trackEventPtr += 2 + dataSize;
                                break;
                            }
                            case (byte) 0xf1:
                            {
                                midiInputStream.skip(5);
                                trackEventPtr += 5;
                                break;
                            }
                            case (byte) 0xff:
                            {
                                int dataSize = midiInputStream.readUnsignedShort();
                                midiInputStream.skip(dataSize);
                                trackEventPtr += 2 + dataSize;
                                break;
                            }
                            default: {
                                midiInputStream.readByte();
                                trackEventPtr += 1;
                                break;
                            }
                        }
                    } else {
                        // Note byte: the low six bits are the note and the top two the channel
                        // within the track. 0x3f marks an extended note whose body is skipped: one
                        // byte if the type's top bit is set, two otherwise.
                        int noteNumber = noteNo & 0x3f;
                        int channelNo = (noteNo >> 6 & 3) + (trackIdx * 4);
                        if (noteNumber == 0x3f) {
                            String orgTxt = "(拡張ﾉｰﾄ):Δ=" + (trackDeltaTick) + ",off=" + (trackEventPtr - 2);
                            byte exType = midiInputStream.readByte(); //拡張種別
                            trackEventPtr += 1;
                            if (((exType >> 7) & 1) != 0) {
                                midiInputStream.skip(1);
                                trackEventPtr += 1;
                            } else {
                                midiInputStream.skip(2);
                                trackEventPtr += 2;
                            }
                        } else {
                            // The offset is 33+12 = 45, minus 10 more on channel 9; note bits 5
                            // give MIDI note 50 on channel 1 and 40 on channel 9.
                            noteNumber += 33;
                            noteNumber += 12;
                            if (channelNo == 9) {
                                noteNumber -= 10; //ドラムパートの場合
                            }
                            int gateTime = midiInputStream.readUnsignedByte();
                            trackEventPtr += 1;
                            boolean hasEnd = false;

                            // Without the note option byte every note sounds at velocity 127.
                            int velocity = 127;
                            if (noteFormat == 1) {
                                //ベロシティとオクターブシフト
                                byte noteOption = midiInputStream.readByte();
                                // Bits 2 to 7 doubled give velocity 0 to 126, and the low two bits
                                // are a signed octave shift of 0, +1, -2 or -1. Option 0x7D gives
                                // velocity 62 and +12 semitones; 0x03 gives velocity 0 and -12.
                                velocity = ((noteOption >> 2) & 0x3f) << 1;
                                int param = noteOption & 3;
                                if (param >= 2) param -= 4;
                                noteNumber += (12 * param);
                                trackEventPtr += 1;
                            }

                            //発音中の同じノートがあれば消音を延長する
                            if (pendingNoteOff[channelNo] >= 0) {
                                // Searches back from the newest event to pendingNoteOff for a
                                // note-off with the same channel and note that falls after the
                                // current tick. If found, that note is still sounding: its end
                                // moves to current tick + gateTime and no new note-on is emitted.
                                // pendingNoteOff then moves to the first later-ending note-off on
                                // the channel before the newest event, or stays if there is none.
                                for (int trackIdx2 = totalEvents - 1; trackIdx2 >= pendingNoteOff[channelNo]; trackIdx2--) {
                                    if (eventArray[trackIdx2][0] == (byte) (0x80 | (channelNo))) {
                                        if (eventArray[trackIdx2][1] == (byte) (noteNumber)) {
                                            if (tickArray[trackIdx2] > trackDeltaTick) {
                                                tickArray[trackIdx2] = trackDeltaTick + gateTime;
                                                hasEnd = true;
                                                for (int trackIdx2a = pendingNoteOff[channelNo]; trackIdx2a < totalEvents - 1; trackIdx2a++) {
                                                    if (eventArray[trackIdx2a][0] == (byte) (0x80 | (channelNo))) {
                                                        if (tickArray[trackIdx2a] > trackDeltaTick) {
                                                            pendingNoteOff[channelNo] = trackIdx2a;
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // A new note gets a note-on at the current tick and a note-off
                            // gateTime ticks later, so tick 96 with gate 24 puts the off at 120.
                            // pendingNoteOff is set only when the channel has none yet.
                            if (!hasEnd) {
                                //発音イベント
                                eventArray[totalEvents] = new byte[]
                                        {
                                                (byte) (0x90 | (channelNo)),
                                                (byte) (noteNumber),
                                                (byte) (velocity),
                                        };
                                tickArray[totalEvents] = trackDeltaTick;
                                totalEvents++;
                                //消音イベント
                                eventArray[totalEvents] = new byte[]
                                        {
                                                (byte) (0x80 | (channelNo)),
                                                (byte) (noteNumber),
                                                (byte) 0,
                                        };
                                tickArray[totalEvents] = trackDeltaTick + gateTime;
                                totalEvents++;
                                if (pendingNoteOff[channelNo] < 0) {
                                    pendingNoteOff[channelNo] = totalEvents - 1;
                                }
                            }
                        }
                    }
                }
            }

        } catch (IOException e) {
            System.out.println("MLDﾌｧｲﾙ読込失敗");
            e.printStackTrace();
            return null;
        } finally {
            try {
                midiInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Pairs each tick with its event so one sort moves both. Arrays.sort on objects is stable,
        // so events the comparator treats as equal keep the order in which they were collected.
        Object eventZip[] = new Object[totalEvents];
        for (int eventIdx = 0; eventIdx < totalEvents; eventIdx++) {
            eventZip[eventIdx] = new Object[]{new Integer(tickArray[eventIdx]), eventArray[eventIdx],};
        }
        Arrays.sort(eventZip, new TimestampComparator(this));
        for (int eventIdx = 0; eventIdx < totalEvents; eventIdx++) {
            tickArray[eventIdx] = ((Integer) ((Object[]) eventZip[eventIdx])[0]).intValue();

            eventArray[eventIdx] = ((byte[]) ((Object[]) eventZip[eventIdx])[1]);
        }

        // Uses a fixed 125 beats per minute at 48 ticks per beat, 10 ms per tick, so a last tick
        // of 480 gives 4800 ms; tempo events are not applied. It is taken before the delta
        // conversion, while ticks are still absolute.
        durationMs = ticksToMs(tickArray[totalEvents - 1], 125, 48);

        //時間差分への変換
        for (int eventIdx = totalEvents - 1; eventIdx > 0; eventIdx--) {
            tickArray[eventIdx] -= tickArray[eventIdx - 1];
        }


        // The event loop grows the arrays whenever fewer than four slots are free, which leaves at
        // least one slot after the last event for End of Track.
        if (totalEvents > eventCapacity) {
            byte[][] tempArray = new byte[eventArray.length + 1][];
            for (int eventIdx = 0; eventIdx < eventArray.length; eventIdx++) {
                tempArray[eventIdx] = eventArray[eventIdx];
            }
            eventArray = tempArray;
            tickArray = growIntArray(tickArray, 1);
            eventCapacity++;
        }


        //EndOfTrack
        eventArray[totalEvents] =
                new byte[]
                        {
                                (byte) (0xff),
                                (byte) (0x2f),
                                (byte) (0x00),
                        };
        tickArray[totalEvents] = 0;
        totalEvents++;

        ByteArrayOutputStream baos = new ByteArrayOutputStream(20000);
        DataOutputStream dos = new DataOutputStream(baos);
        byte midiBytes[] = null;
        try {
            // Format 0 header with one track and 48 ticks per quarter note; the track length is
            // written as 0 and patched once the bytes are known.
            dos.writeInt(0x4d546864); //MThd
            dos.writeInt(6); //header長
            dos.writeShort(0); //type
            dos.writeShort(1); //trackcount
            dos.writeShort(48); //分解能
            dos.writeInt(0x4d54726b); //MTrk
            dos.writeInt(0); //mtrkサイズダミー(後にセットする)
            for (int eventIdx = 0; eventIdx < totalEvents; eventIdx++) {

                byte deltaTick[] = encodeVarLen(tickArray[eventIdx]);
                dos.write(deltaTick);
                dos.write(eventArray[eventIdx]);
            }

            //トラックサイズを確定
            midiBytes = baos.toByteArray();
            // 22 bytes precede the track data: 14 of MThd header and 8 of MTrk tag and length.
            // Bytes 18 to 21 hold that length, big-endian.
            int trackSize = midiBytes.length - 22;
            midiBytes[18] = (byte) (trackSize >> 24 & 0xff);
            midiBytes[19] = (byte) (trackSize >> 16 & 0xff);
            midiBytes[20] = (byte) (trackSize >> 8 & 0xff);
            midiBytes[21] = (byte) (trackSize & 0xff);
        } catch (IOException e) {
            //ありえない
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) baos.close();
                if (dos != null) dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        //テンポ変更をティック順にソート
        for (int i = 0; i < tempoCount - 1; i++) {
            for (int j = tempoCount - 1; j > i; j--) {
                if (tempoTicks[j] < tempoTicks[j - 1]) {
                    //スワップ
                    int work = tempoTicks[j];
                    tempoTicks[j] = tempoTicks[j - 1];
                    tempoTicks[j - 1] = work;
                    work = tempoResolutions[j];
                    tempoResolutions[j] = tempoResolutions[j - 1];
                    tempoResolutions[j - 1] = work;
                    work = tempoValues[j];
                    tempoValues[j] = tempoValues[j - 1];
                    tempoValues[j - 1] = work;
                }
            }
        }


        // The loop fields are replaced only when markers were found; otherwise any values from an
        // earlier preparation stay.
        if (markerCount > 0) {
            loopTicks = new int[markerCount];
            loopCounters = new int[markerCount];
            loopEnabled = new boolean[markerCount];
            loopPlayCounts = new int[markerCount];

            System.arraycopy(loopTickWork, 0, loopTicks, 0, markerCount);
            System.arraycopy(loopCounterWork, 0, loopCounters, 0, markerCount);
            System.arraycopy(loopEnabledWork, 0, loopEnabled, 0, markerCount);
            System.arraycopy(loopPlayCountWork, 0, loopPlayCounts, 0, markerCount);

            //テンポ変更を考慮してティックをミリ秒に変換
            for (int markerIndex = 0; markerIndex < loopTicks.length; markerIndex++) {

                // Without tempo events, 125 BPM at 48 ticks per beat is used, as for durationMs.
                if (tempoCount == 0) {
                    loopTicks[markerIndex] = ticksToMs(loopTicks[markerIndex], 125, 48);
                } else {
                    // Sums the ms of each full tempo segment that starts at or before the marker,
                    // then adds the part inside the last such segment. With tempo 120 from tick 0
                    // and tempo 60 from tick 96, both at resolution 48, a marker at tick 144 gives
                    // 1000 + 1000 = 2000 ms.
                    int msLength = 0;
                    int tempoIdx;
                    for (tempoIdx = 0; tempoIdx < tempoCount - 1 && tempoTicks[tempoIdx + 1] <= loopTicks[markerIndex]; tempoIdx++) {
                        msLength += ticksToMs(tempoTicks[tempoIdx + 1] - tempoTicks[tempoIdx], tempoValues[tempoIdx], tempoResolutions[tempoIdx]);
                    }
                    loopTicks[markerIndex] = ticksToMs(loopTicks[markerIndex] - tempoTicks[tempoIdx], tempoValues[tempoIdx], tempoResolutions[tempoIdx]) + msLength;
                }

            }
        }

        return midiBytes;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new StatusException3(1);
        }
    }

    /**
     * tempo is beats per minute and ppq is ticks per beat. 60000/tempo is divided first in int and
     * truncates: tempo 120, 96 ticks and ppq 48 give 500*96/48 = 1000 ms. A tempo of 0 throws
     * ArithmeticException.
     */
    private int ticksToMs(int midiTick, int tempo, int ppq) {
        return 60000 / tempo * midiTick / ppq;
    }

    @Override
    public void attachChild(Node child, boolean transfers) {

        // Locks on an interned string literal, so all instances, and any other code locking the
        // same literal, prepare one at a time, including their use of the shared sndtmp directory.
        synchronized ("/sndtmp") {

            if (prepared) {
                return;
            }
            // Path sources play their file directly and need no conversion or temp file.
            if (sourceFile != null) {
                prepared = true;
                released = false;
                return;
            }
            // A given child must be a different SoundResource that is already prepared; its onExit
            // deletes its temp file and marks it released before this one is prepared.
            if (child != null) {
                if (child == this) {
                    throw new IllegalArgumentException();
                }
                if (!(child instanceof SoundResource)) {
                    throw new ClassCastException();
                }
                if (!((SoundResource) child).prepared) {
                    throw new StatusException3(1);
                }
                child.onExit();
            }
            checkNotDisposed();
            // A transferring preparation is refused once this instance has been released by
            // onExit.
            if (transfers && released) {
                throw new StatusException3(1);
            }

            // The stream is read only once, and later preparations reuse rawData. Reading stops
            // when available() returns 0, so all of the sound is captured only where available()
            // reports every remaining byte, as ByteArrayInputStream does.
            if (!dataLoaded) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    for (int dataSize; (dataSize = inputStream.available()) > 0; ) {
                        byte dataBuffer[] = new byte[dataSize];
                        if (inputStream.read(dataBuffer) < 0) {
                            break;
                        }
                        baos.write(dataBuffer);
                    }
                    rawData = baos.toByteArray();

                    baos.close();

                    dataLoaded = true;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    System.out.println("サウンド一時ファイルの作成に失敗しました.");
                    e.printStackTrace();
                } finally {
                    // The stream is closed and dropped whether or not reading succeeded; a failed
                    // read leaves rawData null and dataLoaded false.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                            inputStream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // rawData is null after a failed read, or after an earlier transferring preparation
            // cleared it.
            if (rawData == null) {
                throw new StatusException3(1);
            }

            byte streamBytes[] = null;
            // The magic is the first four bytes read big-endian. Data of 19 bytes or less leaves
            // streamBytes null and ends in StatusException3(4), as does a failed MLD conversion.
            if (rawData.length > 19) {
                int magic = (rawData[0] << 24) | (rawData[1] << 16)
                        | (rawData[2] << 8) | rawData[3];
                if (magic == 0x6d656c6f) { //melo
                    streamBytes = convertMldToMidi(rawData);
                } else if (magic == 0x4d546864) { //MThd
                    // MIDI data is played unchanged; parseMidi only extracts the loop points.
                    parseMidi(rawData);
                    streamBytes = rawData;
                } else {
                    streamBytes = rawData;
                }
            }
            if (streamBytes == null) {
                throw new StatusException3(4);
            }

            File tmpDir = new File(AppHost.activity.getFilesDir().getPath()
                    + "/sndtmp");

            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }

            try {
                // Each preparation writes a newly named file, which onExit deletes.
                tempFile = File.createTempFile("snd", ".snd", tmpDir);
            } catch (IOException e) {
                System.out.println("サウンド一時ファイルの作成に失敗しました.");
                e.printStackTrace();
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tempFile);
                fos.write(streamBytes);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println("サウンド一時ファイルの作成に失敗しました.");
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // With transfers the bytes are dropped after writing, so once onExit runs this
            // instance cannot be prepared again and throws StatusException3(1).
            if (transfers) {
                rawData = null;
            }
            prepared = true;
            released = false;
        }
    }

    /**
     * Copies the four parallel loop arrays into the caller's arrays, which must each be at least
     * getLoopCount() long; loop data must exist, since the source arrays are read directly.
     */
    protected void copyLoopData(int[] loopTicksDest,
                                int[] loopCountersDest, boolean[] loopEnabledDest, int[] loopPlayCountsDest) {
        System.arraycopy(loopTicks, 0, loopTicksDest, 0, loopTicks.length);
        System.arraycopy(loopCounters, 0, loopCountersDest, 0,
                loopCounters.length);
        System.arraycopy(loopEnabled, 0, loopEnabledDest, 0,
                loopEnabled.length);
        System.arraycopy(loopPlayCounts, 0, loopPlayCountsDest, 0,
                loopPlayCounts.length);
    }

    /**
     * Deletes the temp file through onExit if still held, drops rawData and marks the instance
     * disposed; a second call does nothing.
     */
    @Override
    public void release() {

        if (disposed) {
            return;
        }
        if (!released) {
            onExit();
        }
        rawData = null;
        disposed = true;
    }

    @Override
    public String getProperty(String key) {
        return null;
    }

    public boolean hasRawResource() {

        return rawResId != 0 || assets != null;
    }

    /**
     * A raw resource id takes precedence. Otherwise, with an AssetManager, the playback file's
     * path is opened as an asset name. Returns null when neither is set.
     */
    public AssetFileDescriptor openFileDescriptor() throws IOException {

        if (rawResId != 0) {
            return AppHost.activity.getResources().openRawResourceFd(
                    rawResId);
        } else if (assets != null) {
            return assets.openFd(getPlaybackFile().getPath());
        }
        return null;
    }

    /**
     * The temp file written by attachChild wins over the constructor path; after onExit both are
     * cleared and this returns null.
     */
    public File getPlaybackFile() {

        return tempFile != null ? tempFile : sourceFile;
    }

    public int getRawResId() {

        return rawResId;
    }

    protected boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Prepares without a child and without transferring, so rawData is kept for later
     * preparations.
     */
    @Override
    public void onEnter() {
        attachChild(null, false);
    }

    /**
     * Set only by MLD conversion, and 0 for other data.
     */
    public int getDurationMs() {
        return durationMs;
    }

    /**
     * Number of loop markers, or 0 before any were found.
     */
    protected int getLoopCount() {
        return loopTicks != null ? loopTicks.length : 0;
    }

    /**
     * Deletes the temp file and clears the source path, so getPlaybackFile returns null until
     * prepared again. Throws StatusException3(1) once disposed.
     */
    @Override
    public void onExit() {
        checkNotDisposed();
        if (tempFile != null) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile = null;
        }
        sourceFile = null;
        released = true;
        prepared = false;
    }

    public boolean shortEffect;
    /**
     * True after onExit; while set, a transferring attachChild is refused and release skips
     * onExit.
     */
    private boolean released;
    /**
     * Set by release and never cleared; onExit, and any preparation that reaches checkNotDisposed,
     * then throw StatusException3(1).
     */
    private boolean disposed;
    private InputStream inputStream;
    /**
     * True while a playable file (temp or source) exists; attachChild returns early while it is
     * set.
     */
    private boolean prepared;

    public SoundPool soundPool;
    private AssetManager assets;
    public int soundId;
    /**
     * File given by the path constructor; cleared by onExit.
     */
    private File sourceFile;
    /**
     * File written by attachChild under sndtmp; deleted and cleared by onExit.
     */
    private File tempFile;
    private int rawResId;

    private int durationMs;

    /**
     * Bytes read from the stream, kept across onExit for re-preparation unless a transferring
     * preparation or release clears them.
     */
    private byte[] rawData;
    /**
     * Guards the one-time read of inputStream.
     */
    private boolean dataLoaded;

    /**
     * Parallel arrays with one entry per loop marker. loopTicks holds times in ms despite its
     * name, and all four stay null until markers are found.
     */
    private int[] loopTicks;
    private int[] loopCounters;
    private boolean[] loopEnabled;
    private int[] loopPlayCounts;

}
