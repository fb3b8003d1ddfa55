// Stand-in for the APK signing-block payload reader PayloadBlockReader (com.hldhmdj.reader): finds no payload.
package com.hldhmdj.reader;

import java.io.File;

public class PayloadBlockReader {

    public static String readString(File apk, int id) {
        return null;
    }
}
