/*
 * Extracts click_id and click_id_nature for the running APK and copies them into a caller's
 * JSONObject. On the first call it opens the APK at sourceDir, reads ID–value pairs from its
 * signing block through SigningBlockReader, and decodes the values for three fixed IDs as UTF-8
 * strings. When the first two are empty, it falls back to the comment at the end of the ZIP. The
 * strings are cached in the static ClickIdState.clickIds with ClickIdState.loaded, so later calls
 * skip all file reading and only parse the cached JSON.
 */
package com.bytedance.applog.convert;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.channel.apk.reader.sign.block.ClickIdException;
import app.channel.apk.reader.sign.block.ClickIdState;
import app.channel.apk.reader.sign.block.zip.ZipEndRecord;
import lib.support.core.util.SigningBlockReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickIdProvider {

    /**
     * 读取本APK的渠道信息，并将其中的 click_id、click_id_nature 写入 jsonObject
     */
    public void getIdAndSetIntoJson(JSONObject jsonObject, Context context) throws JSONException {
        // The APK is read only while ClickIdState.loaded is false; every later call reuses
        // clickIds.
        if (!ClickIdState.loaded) {
            // Signing-block IDs whose values fill clickIds slots 0, 1 and 2, in that order.
            final int[] readIds = new int[]{-1721342362, 1903654775, 1903654776};
            String apkPath = null;
            // Any failure getting the application info leaves apkPath null, which leads to the
            // all-empty branch at the end.
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    apkPath = applicationInfo.sourceDir;
                }
            } catch (Throwable t) {
            }

            if (!TextUtils.isEmpty(apkPath)) {
                File apk = new File(apkPath);
                Map<Integer, ByteBuffer> rst = null;
                RandomAccessFile r = null;
                FileChannel ch = null;
                try {
                    r = new RandomAccessFile(apk, "r");
                    ch = r.getChannel();

                    // A ClickIdException or IOException is swallowed and leaves rst null, so
                    // values and result stay null below.
                    rst = SigningBlockReader.parseIdValues(SigningBlockReader.readSigningBlock(ch).buffer);
                } catch (ClickIdException e) {
                } catch (IOException e) {
                } finally {
                    // The channel and the file are closed in separate try blocks so that a failure
                    // closing one does not skip the other.
                    try {
                        if (ch != null) {
                            ch.close();
                        }
                    } catch (IOException e) {
                    }

                    try {
                        if (r != null) {
                            r.close();
                        }
                    } catch (IOException e) {
                    }
                }

                byte[][] values = null;
                if (rst != null) {
                    // One slot per ID; an ID missing from the map leaves its slot null.
                    values = new byte[readIds.length][];

                    for (int i = 0; i < readIds.length; i++) {
                        ByteBuffer value = rst.get(readIds[i]);
                        if (value == null) {
                            continue;
                        }
                        // Copies only the bytes between position and limit, shifted by arrayOffset
                        // into the backing array. For example, arrayOffset 100, position 0 and
                        // limit 20 copies bytes 100 to 119.
                        byte[] bytes = value.array();
                        int arrayOffset = value.arrayOffset();
                        values[i] = Arrays.copyOfRange(bytes,value.position() + arrayOffset,value.limit() + arrayOffset);
                    }
                }

                String[] result = null;
                if (values != null) {
                    result = new String[values.length];
                    // Null slots become empty strings. If UTF-8 decoding throws, the loop stops
                    // and the later slots stay null.
                    for (int i = 0; i < values.length; i++) {
                        try {
                            if(values[i] != null) {
                                result[i] = new String(values[i], "UTF-8");
                            } else {
                                result[i] = "";
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }

                // When the signing block yielded nothing, whatever ClickIdState.clickIds already
                // held is kept.
                if(result == null) {
                    result = ClickIdState.clickIds;
                }

                ClickIdState.clickIds = result;

                // The comment fallback runs only when slots 0 and 1 are both empty, and its result
                // replaces slot 0 alone.
                if (ClickIdState.clickIds.length >= 2 &&
                        TextUtils.isEmpty(ClickIdState.clickIds[0]) && TextUtils.isEmpty(ClickIdState.clickIds[1])) {

                    String comment = null;
                    try {
                        // r is reopened for the comment read and closed again in the finally block
                        // below.
                        r = new RandomAccessFile(apk, "r");
                        long fileLength = r.length();

                        byte[] opContent = new byte[ZipEndRecord.SIGNATURE.length];

                        // For a file of length L and a marker of n bytes, the marker is read at L
                        // - n and the 2-byte length at L - n - 2. A length of 30 puts the comment
                        // at L - n - 32.
                        int position = ZipEndRecord.SIGNATURE.length;

                        // APK 末尾：| 内容 | 2字节长度 | 标记 |
                        r.seek(fileLength - position);
                        r.readFully(opContent);
                        if (ZipEndRecord.isValid(opContent)) {
                            r.seek(fileLength - position - 2);
                            short size = ZipEndRecord.readCommentLength(r);

                            // A zero or negative length gives an empty comment instead of a read.
                            if (size > 0) {
                                r.seek(fileLength - position - 2 - size);
                                byte[] channel = new byte[size];
                                r.readFully(channel);
                                comment = new String(channel, "UTF-8");
                            } else {
                                comment = "";
                            }
                        } else {
                            comment = "";
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any exception is printed and leaves comment null, which becomes an empty
                        // string below.
                        e.printStackTrace();
                    } finally {
                        if (r != null) {
                            try {
                                r.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (comment == null) {
                        comment = "";
                    }

                    ClickIdState.clickIds[0] = comment;
                }

                // Slot 2 keeps only its inner characters, with two dropped from each end:
                // "ab1234cd" (length 8) becomes "1234". Values of length 4 or less become empty.
                if (ClickIdState.clickIds.length >= 3) {
                    if (!TextUtils.isEmpty(ClickIdState.clickIds[2])) {
                        int len = ClickIdState.clickIds[2].length();
                        if (len > 4) {
                            ClickIdState.clickIds[2] = ClickIdState.clickIds[2].substring(2, len - 2);
                        } else {
                            ClickIdState.clickIds[2] = "";
                        }
                    }
                }
            } else {
                // Without an APK path all three slots are empty, so no fields are added below.
                ClickIdState.clickIds = new String[]{"", "", ""};
            }
            // Set even when nothing was found, so a failed read is not retried on later calls.
            ClickIdState.loaded = true;
        }

        // Slot 0 takes precedence over slot 1. The chosen text must be a JSON object, or new
        // JSONObject throws a JSONException that reaches the caller.
        String channelContent = "";
        if (!TextUtils.isEmpty(ClickIdState.clickIds[0])) {
            channelContent = ClickIdState.clickIds[0];
        } else if (!TextUtils.isEmpty(ClickIdState.clickIds[1])) {
            channelContent = ClickIdState.clickIds[1];
        }

        if (!TextUtils.isEmpty(channelContent)) {
            JSONObject channelJson = new JSONObject(channelContent);
            String clickId = channelJson.optString("click_id");
            // Each key is written only when non-empty, so any value already in jsonObject is
            // otherwise left unchanged.
            if (!TextUtils.isEmpty(clickId)) {
                jsonObject.put("click_id", clickId);
            }
            String clickIdNature = channelJson.optString("click_id_nature");
            if (!TextUtils.isEmpty(clickIdNature)) {
                jsonObject.put("click_id_nature", clickIdNature);
            }
        }
    }

}
