/*
 * Fetches the character names of an account and of its migration target from the server.
 * buildRequest frames a chunk-8 message that carries the account id. requestCharaData sends that
 * message, reads the chunk-8 reply field by field into the instance fields and returns the result
 * code. Only charaNames can be read afterwards.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class MigrationRequester {
    private String accountId = "";
    private int charaCount = 0;
    private String[] charaNames = new String[0];
    private String migrateAccountId = "";
    private int migrateCharaCount = 0;
    private String[] migrateCharaNames = new String[0];

    /**
     * The body is empty, so the log calls below produce no output.
     */
    private void log(String s) {
    }

    private byte[] buildRequest(String accountId) throws IOException {
        ActionLog buffer = new ActionLog();
        
        ProtocolSession.writeHeader(buffer);
        IoUtil.writeChunkId(buffer, 8);
        IoUtil.writeString(buffer, accountId);
        IoUtil.writeEndMarker(buffer);
        ProtocolSession.writeTail(buffer);
        
        return buffer.toByteArray();
    }

    public String[] getCharaNames() {
        return charaNames;
    }

    /**
     * Returns -1 if any step fails before the result byte is read. If parsing fails later, the
     * byte already read is returned; the fields set so far keep their new values and the rest keep
     * their old ones.
     */
    public int requestCharaData(String accountId) {
        DataInputStream stream = null;
        int result = -1;
        
        try {
            byte[] requestData = buildRequest(accountId);
            stream = new DataInputStream(IoUtil.fetchWithRetry(1, ServerRequests.currentUrl, requestData));
            
            // The first response is consumed and discarded; the request is then sent again.
            try {
                // Only the header of this first reply is checked. Any error in it is ignored, and
                // the stream is closed before the request is sent again.
                ProtocolSession.checkHeader(stream);
            } catch (Exception ex) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ex) {
                    }
                }
            }
            
            stream = new DataInputStream(IoUtil.fetchWithRetry(1, ServerRequests.currentUrl, buildRequest(accountId)));
            
            ProtocolSession.checkHeader(stream);
            IoUtil.expectChunkId(stream, 8);
            
            // Read as a signed byte, so the code ranges from -128 to 127.
            result = IoUtil.readSignedByte(stream);
            log("result:" + result);
            
            this.accountId = IoUtil.readString(stream);
            log("thisSamplecorpId:" + this.accountId);
            
            // Read as an unsigned byte, so 0 to 255 names follow; a count of 0 leaves an empty
            // array.
            this.charaCount = stream.readUnsignedByte();
            log("thisCharaNum:" + this.charaCount);
            
            this.charaNames = new String[this.charaCount];
            for (int i = 0; i < this.charaNames.length; i++) {
                this.charaNames[i] = IoUtil.readString(stream);
                log("  charaName:" + this.charaNames[i]);
            }
            
            this.migrateAccountId = IoUtil.readString(stream);
            log("migrateSamplecorpId:" + this.migrateAccountId);
            
            this.migrateCharaCount = stream.readUnsignedByte();
            log("migrateCharaNum:" + this.migrateCharaCount);
            
            this.migrateCharaNames = new String[this.migrateCharaCount];
            for (int i = 0; i < this.migrateCharaNames.length; i++) {
                this.migrateCharaNames[i] = IoUtil.readString(stream);
                log("  charaName:" + this.migrateCharaNames[i]);
            }
            
            // The reply must close with the end marker and the tail, mirroring the framing that
            // buildRequest writes.
            IoUtil.expectEndMarker(stream);
            ProtocolSession.checkTail(stream);
        } catch (Exception exc) {
            GameThread.logMessage(GameThread.describeError(exc));
            exc.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                }
            }
        }
        
        return result;
    }
}
